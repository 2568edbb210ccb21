/*
 * Static helpers for a screen-based image scale, mounted storage paths, click rate limiting and
 * installed-package checks. The storage helpers build on each other: getUsbPath takes the last
 * path from listStoragePaths, which asks StorageManagerHelper for volumes and keeps only those
 * whose state is mounted.
 */
package unnamed;

import com.selnolix.logincenter.dataloader.utils.LogUtil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class SystemUtil {

    private static final String TAG = "CommonUtil";
    //快速点击的时间间隔
    private static final int CLICK_INTERVAL_MS = 800;
    /**
     * Time of the last click that was accepted as not fast; shared by all callers.
     */
    private static long lastClickTime;
    public static final int NONE = 0;

    public static float getImageSize() {
        float temp = 0.9f;
        WindowManager wm = (WindowManager) AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // The scale is 1800 divided by the screen width, capped at 0.9: a width of 1920 gives
            // 0.9375, so 0.9 is kept, while 2560 gives about 0.70.
            temp = Math.min(1800f / ((float) dm.widthPixels), (float) temp);
        }
        LogUtil.log("getImageSize","getImageSize()="+temp);
        return temp;
    }

    public static String getUsbPath(Context context) {
        List<String> list = listStoragePaths(context);
        Log.d("usb  目录：", list + "");
        if (list != null && list.size() > 0) {
            Log.d(TAG, "usb count = " + list.size());
            for (int i = 0; i < list.size(); i++) {
                Log.d(TAG, "usb" + (i + 1) + "=" + list.get(i));
            }
            // The last mounted path is treated as the USB path; an empty string is returned when
            // there is none.
            return list.get(list.size() - 1);
        }
        return "";
    }

    public static List<String> listStoragePaths(Context context) {
        StorageManager storageManager = (StorageManager) context.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
        StorageManagerHelper helper = new StorageManagerHelper(storageManager);

        StorageVolume[] volumes = helper.getVolumeList();
        // Null here, as opposed to an empty list when volumes exist but none is mounted.
        if (volumes == null) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < volumes.length; i++) {
                String storageState = helper.getVolumeState(volumes[i].getPath());
                if (storageState != null && storageState.equals(Environment.MEDIA_MOUNTED)) {
                    list.add(volumes[i].getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Only a click at least 800 ms after the last accepted one is accepted and moves the mark,
        // so clicks 500 ms apart alternate between fast and accepted.
        if ((currentClickTime - lastClickTime) >= CLICK_INTERVAL_MS) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log(e.getLocalizedMessage());
        }
        return false;
    }
}
