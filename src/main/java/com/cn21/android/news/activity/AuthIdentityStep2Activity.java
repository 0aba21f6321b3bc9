/*
 * Second verification step: gathers photos of the front and back of the ID card, uploads them and
 * submits them with the name and number received from step 1. Each photo comes back through a
 * broadcast carrying its file path and a type, 0 for front and 1 for back, and setPhotoView stores
 * it in frontPhotoPath or backPhotoPath. submit uploads both files with ImageUploader, then
 * postIdentity sends the returned URLs to apiService.setIdentityInfo. On success handleResponse
 * closes step 1 by broadcast, records the result in UserInfo and moves on to
 * AuthIdentityStep3Activity. One progress dialog spans the chain from submit until an error or the
 * server reply.
 */
package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.net.ImageUploader;
import com.cn21.android.news.net.UploadCallback;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AuthIdentityStep2Activity extends BaseTitleActivity {

	static final String tag = AuthIdentityStep2Activity.class.getSimpleName();

	private Button submitButton;
	private ImageView stepImage;
	private ImageView frontImage;
	private ImageView backImage;
	private RelativeLayout frontLayout;
	private RelativeLayout backLayout;
	private ToolBarView toolBar;
	private TextView tipText;
	/**
	 * Filled from the real_name and id_card_num extras set by step 1; null if those extras are
	 * absent.
	 */
	String realName;
	String idCardNum;
	/**
	 * Null until a photo of that side is delivered; submit will not upload while either path is
	 * null.
	 */
	private String frontPhotoPath;
	private String backPhotoPath;
	/**
	 * Created afresh by each submit; dismissProgress tolerates it being null.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.auth_identity_step2_acitvity);
		realName = getIntent().getStringExtra("real_name");
		idCardNum = getIntent().getStringExtra("id_card_num");
		submitButton = (Button)findViewById(R.id.auth_identity_submit_btn);
		submitButton.setText(getResources().getString(R.string.next));
		submitButton.setOnClickListener(clickListener);
		stepImage = (ImageView) findViewById(R.id.step2_iv);
		stepImage.setImageResource(R.mipmap.step2_press);
		//toolbar
		initToolBar();

		frontLayout = (RelativeLayout)findViewById(R.id.add_front_rly);
		frontLayout.setOnClickListener(clickListener);
		frontImage = (ImageView)findViewById(R.id.add_front_iv);
		backImage = (ImageView)findViewById(R.id.add_back_iv);
		backLayout = (RelativeLayout)findViewById(R.id.add_back_rly);
		backLayout.setOnClickListener(clickListener);

		tipText = (TextView)findViewById(R.id.identity_bottom_tip_tv);
		tipText.setText(getResources().getString(R.string.take_photo_tip));

        registerReceiver(photoReceiver,new IntentFilter("com.cn21.android.new.photo.broadcast"));
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			UiEventCollector.callOnClick(view);
			switch (view.getId()) {
				case R.id.add_front_rly:
					// Sent as the photo_type extra; the reply broadcast returns the side under
					// photoType, which setPhotoView maps back to front or back.
					openPhotoPicker(0);
					break;
				case R.id.add_back_rly:
					openPhotoPicker(1);
					break;
				case R.id.auth_identity_submit_btn:
					submit();
					break;
			}
		}
	};

	/**
	 * A decode failure is printed and leaves the bitmap null, yet the path is still stored and the
	 * placeholder text hidden, so submit can still upload that file. A type other than 0 or 1,
	 * such as the -1 default from photoReceiver, stores nothing.
	 */
	private void setPhotoView(int type,String photoPath){
		Bitmap photoBitmap = null;
		try {
			photoBitmap = AppUtils.decodeSampledBitmapFromUri(Uri.fromFile(new File(photoPath)),AuthIdentityStep2Activity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(type == 0){
			frontPhotoPath = photoPath;
			AppLog.debug(tag, "setPhotoView frontPhotoPath " + frontPhotoPath);
			frontImage.setImageBitmap(photoBitmap);
			findViewById(R.id.add_front_tv).setVisibility(View.GONE);
		}
		else if(type == 1){
			backPhotoPath = photoPath;
			AppLog.debug(tag, "setPhotoView backPhotoPath " + backPhotoPath);
			backImage.setImageBitmap(photoBitmap);
			findViewById(R.id.add_back_tv).setVisibility(View.GONE);
		}

	}

	/**
	 * Without a network only showNoNetwork runs. Otherwise the dialog is shown first and stays up
	 * through the upload and the post, until a failure branch or handleResponse calls
	 * dismissProgress.
	 */
	final void submit(){
		if(!NetworkUtils.isNetworkAvailable(this)) {
			showNoNetwork();
		}
		else{
			progressDialog = new ProgressDialog(AuthIdentityStep2Activity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getResources().getString(R.string.common_waiting));
			// Cancelable, so back can hide the dialog while the upload or post keeps running.
			progressDialog.setCancelable(true);;
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			AppLog.debug(tag, "frontPhotoPath >> " + frontPhotoPath);
			AppLog.debug(tag,"backPhotoPath >> "+backPhotoPath);
			if(frontPhotoPath == null || backPhotoPath == null){
				ToastUtil.showToast(AuthIdentityStep2Activity.this,getResources().getString(R.string.submit_fail));
				dismissProgress();
			}
			else {
				ImageUploader.uploadPictureAsync(frontPhotoPath, backPhotoPath, new UploadCallback() {
					@Override
					public void onUploadResult(int errCode, String frontImgUrl, String backImgUrl) {
						// errCode 0 means both URLs are usable; on any other code the frontImgUrl
						// argument is shown as the toast text.
						if (errCode == 0) {
							AppLog.debug(tag, "frontImgUrl >> " + frontImgUrl);
							AppLog.debug(tag, "backImgUrl >> " + backImgUrl);

							postIdentity(frontImgUrl, backImgUrl);
						} else {
							dismissProgress();
							ToastUtil.showToast(AuthIdentityStep2Activity.this, frontImgUrl);
						}
					}
				});
			}
		}


	}

	/**
	 * Guarded on null and isShowing, so repeated calls, or a call before any submit, do nothing.
	 */
	final void dismissProgress(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * The map keys openid, realname, identityNum, posImg and negImg go through
	 * RequestParams.buildRequestParams before setIdentityInfo; openid is taken from UserInfo.
	 */
	private void postIdentity(String frontImgUrl,String backImgUrl){
		String openId = UserInfo.getOpenId();
		Map<String,String> params = new HashMap<String,String>();
		params.put("openid",openId);
		params.put("realname",realName);
		params.put("identityNum",idCardNum);
		params.put("posImg", frontImgUrl);
		params.put("negImg",backImgUrl);
		apiService.setIdentityInfo(RequestParams.buildRequestParams(AuthIdentityStep2Activity.this, params), new Callback<BaseEntity>() {
			@Override
			public void success(BaseEntity baseEntity, Response response) {
				handleResponse(baseEntity, response);

			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// The isFinishing check skips the dialog and toast if the reply arrives after the
				// activity has started closing.
				if (!isFinishing()) {
					dismissProgress();
					ToastUtil.showToast(AuthIdentityStep2Activity.this,getResources().getString(R.string.submit_fail));
				}
			}
		});

	}

	/**
	 * On success the order is: finish step 1 by broadcast, cache status 2 with the name and number
	 * in UserInfo, open step 3, then finish this activity, so neither earlier step stays beneath
	 * step 3.
	 */
	void handleResponse(BaseEntity entity, Response response){
		if(!isFinishing()){
			dismissProgress();
			if(entity != null && entity.succeed()){
				Intent finish1Intent = new Intent("com.cn21.android.new.finish.auth_step1.broadcast");
				sendBroadcast(finish1Intent);
				UserInfo.setIdCardStatus(2);
				UserInfo.setIdCardRealName(realName);
				UserInfo.setIdCardNum(idCardNum);
				IntentUtil.start(AuthIdentityStep2Activity.this,AuthIdentityStep3Activity.class);
				this.finish();
			}
			else{
				// Shows the server's msg when an entity came back, or else the generic submit_fail
				// text.
				ToastUtil.showToast(AuthIdentityStep2Activity.this,
						entity != null ? entity.msg : getResources().getString(R.string.submit_fail));
			}

		}
	}
	private void initToolBar(){
		toolBar = (ToolBarView) findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);
		toolBar.setCenterTitleTxt(getResources().getString(R.string.post_id_card));
		toolBar.setRightTxtVisibility(View.GONE);
		toolBar.setClickListener(new ToolBarClickListener() {
			@Override
			public void onLeftClick() {
				goBack();
			}

			@Override
			public void onRightTextClick() {

			}

			@Override
			public void onRightIconClick() {

			}
		});
	}

	/**
	 * Started without expecting a result; the chosen photo reaches this activity only through
	 * photoReceiver.
	 */
	private void openPhotoPicker(int type){
		Intent photoIntent = new Intent(AuthIdentityStep2Activity.this,SelectPicFromActivity.class);
		photoIntent.putExtra("photo_type", type);
		startActivity(photoIntent);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so a dialog still on screen is not leaked with the
		// window.
		dismissProgress();
		super.onDestroy();
		unregisterReceiver(photoReceiver);
	}

	BroadcastReceiver photoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.cn21.android.new.photo.broadcast".equals(intent.getAction())){
				String path = intent.getStringExtra("photoFileName");
				// -1 when photoType is missing, and setPhotoView stores nothing for that value.
				int type = intent.getIntExtra("photoType", -1);
				try {
					setPhotoView(type, path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the two paths are kept; onRestoreInstanceState puts them back after recreation, so
		// submit still knows which files to upload.
		outState.putString("frontPhotoPath", frontPhotoPath);
		outState.putString("backPhotoPath",backPhotoPath);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		frontPhotoPath = savedInstanceState.getString("frontPhotoPath");
		backPhotoPath = savedInstanceState.getString("backPhotoPath");

	}
}
