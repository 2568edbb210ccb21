/*
 * Follows every activity through the application lifecycle callbacks, keeping the latest one as
 * current, tracking whether a MainActivity exists and capping how many activities stay open. Each
 * newly created activity goes into one of two FIFO queues: detail screens into detailQueue and all
 * others into activityQueue, and each queue finishes its oldest entry when it grows too large.
 * Whitelisted classes and classes whose names start with a fixed package prefix are never queued.
 * onActivityDestroyed drops destroyed activities from both queues, and finishAllActivities
 * finishes whatever remains in activityQueue.
 */
package cn.egame.terminal.cloudtv.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.egame.terminal.cloudtv.activitys.CloudGameDetailsActivity;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.receiver.NetWorkReceiver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.Logger7;

public class EgameActivityManager implements Application.ActivityLifecycleCallbacks {
    public static final String TAG="ActivityStack";
    private Queue<Activity> activityQueue = new LinkedList<>();
    private Queue<Activity> detailQueue = new LinkedList<>();
    private Activity currentActivity;
    private boolean logLifecycle = true;
    private boolean mainActivityCreated = false;
    /**
     * Instances of these classes are never queued, so the caps never finish them; the constructor
     * adds only MainActivity.
     */
    private List<Class<? extends Activity>> whitelistedActivities = new ArrayList<>();
    private final int maxDetails;

    public EgameActivityManager(Context context){
        whitelistedActivities.add(MainActivity.class);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // Wider screens keep fewer detail screens: 3 above 1920 px, otherwise 5, and also 5
            // when no window manager is available.
            maxDetails = outMetrics.widthPixels > 1920 ? 3 : 5;
        } else {
            maxDetails = 5;
        }
    }

    public void finishAllActivities(){
        if (activityQueue != null) {
            int size = activityQueue.size();
            if (size > 0 ){
                for (Activity tempActivity : activityQueue) {
                    if (tempActivity != null){
                        tempActivity.finish();
                    }
                }
            }
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isMainActivityCreated() {
        return mainActivityCreated;
    }

    /**
     * Removes the head of the queue, which is the earliest added, and finishes it; an empty queue
     * does nothing.
     */
    public void finishOldest(Queue<Activity> q) {
        Activity polled = q.poll();
        if (polled == null) {
            return;
        }

        Logger7.debug(TAG, "poll --> " + q.size() + " " + polled.getClass().getName() );
        polled.finish();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Set before the filters, so whitelisted and skipped activities still become current.
        currentActivity = activity;
        if (activity instanceof MainActivity) {
            mainActivityCreated = true;
        }

        for (Class<? extends Activity> checked : whitelistedActivities) {
            if (checked.isInstance(activity)) {
                return;
            }
        }

        String activityName = activity.getClass().getName();
        if (activityName.startsWith("com.excelliance.kxqp")) {
            return;
        }

        Logger7.debug(TAG, "max detail:" + maxDetails);
        if (activity instanceof CloudGameDetailsActivity) {
            detailQueue.add(activity);
            int size = detailQueue.size();
            Logger7.debug(TAG, "add detail--> " + size);
            // With a cap of 5, adding the fifth detail screen finishes the oldest one, so at most
            // 4 stay queued.
            if (size >= maxDetails) {
                finishOldest(detailQueue);
            }
        } else {
            activityQueue.add(activity);
            int size = activityQueue.size();
            Logger7.debug(TAG, "add --> " + size + " " + activityName);
            // The fifth non-detail activity likewise finishes the oldest one, leaving 4.
            if (size > 4) {
                finishOldest(activityQueue);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        if (logLifecycle) {
            Logger7.info(activity.getLocalClassName() + "-->onStart");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The network recheck sits inside the logging branch, so it runs only while logLifecycle
        // is true; that field is set only at its declaration.
        currentActivity = activity;
        if (logLifecycle) {
            Logger7.info(activity.getLocalClassName() + "-->onResume");
            if (NetWorkReceiver.isNetworkErrorFlag()) {
                NetWorkReceiver.checkNetworkChange(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (logLifecycle) {
            Logger7.info(activity.getLocalClassName() + "-->onPause");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (logLifecycle) {
            Logger7.info(activity.getLocalClassName() + "-->onStop");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (logLifecycle) {
            Logger7.info(activity.getLocalClassName() + "-->onSaveInstance");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof MainActivity) {
            mainActivityCreated = false;
        }
        // Removing an activity that was never queued leaves the queue unchanged.
        activityQueue.remove(activity);
        Logger7.debug(TAG, "remove --> " + activity.getClass().getName());

        if (logLifecycle) {
            Logger7.info(activity.getLocalClassName() + "-->onDestroyed");
        }
        if (activity instanceof CloudGameDetailsActivity) {
            detailQueue.remove(activity);
        }
    }
}
