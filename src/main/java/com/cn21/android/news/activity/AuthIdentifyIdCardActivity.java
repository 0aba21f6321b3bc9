/*
 * Lets the user supply an ID card photo from the camera or the album, re-saves it under the app
 * image directory, previews it, then uploads it and submits it with the name and number handed
 * over by the previous page. onClick starts the camera (request 200) or a picker (request 201).
 * onActivityResult decodes the result under a size limit, and saveBitmap writes a new copy and
 * points idCardPhotoPath at it. The path is also stored in prefs and shown by showPhotoView.
 * uploadIdCard sends that file, and on upload code 0 submitIdCardInfo posts it to
 * setIdentityInfoV2. A status of 1 or 2 caches the identity in UserInfo and opens
 * AuthIdentityStep3Activity.
 */
package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.IDCardInfoV2Entity;
import com.cn21.android.news.net.ImageUploader;
import com.cn21.android.news.net.UploadCallback;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppStorage;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.BitmapCompressor;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 上传身份证照片界面
 */
public class AuthIdentifyIdCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that first
     * initialises this class; the result handlers use it to queue the preview or error step as a
     * later message.
     */
    static final Handler handler = new Handler();

    private ProgressDialog progressDialog;
    private ImageView idCardDisplay;
    /**
     * Read once from the intent extras; either stays null if the key is absent and is then sent
     * as-is in submitIdCardInfo.
     */
    String realName, idCardNum;
    /**
     * Shared by every step. startCamera sets it before launch so case 200 knows where the camera
     * wrote, saveBitmap replaces it with the re-encoded copy, and a failed decode sets it to null,
     * which makes uploadIdCard ask for a photo.
     */
    String idCardPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_identify_id_card);

        // Extras are read before the views are set up so realName and idCardNum are ready before
        // any click can trigger a submit.
        readIntentExtras();

        initToolbar();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The activity may be recreated while the camera app is in front; keeping the path lets
        // case 200 still find the captured file afterwards.
        outState.putString("idCardPhotoPath", idCardPhotoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState is only called with a non-null saved bundle, so no null check is
        // needed here.
        idCardPhotoPath = savedInstanceState.getString("idCardPhotoPath");
    }

    private void initToolbar()
    {
        final ToolBarView toolbar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setCenterTitleTxt("身份证");
        toolbar.setRightTxtVisibility(View.GONE);
        toolbar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                AuthIdentifyIdCardActivity.this.closePage();
            }

            @Override
            public void onRightTextClick() {
            }

            @Override
            public void onRightIconClick() {
            }
        });
    }

    private void initViews()
    {
        findViewById(R.id.auth_identify_upload_id_card_photo).setOnClickListener(this);

        idCardDisplay = (ImageView) findViewById(R.id.auth_identify_id_card_display);

        View takePhoto = findViewById(R.id.btn_take_a_picture);
        View getFromAlbum = findViewById(R.id.btn_choose_from_album);

        takePhoto.setOnClickListener(this);
        getFromAlbum.setOnClickListener(this);
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                realName = bundle.getString("realName", null);
                idCardNum = bundle.getString("idCardNum", null);
            }
        }
    }

    private void startCamera()
    {
        long timestamp = System.currentTimeMillis();
        File imageFile = null;

        // File name is the current time in milliseconds, giving <millis>.jpg in the image
        // directory; this is the file the camera app is asked to fill.
        idCardPhotoPath = AppStorage.getImageDir() + File.separator + timestamp + ".jpg";
        imageFile = new File(idCardPhotoPath);

        // request code 200: photo taken with the camera
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // "output" is the key of MediaStore.EXTRA_OUTPUT. The camera writes the full image to this
        // Uri, which is why case 200 reads idCardPhotoPath rather than the returned intent.
        cameraIntent.putExtra("output", Uri.fromFile(imageFile));
        startActivityForResult(cameraIntent, 200);
    }

    private String createImageFileName()
    {
        Date d = new Date(System.currentTimeMillis());
        // Names have one-second resolution, so two saves within the same second get the same name
        // and the later write replaces the earlier file.
        String formatDate = new SimpleDateFormat("yyyyMMddHHmmss").format(d);
        return "IMG_" + formatDate + ".jpg";
    }

    /**
     * Returns false only for a null bitmap; any non-null bitmap is written as PNG to a fresh path
     * and then recycled, so callers must not touch it afterwards.
     */
    private boolean saveBitmap(Bitmap bmp)
    {
        boolean status = false;
        if (bmp != null) {
            // Replaces the camera or album source path with the new copy, and that copy is what
            // gets previewed, stored in prefs and uploaded.
            idCardPhotoPath = AppStorage.getImageDir() + File.separator + createImageFileName();
            BitmapCompressor.saveAsPng(bmp, idCardPhotoPath);
            // Frees the decoded pixels right away; showPhotoView decodes the saved file again
            // rather than reusing this bitmap.
            bmp.recycle();
            status = true;
        }
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(TAG, "resultCode : " + resultCode);

        // A cancelled capture or pick returns here without touching prefs or the preview.
        if(resultCode != RESULT_OK)
            return;

        // The copy is written under AppStorage.getImageDir(), so the result is dropped unless
        // external storage reports MEDIA_MOUNTED.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state))
        {
            AppLog.info(TAG, "SD card is not readable/writable now.");
            return;
        }

        switch (requestCode) {
            case 200:
                // The Runnable is invoked directly with run(), so decoding and saving happen on
                // the thread delivering onActivityResult; only the prefs and preview step is
                // deferred through handler.post.
                new Runnable() {
                    @Override
                    public void run() {
                        // Both request codes pass the same limits, -1 and 300 * 2048 = 614400, to
                        // the decoder unchanged.
                        Bitmap bmp = BitmapCompressor.decodeSampledFile(idCardPhotoPath, -1, 300 * 2048);
                        final boolean succeeded = saveBitmap(bmp);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (succeeded) {
                                    // On success the pref key mirrors the saved path; on failure
                                    // the key is removed and the path cleared, so prefs never
                                    // point at a path this page gave up on.
                                    PrefUtils.setString("id_card_front_photo_path", idCardPhotoPath);
                                    showPhotoView(idCardPhotoPath);
                                } else {
                                    ToastUtil.showToast(AuthIdentifyIdCardActivity.this, "获取图片失败，请重新选择");
                                    PrefUtils.remove2("id_card_front_photo_path");
                                    idCardPhotoPath = null;
                                }
                            }
                        });
                    }
                }.run();
                break;
            case 201:
                new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the camera case, the album result carries the chosen content Uri
                        // in the returned intent.
                        Uri imageUri = data.getData();
                        Bitmap bmp = BitmapCompressor.decodeSampledUri(AuthIdentifyIdCardActivity.this, imageUri, -1, 300 * 2048);
                        final boolean succeeded = saveBitmap(bmp);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (succeeded) {
                                    PrefUtils.setString("id_card_front_photo_path", idCardPhotoPath);
                                    showPhotoView(idCardPhotoPath);
                                } else {
                                    ToastUtil.showToast(AuthIdentifyIdCardActivity.this, "获取图片失败，请重新选择");
                                    PrefUtils.remove2("id_card_front_photo_path");
                                    idCardPhotoPath = null;
                                }
                            }
                        });
                    }
                }.run();
                break;
        }
    }

    final void showPhotoView(String photoPath)
    {
        Bitmap bmp = null;
        try{
            // Any decode exception is swallowed, leaving bmp null, and setImageBitmap(null) then
            // leaves the preview empty.
            bmp = AppUtils.decodeSampledBitmapFromUri(Uri.fromFile(new File(photoPath)), this);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // The path is reassigned even when decoding failed, so a later upload still uses this
        // file.
        idCardPhotoPath = photoPath;
        AppLog.debug(TAG, "setPhotoView idCardPhotoPath " + idCardPhotoPath);
        idCardDisplay.setImageBitmap(bmp);
    }

    private void uploadIdCard()
    {
        // Checked before the dialog is shown, so an offline tap shows only the no-network tip.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetworkTip();
            return;
        }

        showProgressDialog();

        AppLog.debug(TAG, "idCardPhotoPath >> " + idCardPhotoPath);
        // Null when no photo was chosen or the last decode failed. The dialog is already showing
        // at this point, so it is dismissed before the prompt.
        if (idCardPhotoPath != null) {
            // The second argument is null, so only one image is sent. On code 0 the dialog stays
            // up while submitIdCardInfo runs, and submitIdCardInfo's callbacks are what dismiss
            // it.
            ImageUploader.uploadPictureAsync(idCardPhotoPath, null, new UploadCallback() {
                @Override
                public void onUploadResult(int code, String frontImgUrl,String backImgUrl) {
                    if (code == 0) {
                        AppLog.debug(TAG, "frontImgUrl >> " + frontImgUrl);
                        submitIdCardInfo(frontImgUrl);
                    } else {
                        dismissProgressDialog();
                        ToastUtil.showToast(AuthIdentifyIdCardActivity.this, getResources().getString(R.string.submit_fail));
                    }
                }
            });
        }
        else{
            dismissProgressDialog();
            ToastUtil.showToast(this, "请选择一张身份证照片");
        }
    }

    private void submitIdCardInfo(String frontImgUrl)
    {
        String openId = UserInfo.getOpenId();
        Map<String,String> params = new HashMap<String,String>();
        params.put("openid",openId);
        params.put("realname", realName);
        params.put("identityNum", idCardNum);
        params.put("posImg", frontImgUrl);
        apiService.setIdentityInfoV2(RequestParams.buildRequestParams(this, params), new Callback<IDCardInfoV2Entity>() {

            @Override
            public void success(IDCardInfoV2Entity result, Response response)
            {
                // The reply can arrive after the user has left; a finishing activity skips the
                // dialog, toasts and navigation.
                if (isFinishing())
                    return;

                dismissProgressDialog();
                if (result != null && result.succeed()) {
                    // Only status 1 or 2 counts as accepted. Any other status shows the generic
                    // failure toast even when succeed() is true, and leaves UserInfo unchanged.
                    if (result.status == 2
                            || result.status == 1) {

                        UserInfo.setIdCardStatus(result.status);
                        UserInfo.setIdCardRealName(realName);
                        UserInfo.setIdCardNum(idCardNum);
                        IntentUtil.startActivity(AuthIdentifyIdCardActivity.this, AuthIdentityStep3Activity.class);

                    } else {
                        ToastUtil.showToast(AuthIdentifyIdCardActivity.this, getResources().getString(R.string.submit_fail));
                    }
                } else {
                    // When the server answers but not with success, its own msg is shown; a null
                    // result falls back to the generic text.
                    if(result!=null){
                        ToastUtil.showToast(AuthIdentifyIdCardActivity.this, result.msg);
                    }else{
                        ToastUtil.showToast(AuthIdentifyIdCardActivity.this, getResources().getString(R.string.submit_fail));
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isFinishing())
                    return;

                dismissProgressDialog();
                ToastUtil.showToast(AuthIdentifyIdCardActivity.this, getResources().getString(R.string.submit_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each click is reported to the UI event collector before it is dispatched.
        UiEventCollector.callOnClick(view);
        switch (view.getId()) {
            case R.id.btn_take_a_picture:
                AppLog.debug(TAG, "拍照");
                startCamera();
                break;
            case R.id.btn_choose_from_album:
                AppLog.debug(TAG, "从相册选择");
                // request code 201: picture picked from the album
                Intent getAlbumIntent = new Intent( Intent.ACTION_GET_CONTENT);
                getAlbumIntent.setType("image/*");
                startActivityForResult(getAlbumIntent, 201);
                break;
            case R.id.auth_identify_upload_id_card_photo:
                uploadIdCard();
                break;
        }
    }

    private void showProgressDialog()
    {
        // A new dialog is created on each call and the field keeps only the latest one, which is
        // the one dismissProgressDialog closes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        // Back can cancel the dialog while the request continues; the later dismiss then finds it
        // not showing and does nothing.
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        // The null check covers a dismiss before any dialog was created, and isShowing skips a
        // dialog that is already gone.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
