/*
 * Lets the user take a photo with the camera app or pick an image through the system content
 * picker, then resizes it to 640x960, saves it as a PNG under the app image directory and
 * broadcasts the saved path with the photo type before closing. onCreate reads the photo type from
 * the launching intent. The click listener starts the camera with request 200 or 201, or the
 * picker with 202. onActivityResult then decodes, saves and reports the image. photoPath and
 * photoType are the state shared across these steps, so they are saved and restored with the
 * instance state.
 */
package com.cn21.android.news.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppStorage;
import com.cn21.android.news.util.BitmapCompressor;
import com.cn21.android.news.util.PrefUtils;
import com.lhbg.qlyxqta.upsk.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectPicFromActivity extends BaseActivity {

    private static final String TAG = SelectPicFromActivity.class.getSimpleName();

    /**
     * Holds the camera output path until the result arrives, then the path of the saved PNG; this
     * is the value broadcast as "photoFileName".
     */
    private String photoPath;

    private File photoFile;

	private Button cancelBtn;
	private LinearLayout takePhotoLayout;
	private LinearLayout picBoxLayout;

    /**
     * Taken from the "photo_type" extra (-1 when absent); 0 selects camera request 200, any other
     * value selects 201.
     */
    int photoType = 0;

    View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UiEventCollector.callOnClick(v);
			switch (v.getId()) {
			case R.id.take_photo_lly:
				AppLog.debug(TAG, "拍照" + photoType);
				takePhoto(photoType);
				break;
			case R.id.pic_box_lly:
				AppLog.debug(TAG, "从相册选照片"  + photoType);
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				// Request 202 is handled in onActivityResult by reading the returned content Uri.
				startActivityForResult(i, 202);
				break;
			case R.id.cancel_btn:
				close();
				break;
			default:
				break;
			}
		}
        
    };
    
    final void close() {
        finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Every image is forced to exactly 640x960 with filtering, whatever its aspect ratio. If
     * scaling throws, the unscaled bitmap is saved instead. A null bitmap skips the save and
     * leaves photoPath unchanged. On success photoPath is replaced by the new file, so callers
     * that read photoPath afterwards get the saved copy, not the source file.
     */
    private void saveBitmap(Bitmap b) {
        try {
            b = Bitmap.createScaledBitmap(b, 640, 960, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b != null) {
            photoPath = AppStorage.getImageDir() + File.separator + createFileName();
            BitmapCompressor.saveAsPng(b, photoPath);
            b.recycle();
        }
    }

    /**
     * The timestamp has one-second resolution, so two saves within the same second produce the
     * same name and the later one overwrites the earlier.
     */
    private String createFileName() {
        final Date date = new Date(System.currentTimeMillis());
        @SuppressLint("SimpleDateFormat")
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        final String nowTime = dateFormat.format(date);
        return "IMG_" + nowTime + ".jpg";
    }
    
    /**
     * The camera writes to a millisecond-timestamped file, and photoPath must hold that path when
     * the result returns so it can be decoded. Type 0 maps to request 200 (front) and anything
     * else to 201 (back).
     */
    final void takePhoto(int type) {
		long nowTime = System.currentTimeMillis();
        photoPath = AppStorage.getImageDir() + File.separator + nowTime + ".jpg";
        photoFile = new File(photoPath);
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		if (type == 0) {
			startActivityForResult(i, 200);
		} else {
			startActivityForResult(i, 201);
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLog.debug(TAG, "resultCode : " + resultCode);
        // A cancelled or failed pick does nothing and leaves this screen open; so does unmounted
        // external storage.
        if (resultCode == RESULT_OK) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                AppLog.info(TAG, "SD card is not available/writable right now.");
            } else {
                Intent broadcastIntent = new Intent("com.cn21.android.new.photo.broadcast");
                // Nothing is stored in preferences for a gallery pick; only the broadcast carries
                // its path.
                if (requestCode == 202) {
                    Uri uri = intent.getData();
                    ContentResolver cr = this.getContentResolver();
                    try {
                    	InputStream in = cr.openInputStream(uri);
                    	Bitmap originalBitmap;
                    	try {
                    		originalBitmap = BitmapFactoryInstrumentation.decodeStream(in);
                    	} finally {
                    		if (in != null) {
                    			try {
                    				in.close();
                    			} catch (IOException ignored) {
                    			}
                    		}
                    	}
                    	// A stream that cannot be decoded ends here without broadcasting or
                    	// closing, as does a missing Uri target.
                    	if (originalBitmap == null) {
                    		return;
                    	}
                        saveBitmap(originalBitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (requestCode == 200){
                	AppLog.debug(TAG, "take front photo success");
					saveBitmap(BitmapFactoryInstrumentation.decodeFile(photoPath));
					AppLog.debug(TAG, "" + photoPath);
					// This stores photoPath after saveBitmap has replaced it, so the preference
					// points at the resized PNG rather than the raw camera file.
					PrefUtils.setString("id_card_front_photo_path", photoPath);
                }
                else if (requestCode == 201) {
					AppLog.debug(TAG, "" + photoPath);
					saveBitmap(BitmapFactoryInstrumentation.decodeFile(photoPath));
					PrefUtils.setString("id_card_back_photo_path", photoPath);
                }
                AppLog.info(TAG, "相片路径名称：" + photoPath);
                AppLog.info(TAG, "onActivityResult photoType " + photoType);
                // Any other successful request code skips decoding but still broadcasts the
                // current photoPath.
                broadcastIntent.putExtra("photoType", photoType);
                broadcastIntent.putExtra("photoFileName", photoPath);
				File file = new File(photoPath);
				AppLog.info(TAG, "相片大小：" + file.length());
                sendBroadcast(broadcastIntent);
                close();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_from_activity);
        Intent intent = getIntent();
        photoType = intent.getIntExtra("photo_type", -1);
        AppLog.debug(TAG, "photoType " + photoType);
        cancelBtn = (Button)findViewById(R.id.cancel_btn);
        takePhotoLayout = (LinearLayout)findViewById(R.id.take_photo_lly);
        picBoxLayout = (LinearLayout)findViewById(R.id.pic_box_lly);
        cancelBtn.setOnClickListener(clickListener);
        takePhotoLayout.setOnClickListener(clickListener);
        picBoxLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The activity can be recreated while the camera app is in front; restoring the path here
        // lets decodeFile find the captured image afterwards.
        photoPath = savedInstanceState.getString("fileName");
        photoType = savedInstanceState.getInt("photoType");
        AppLog.debug(TAG, "onRestoreInstanceState photoType " + photoType);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", photoPath);
        outState.putInt("photoType", photoType);
        AppLog.debug(TAG, "onSaveInstanceState photoType " + photoType);
    }
}
