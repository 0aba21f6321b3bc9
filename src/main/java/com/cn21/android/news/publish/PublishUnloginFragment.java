/*
 * Asks a user who is not logged in to log in before publishing, either through a dialog view in
 * its own layout or through an AlertDialog built by showLoginDialog. The host must be a
 * PublishDetailActivity: onCreate casts to it, registers a LoginResultHandler with it and
 * subscribes to the bus. onCreateView then inflates the layout, wires both dialog buttons to one
 * DialogClickListener and posts a ReloadTask to the handler. loginConfirmed is the shared flag:
 * confirming sets it and starts login, and a dismissal without confirmation finishes the host.
 */
package com.cn21.android.news.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.android.news.activity.PublishDetailActivity;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.lhbg.qlyxqta.upsk.R;

public class PublishUnloginFragment extends BaseFragment {

    /**
     * Remembers the last requested visibility, so a setLayerVisibility call made before
     * onCreateView still takes effect when initViews runs.
     */
    private int dialogVisibility = View.GONE;

    private View rootView;
    private DialogClickListener clickHandler;
    private TextView titleTv;
    private TextView contentTv;
    private TextView cancelTv;
    private TextView enterTv;
    View dialogLayout;
    private View rootLayout;
    Activity hostActivity;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it.
     */
    Handler handler = new Handler();
    /**
     * Read by the AlertDialog's dismiss listener; false means a dismissal closes the host
     * activity.
     */
    boolean loginConfirmed = false;

    /**
     * The cast throws ClassCastException if the host is not a PublishDetailActivity. This runs in
     * onCreate, so hostActivity is set before initViews and showLoginDialog use it.
     */
    private void bindActivity() {
        hostActivity = getActivity();
        PublishDetailActivity pdActivity = (PublishDetailActivity) hostActivity;
        LoginResultHandler loginHandler = new LoginResultHandler(this);
        pdActivity.setResultCallback(loginHandler);
    }

    /**
     * Each button sets loginConfirmed because the dismiss listener decides from it. Cancel leaves
     * it false, so the host finishes. Confirm sets it true and starts the login activity, so the
     * host stays open. Dismissing by other means finishes the host unless the flag was already
     * true.
     */
    final void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.AlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.publish_un_login))
        .setMessage(getResources().getString(R.string.publish_login_result))
        .setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                loginConfirmed = false;
            }
        })
        .setPositiveButton(getResources().getString(R.string.publish_ensure_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                loginConfirmed = true;
                ThirdPartyLogin.startLoginActivity(hostActivity, 0, true);
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!loginConfirmed) {
                    hostActivity.finish();
                }
            }
        });
        alertDialog.show();

    }

    /**
     * Uses hostActivity for the strings, so it depends on bindActivity having run in onCreate.
     */
    private void initViews() {
        clickHandler = new DialogClickListener(this);
        dialogLayout = rootView.findViewById(R.id.publish_unlogin_dialog_layout);
        rootLayout = rootView.findViewById(R.id.publish_unlogin_root_layout);

        titleTv = (TextView) rootView.findViewById(R.id.dialog_title_tv);
        contentTv = (TextView) rootView.findViewById(R.id.dialog_content_tv);
        titleTv.setText(hostActivity.getResources().getString(R.string.publish_un_login));
        contentTv.setText(hostActivity.getResources().getString(R.string.publish_login_result));

        enterTv = (TextView) rootView.findViewById(R.id.dialog_enter);
        cancelTv = (TextView) rootView.findViewById(R.id.dialog_cancel);
        enterTv.setOnClickListener(clickHandler);
        cancelTv.setOnClickListener(clickHandler);

        // Applies any visibility stored by setLayerVisibility before the view existed.
        dialogLayout.setVisibility(dialogVisibility);
        handler.post(new ReloadTask(this));
    }

    /**
     * Before onCreateView only the stored value changes; after it, the dialog view is updated at
     * once as well.
     */
    public void setLayerVisibility(int visibility) {
        dialogVisibility = visibility;
        if(dialogLayout != null) {
            dialogLayout.setVisibility(visibility);
        }
    }

    /**
     * Lets other code set the flag that decides whether dismissing the AlertDialog finishes the
     * host.
     */
    public void setLoginRequested(boolean requested) {
        loginConfirmed = requested;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before bus registration so the host callback is in place first.
        bindActivity();
        BusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.publish_unlogin_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the BusHelper.register call in onCreate.
        BusHelper.unregister(this);

    }
}
