/*
 * Tracks how long launched games stay in the foreground and reports each session through a
 * LogHelper. startCheck and onStartCommand run on the main thread and, under lock, add one helper
 * per package to the shared helpers list. IntentService then hands each intent to onHandleIntent
 * on its worker thread, where monitorProcesses polls the running tasks every 1.5 s. A helper gets
 * its start time when a matching task first appears, and is submitted and dropped once that task
 * disappears, or dropped when it never appears within the allowed misses; the loop ends when the
 * list is empty.
 */
package cn.egame.terminal.cloudtv.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.egame.terminal.cloudtv.activitys.StartGameActivity;
import cn.egame.terminal.cloudtv.bean.MyGameBean;
import cn.egame.terminal.cloudtv.util.LogHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.FileLogger;
import unnamed.Logger3;
import unnamed.MyGameManager;

public class NeedleService extends IntentService {
    public static final String TAG = "NeedleService";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_GAME_NAME = "game_name";
    private static final String EXTRA_GAME_ID = "game_id";
    private static final String EXTRA_FROM = "from";
    /**
     * Shared between the main thread, which adds, and the worker loop, which reads and removes;
     * each access in this class goes through lock, so the loop never sees the list change
     * mid-iteration.
     */
    public List<LogHelper> helpers = new LinkedList<>();
    /**
     * Set while monitorProcesses runs its loop and cleared only when the loop returns with an
     * empty list, so a call that finds it set returns at once.
     */
    private boolean checking = false;
    private final Object lock = new Object();
    private String path;

    public NeedleService() {
        super("needle");
    }

    /**
     * Only the package name is put in the intent, so the helper built in onStartCommand gets a
     * null source from the absent "from" extra.
     */
    public static void startCheck(Context context, String packageName) {
        FileLogger.log(TAG, "check " + packageName);
        Intent action = new Intent(context, NeedleService.class);
        action.putExtra(EXTRA_PACKAGE_NAME, packageName);
        context.startService(action);
    }

    /**
     * Registers the helper on the main thread as soon as the start arrives, so a monitor loop that
     * is already running picks the new package up on its next pass instead of waiting for this
     * intent to be dequeued.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            synchronized (lock) {
                String packName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
                Logger3.debug(TAG, "packageName :" + packName);
                boolean hasThis = false;
                // A package already being tracked is not added again, so repeated checks of a
                // running game keep its first start time.
                for (LogHelper helper : helpers) {
                    if (TextUtils.equals(packName, helper.getAction())) {
                        hasThis = true;
                    }
                }
                // Packages unknown to MyGameManager get no helper; their intent still reaches
                // onHandleIntent, where the loop returns at once if nothing else is tracked.
                if (!hasThis) {
                    MyGameBean myGameBean = MyGameManager.getInstance().getGameByPackage(packName);
                    if (myGameBean != null) {
                        path = myGameBean.getPath();
                        LogHelper helper = LogHelper.create(1).setEventName(myGameBean.getGame_name())
                                .setAction(packName)
                                .setPayCode("" + myGameBean.getGame_id())
                                .setOrderId("收费")
                                .setProductCode(myGameBean.is_free_install() ? LogHelper.PayType.AYXBY : LogHelper.PayType.AYXDB)
                                .setSource(intent.getStringExtra(EXTRA_FROM));
                        // The page id is the prefix matched against each running task's base
                        // activity class name: free-install games are found under
                        // StartGameActivity, others under a class name beginning with their
                        // package name.
                        if (myGameBean.is_free_install()) {
                            helper.setPageId(StartGameActivity.class.getName());
                        } else {
                            helper.setPageId(packName);
                        }
                        helpers.add(helper);
                    }
                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        FileLogger.log(TAG, "onHandleIntent");
        // Both branches end in the same monitorProcesses loop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            monitorProcesses();
        } else {
            handleAbove21();

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleAbove21() {
        FileLogger.log(TAG, "not support above21");
        monitorProcesses();
    }

    void monitorProcesses() {
        FileLogger.log(TAG, "do on under21 " + checking);
        if (checking) {
            return;
        }
        checking = true;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<LogHelper> needRemove = new ArrayList<>();
        // Polls until every helper is removed; the lock is held for one pass only, and the 1.5 s
        // sleep happens outside it so onStartCommand can add helpers between passes.
        while (true) {
            synchronized (lock) {
                needRemove.clear();
                for (LogHelper helper : helpers) {
                    // The task list, up to 100 tasks, is fetched again for each helper; a null
                    // ActivityManager yields an empty list, so every helper counts as not running.
                    List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager == null
                            ? new ArrayList<ActivityManager.RunningTaskInfo>()
                            : activityManager.getRunningTasks(100);
                    boolean processExist = false;
                    FileLogger.log(TAG, " check " + helper.getAction());
                    for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfoList) {
                        // A prefix match is enough: page id com.example.game matches a base
                        // activity com.example.game.MainActivity.
                        if (taskInfo.baseActivity.getClassName().startsWith(helper.getPageId())) {
                            processExist = true;
                            // Only the first sighting sets the start time, replacing any negative
                            // miss count left by checkProcessTimeout.
                            if (helper.getStartTime() <= 0) {
                                helper.setStartTime(System.currentTimeMillis());
                            }
                            break;
                        }
                    }
                    FileLogger.log(TAG, "isProcessExists " + processExist);
                    if (!processExist) {
                        if (checkProcessTimeout(helper)) {
                            needRemove.add(helper);
                        }
                    }
                }
                // Removal waits until the pass is over because removing from helpers while
                // iterating it would throw ConcurrentModificationException.
                for (LogHelper helper : needRemove) {
                    helpers.remove(helper);
                }
                if (helpers.isEmpty()) {
                    checking = false;
                    return;
                }

            }
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the helper should be dropped. Starting from 0, each miss lowers the
     * counter: 0 becomes -1, and so on down to -8, and the ninth miss finds -8 and returns true,
     * about 13.5 s of polling. A positive start time means the game was seen and is now gone, so
     * the session is closed with the current time and submitted.
     */
    private boolean checkProcessTimeout(LogHelper helper) {
        long startTime = helper.getStartTime();
        // while the process has not been seen, a non-positive start time counts the failed checks
        if (startTime <= 0) {
            if (startTime < -7) {
                FileLogger.log(TAG, "process start error!");
                return true;
            }
            FileLogger.log(TAG, "process not start yet!try:" + (-(startTime - 1)));
            helper.setStartTime(startTime - 1);
            return false;
        } else {
            helper.setEndTime(System.currentTimeMillis());
            helper.submit();
            return true;
        }
    }
}
