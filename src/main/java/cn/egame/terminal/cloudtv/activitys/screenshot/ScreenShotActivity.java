/*
 * Invisible activity that asks the user for screen-capture permission through
 * MediaProjectionManager and saves a screenshot to a path given by the caller. start packs the
 * path and a type into the intent; onCreate reads them and begins capture, and onActivityResult
 * hands the granted result to ScreenShotter. On success a FileInfo carrying the type and path is
 * posted through EventDispatcher. On every failure, cancel or old-platform path, the file at
 * filePath is deleted and the activity finishes.
 */
package cn.egame.terminal.cloudtv.activitys.screenshot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.RequiresApi;

import unnamed.ToastLogger;
import unnamed.FileUtils;
import unnamed.FileInfo;
import unnamed.EventDispatcher;
import unnamed.ScreenShotter;
import com.kw.keyboard.util.LogUtils;

public class ScreenShotActivity extends Activity{
	/**
	 * Ties the permission request in startCapture to its answer in onActivityResult.
	 */
	public static final int REQUEST_CODE = 10387;
    private static final String TAG = "ScreenShotActivity";
    private String filePath;
	private int type;

	@SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Intent createCaptureIntent() {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context
                .MEDIA_PROJECTION_SERVICE);
        if (manager!=null){
            return manager.createScreenCaptureIntent();
        }else{
            // Null when the projection service is unavailable; startCapture treats that as a
            // failure.
            return null;
        }
    }

    /**
     * 开启截图Activity,传入路径和参数   传入type  用于截图完成后的事件分配
     *
     * @param context
     * @param filePath
     * @param type
     */
    public static void start(Context context,String filePath,int type) {
        Intent starter = new Intent(context, ScreenShotActivity.class);
        starter.putExtra("filePath", filePath);
        // Extra keys must match readIntentExtras; the type is echoed back in the posted FileInfo.
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    private void readIntentExtras(){
        filePath = getIntent().getStringExtra("filePath");
	    // Defaults to 0 when the caller omitted the type.
	    type = getIntent().getIntExtra("type",0);
    }



    public void startCapture(){
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    try {
			    // Builds the intent twice: once for this null check and again for the request.
			    if (createCaptureIntent() == null) {
				    LogUtils.log("截图失败");
					FileUtils.deleteFile(filePath);
					finish();
			    } else {
				    this.startActivityForResult(createCaptureIntent(), REQUEST_CODE);
			    }
		    } catch (ActivityNotFoundException e) {
			    e.printStackTrace();
			    FileUtils.deleteFile(filePath);
			    finish();
		    }
	    } else {
		    ToastLogger.showToast("版本过低,无法截屏");
		    FileUtils.deleteFile(filePath);
		    finish();
	    }
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored and leave the activity open.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				new ScreenShotter(this, resultCode,data).startShotToPath(new ScreenShotter.ShotListener() {
					@Override
					public void onShotComplete() {
						LogUtils.info(TAG,"截图成功");
						// Listeners receive the type passed to start together with the path that
						// now holds the image.
						EventDispatcher.getInstance().post(new FileInfo(type,filePath));
						ScreenShotActivity.this.finish();
					}

					@Override
					public void onShotFailed() {
						LogUtils.error(TAG,"截图失败");
						FileUtils.deleteFile(filePath);
						ScreenShotActivity.this.finish();
					}
				},filePath);
			} else if (resultCode == RESULT_CANCELED) {
				// 取消
				LogUtils.error(TAG,"截图取消");
				FileUtils.deleteFile(filePath);
				finish();
			} else {
				// 失败
				LogUtils.error(TAG,"截图失败，未知错误");
				FileUtils.deleteFile(filePath);
				finish();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setDimAmount(0.0F);
		// Must run before startCapture, whose failure paths delete filePath.
		readIntentExtras();
        startCapture();
	}
}
