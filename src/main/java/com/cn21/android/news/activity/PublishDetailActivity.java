/*
 * Hosts the publish flow and picks a fragment based on how the screen was launched and whether the
 * user is logged in. parseIntent fills url, imagePath, publishStyle and the in-app flags from a
 * SEND share, from the "url" query parameter of a VIEW link, or from the extras set by start.
 * loadContent then shows the URL publish fragment when ThirdPartyLogin reports a login, and
 * otherwise a full-screen unlogged fragment. Later login results, arriving through
 * onActivityResult or LoginEvent on the bus, switch fragments or close the screen, and a fragment
 * can install an ActivityResultHandler for other results and for back presses.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.LoginEvent;
import com.cn21.android.news.material.view.MaterialProgressWheel;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishDetailActivity extends BaseActivity {
   private boolean isAppIn = false;
   private com.cn21.android.news.publish.PublishUnloginFragment editFragment;
   private Intent intent;
   /**
    * Optional hook set by a fragment; it receives results that are not a successful login and
    * decides whether back finishes the screen.
    */
   private ActivityResultHandler resultCallback;
   /**
    * Caller marker from start: a value of 1 makes start use startActivityForResult with code 202
    * and makes finishWithResult set result 202.
    */
   private int fromView = -1;
   /**
    * 1 selects the URL fragment in showPublishFragment, 2 marks an image share, and -1 means
    * unset.
    */
   private int publishStyle = -1;
   private String sharedText = null;
   private String matchedTitle = null;
   private String url = null;
   private String imagePath = null;
   private boolean urlEditable = true;
   /**
    * Group 1 takes the text before the address and group 2 takes an http or https address with an
    * optional path. Because group 1 is greedy, text holding several addresses yields the last one;
    * for example "Read this " followed by one address gives "Read this " as group 1.
    */
   private String urlPattern = "(.*)(https{0,2}://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?)";

   private void initViews() {
      // loadingLayout, loadFailTv, loadingWheel and placeholderView are fields declared in
      // BaseActivity.
      this.loadingLayout = this.findViewById(R.id.publish_loading_layout);
      this.loadingLayout.setBackgroundColor(this.getResources().getColor(R.color.transparent));
      this.loadFailTv = (TextView)this.findViewById(R.id.loadFail);
      this.loadingWheel = (MaterialProgressWheel)this.findViewById(R.id.loading);
      this.placeholderView = new View(this);
   }

   private void loadContent() {

      // This choice is made once, on create; later login changes arrive through onActivityResult
      // or onLogin.
      if (ThirdPartyLogin.isLoggedIn()) {
         this.showPublishFragment();
      } else {
         this.showLoginFragment();
      }

   }

   private void parseIntent() {
      this.intent = this.getIntent();
      String action = this.intent.getAction();
      String type = this.intent.getType();
      // A share without a MIME type falls through and leaves publishStyle at -1.
      if("android.intent.action.SEND".equals(action) && type != null) {
         this.sharedText = this.intent.getStringExtra("android.intent.extra.TEXT");
         // A plain-text share is parsed for a title and an address, and style 1 is set even when
         // no address is found, so url may stay null.
         if(type.startsWith("text/plain")) {
            this.parseSharedUrl();
            if(this.url != null) {
               this.publishStyle = 1;
            } else {
               this.publishStyle = 1;
            }
         } else if(type.startsWith("image/")) {
            this.parseImage();
         }
      } else if("android.intent.action.VIEW".equals(action)) {
         // Deep links carry the target in a "url" query parameter; a VIEW intent without data
         // leaves every field at its initial value.
         Uri data = this.intent.getData();
         if(data != null) {
            this.publishStyle = 1;
            this.url = data.getQueryParameter("url");
         }
      } else {
         // In-app launches from start land here, and each key's default equals the field's initial
         // value, so a missing key changes nothing.
         Bundle extras = this.getIntent().getExtras();
         if(extras != null) {
            this.publishStyle = extras.getInt("key_publish_style", -1);
            this.imagePath = extras.getString("key_publish_pic_uri");
            this.fromView = extras.getInt("from_view", -1);
            this.urlEditable = extras.getBoolean("key_publish_url_editable", true);
            this.isAppIn = extras.getBoolean("key_publish_is_app_in", false);
         }
      }

   }

   private void parseSharedUrl() {
      if(this.sharedText != null) {
         Matcher matcher = Pattern.compile(this.urlPattern).matcher(this.sharedText);
         // Only the first match is used.
         if(matcher.find()) {
            this.matchedTitle = matcher.group(1);
            this.url = matcher.group(2);
         }
      }

   }

   private void parseImage() {
      // Text sent along with an image is still parsed for a title and an address.
      this.parseSharedUrl();
      this.imagePath = ((Uri)this.intent.getParcelableExtra("android.intent.extra.STREAM")).getPath();
      if(this.imagePath != null) {
         this.publishStyle = 2;
      }

   }

   private void setFullScreen(boolean fullscreen) {
      if(fullscreen){
         // Entering full screen sets the fullscreen attribute and layout-no-limits together; the
         // else branch clears both.
         WindowManager.LayoutParams attrs = getWindow().getAttributes();
         attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
         getWindow().setAttributes(attrs);
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      }else {
         WindowManager.LayoutParams attrs = getWindow().getAttributes();
         attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
         getWindow().setAttributes(attrs);
         getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      }
   }
   private void showLoginFragment() {
         setFullScreen(true);
         // Kept in editFragment so onLogin can hide its layer or reset its login request.
         this.editFragment = new com.cn21.android.news.publish.PublishUnloginFragment();
         // commitAllowingStateLoss lets this run from bus or result callbacks even after state is
         // saved, but the transaction can then be lost on restore.
         this.getSupportFragmentManager().beginTransaction().replace(R.id.publish_container, this.editFragment).commitAllowingStateLoss();
   }

   private void showPublishFragment() {
      setFullScreen(false);
      // Only style 1 has a case here; any other style leaves the container as it was.
      switch(this.publishStyle) {
      case 1:
         this.getSupportFragmentManager().beginTransaction().replace(R.id.publish_container, com.cn21.android.news.publish.PublishUrlFragment.newInstance(this.url, this.urlEditable)).commitAllowingStateLoss();
         return;
      default:
         break;
      }


   }

   public void setResultCallback(ActivityResultHandler callback) {
      this.resultCallback = callback;
   }

   public boolean isAppIn() {
      return this.isAppIn;
   }

   public String getUrl() {
      return this.url;
   }

   public static void start(Context context) {
      start(context, -1);
   }

   /**
    * Always launches in URL style, marked as in-app. From a non-Activity context, a flag is added
    * to the intent and no transition animation is set.
    */
   public static void start(Context context, int fromView) {
      Bundle bundle = new Bundle();
      bundle.putInt("key_publish_style", 1);
      bundle.putBoolean("key_publish_is_app_in", true);
      bundle.putInt("from_view", fromView);
      Intent intent = new Intent(context, PublishDetailActivity.class);
      intent.putExtras(bundle);
      if(context instanceof Activity) {
         if(fromView == 1) {
            ((Activity)context).startActivityForResult(intent, 202);
         } else {
            context.startActivity(intent);
         }

         ((Activity)context).overridePendingTransition(R.anim.push_bottom_in, R.anim.activity_notmove);
      } else {
         intent.addFlags(268435456);
         context.startActivity(intent);
      }

   }

   public void finishWithAnim(boolean animate) {
      // finish comes before overridePendingTransition so the given exit animation replaces the
      // default one; passing false sets the no-move animation for both sides.
      this.finish();
      if(animate) {
         this.overridePendingTransition(R.anim.activity_notmove, R.anim.push_bottom_out);
      } else {
         this.overridePendingTransition(R.anim.activity_notmove, R.anim.activity_notmove);
      }

   }

   public void finishWithResult(boolean animate) {
      // Only a launch with fromView 1 reports result 202; any other launch finishes without
      // setting a result.
      if(this.fromView == 1) {
         this.setResult(202);
      }

      this.finish();
      if(animate) {
         this.overridePendingTransition(R.anim.activity_notmove, R.anim.push_bottom_out);
      } else {
         this.overridePendingTransition(R.anim.activity_notmove, R.anim.activity_notmove);
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Result code 200 with login_state 1 switches to the publish fragment; any other result goes
      // to the handler if one is set and is otherwise dropped.
      if(resultCode == 200 && data != null && data.getIntExtra("login_state", -1) == 1) {
         this.showPublishFragment();
      } else if(this.resultCallback != null) {
         this.resultCallback.onResult(requestCode, resultCode, data);
      }

   }

   @Override
   public void onBackPressed() {
      boolean shouldFinish;
      if(this.resultCallback != null) {
         // The handler returns true when it consumed back, and the screen then stays open.
         shouldFinish = !this.resultCallback.handleBackPressed();
      } else {
         shouldFinish = true;
      }

      if(shouldFinish) {
         // In-app launches slide out at the bottom; shared and deep-link launches close with no
         // movement.
         this.finishWithAnim(this.isAppIn);
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.publish_detail_activity);
      // Order matters: parseIntent must fill url and publishStyle before loadContent may build the
      // publish fragment from them.
      this.parseIntent();
      this.initViews();
      this.loadContent();

   }

   @Subscribe
   public void onLogin(LoginEvent event) {
      // Events that arrive while the activity is finishing are ignored.
      if(!this.isFinishing()) {
         // State 1 shows the publish fragment and 2 only hides the unlogged layer. States 3 and 5
         // toast a login failure, hide the layer and close, state 6 clears the login request and
         // closes, and any other state does nothing.
         switch(event.state) {
         case 1:
            this.showPublishFragment();
            return;
         case 2:
            if(this.editFragment != null) {
               this.editFragment.setLayerVisibility(8);
               return;
            }
            break;
         case 3:
            this.showToast(this.getResources().getString(R.string.login_fail));
            if(this.editFragment != null) {
               this.editFragment.setLayerVisibility(8);
            }

            this.finishWithAnim(false);
            break;
         default:
            return;
         case 5:
            this.showToast(this.getResources().getString(R.string.login_fail));
            if(this.editFragment != null) {
               this.editFragment.setLayerVisibility(8);
            }

            this.finishWithAnim(false);
            return;
         case 6:
            if(this.editFragment != null) {
               this.editFragment.setLoginRequested(false);
            }

            this.finishWithAnim(false);
            return;
         }
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
      // The subscription is live only between onStart and onStop, so LoginEvents posted while the
      // activity is stopped do not reach it.
      BusHelper.register(this);
   }

   @Override
   protected void onStop() {
      super.onStop();
      BusHelper.unregister(this);
   }
}
