/*
 * Shows a full-screen update prompt and drives one of two update paths. show() builds a new
 * dialog, stores it in the static instance, and records the version code and force flag in static
 * fields that later clicks and tracking read. For the two channel codes checked in show() and
 * startUpdate(), the update runs through AppUpdateTask with updateCallback. For other channels,
 * installApk() downloads the package from the URL kept in the install button's tag on a worker
 * thread, posts byte counts to the progress bar, and launches the system installer once the copy
 * completes. checkVersion() fetches the update info beforehand and caches server-supplied
 * settings.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.UpdateBean;
import cn.egame.terminal.cloudtv.event.ExitAppEvent;
import cn.egame.terminal.net.exception.TubeException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.PreferenceUtil;
import unnamed.Response2;
import unnamed.ToastLogger;
import unnamed.Callback2;
import unnamed.AppContextProvider;
import unnamed.ShapeDrawables;
import unnamed.FileUtils3;
import unnamed.FileIntentHelper;
import unnamed.EventTracker;
import unnamed.RequestCallback;
import unnamed.HttpRequestHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.AppUpdateTask;
import unnamed.HttpCallback3;
import unnamed.ScreenMetrics;
import unnamed.AppInfo;
import unnamed.Logger7;
import unnamed.SystemUtil;
import unnamed.IoUtils;

public class EgameUpdateDialog extends Dialog {
    private static final String TAG = "EgameUpdateDialog";
    /**
     * Holds the dialog from the latest show() call, and each call replaces it; updateCallback and
     * startUpdate act on this reference rather than on the dialog they were reached from.
     */
    private static EgameUpdateDialog instance;
    /**
     * Static, so they hold the values of the last shown update and are shared by every instance;
     * show() sets them and tracking calls read them.
     */
    private static String versionCode;
    private static boolean forceUpdate;

    @BindView(R.id.update_version)
    public TextView update_version;
    @BindView(R.id.update_content)
    public TextView update_content;
    @BindView(R.id.tv_progress)
    public TextView tv_progress;
    @BindView(R.id.progressLayout)
    public ViewGroup progressLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.layout_btn)
    public View layout_btn;
    @BindView(R.id.layout_update_log)
    public View layout_update_log;
    @BindView(R.id.btn_extra)
    public TextView btn_extra;
    @BindView(R.id.btn_install)
    public TextView btn_install;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;

    /**
     * Set true on the UI thread only after the whole body has been written; once true, installApk
     * and updateProgress launch the installer instead of downloading.
     */
    private boolean downloaded = false;

    /**
     * Shared by both startUpdate callers. Only a failure with request code -1 is handled: it
     * toasts the string response, or a default message when the response is null, then dismisses
     * the current dialog if it is showing. Other codes and every success are only logged.
     */
    private static RequestCallback updateCallback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object response) {
            Logger7.debug(TAG, "update callback onSuccess");
        }

        @Override
        public void onFail(int requestCode, Object response) {
            Logger7.debug(TAG, "update callback onFail");
            if (requestCode == -1) {//更新失败
                if (response == null) {
                    ToastLogger.show("更新失败");
                } else {
                    ToastLogger.show((String) response);
                }
                if (EgameUpdateDialog.getInstance() != null && EgameUpdateDialog.getInstance().isShowing()) {
                    EgameUpdateDialog.getInstance().dismiss();
                }
            }
        }
    };
    /**
     * Absolute path of the package file. isDirectoryUsable or the internal-storage fallback in
     * getApkFile sets it, and later getApkFile calls return it directly.
     */
    private String apkPath;
    private Context context;

    private EgameUpdateDialog(Context context) {
        super(context, R.style.egame_full_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_egame_update);
        ButterKnife.bind(this);
        // Resets the bar and label to zero; the progress area stays hidden until a download
        // starts.
        updateProgress(0);
        progressLayout.setVisibility(View.INVISIBLE);

        // show() always replaces the version label; the content stays empty unless show() has
        // alert or default text to put there.
        update_version.setText(context.getString(R.string.update_version_name, "v7.0.0"));
        update_content.setText("");

        // Side margins scale from a 1920-pixel design width: a 1920-wide screen gives 125, and a
        // 1280-wide one gives 1280*125/1920 = 83 after integer division.
        int paddingLeft = ScreenMetrics.getScreenWidth() * 125 / 1920;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout_btn.getLayoutParams();
        lp.setMargins(paddingLeft, 0, paddingLeft, 0);
        lp = (ViewGroup.MarginLayoutParams) layout_update_log.getLayoutParams();
        lp.setMargins(paddingLeft, 0, paddingLeft, 0);

        applyButtonBackgrounds();
    }

    public static EgameUpdateDialog getInstance() {
        return instance;
    }

    /**
     * Runs through post on the UI thread because the download worker calls it; it adds one chunk's
     * byte count to the bar's current value. Posts run in order, so the final post in installApk
     * sees every chunk already added.
     */
    private void addProgress(final int pro) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                int progress = progressBar.getProgress();
                updateProgress(progress + pro);
            }
        });
    }

    /**
     * Must run off the UI thread. Sends device model, API level, screen size, app version, channel
     * and a fixed client id as query parameters. The callback gets null when the request starts,
     * null again on failure, and the parsed bean on success, so callers must treat null as no
     * result. If no window service is available, it returns without calling back at all.
     */
    @WorkerThread
    public static void checkVersion(final Callback2 callback) {
        Map<String, Object> params = new HashMap<>();
        WindowManager wm = (WindowManager) AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        params.put("model", Build.MODEL);
        params.put("apicode", Build.VERSION.SDK_INT + "");
        params.put("screenpx", metrics.widthPixels + "*" + metrics.heightPixels);
        params.put("version", AppInfo.getVersion() + "");
        params.put("client_channel", AppInfo.getChannelCode());
        params.put("client_id", "8888106");


        HttpRequestHelper.getWithParams(AppContextProvider.getContext(), "http://update-server.example/api/v2/tv/cloud/hall/check_version.json", params, new HttpCallback3<UpdateBean>() {

            @Override
            public void onStart() {
                super.onStart();
                callback.accept(null);
            }

            @Override
            public void onSuccess(UpdateBean updateBean) {
                // Caches the server-supplied UA, terminal id, 4K support and name in preferences
                // before handing the bean on, so later readers see them even if the callback
                // ignores the bean.
                PreferenceUtil.setUa(updateBean.getDefine_ua());
                Logger7.info("terminal_id :" + updateBean.getTerminal_id());
                PreferenceUtil.setTerminalId(updateBean.getTerminal_id() + "");
                PreferenceUtil.setSupport4k(updateBean.getIs_4k());
                PreferenceUtil.setEnName(updateBean.getEn_name());
                Logger7.info("en_name  =" + PreferenceUtil.getEnName());

                callback.accept(updateBean);
            }

            @Override
            public void onFailed(TubeException error) {
                callback.accept(null);
            }
        });
    }

    /**
     * Creates the directory if it is missing and accepts it only if it then exists and is
     * writable. On success it also sets apkPath to the fixed update file name inside it, which
     * getApkFile relies on when it returns new File(apkPath).
     */
    private boolean isDirectoryUsable(File dirFile) {

        if (dirFile == null) {
            Logger7.debug("TVUpdate", "directoryEnable  dirFile  is  null....");
            return false;
        }
        Logger7.debug("TVUpdate", "directoryEnable  dirFile  is " + dirFile);
        if (!dirFile.exists()) {
            boolean result = dirFile.mkdirs();
            Logger7.debug("TVUpdate", "directoryEnable  dirFile  is  not exists ....mkdir " + result);

        }
        if (dirFile.exists()) {
            boolean usable = dirFile.canWrite();
            Logger7.debug("TVUpdate", "directoryEnable  dirFile  exists....canWrite " + usable);
            if (!usable) {
                return false;
            }
            File downFile = new File(dirFile, "egame_update.apk");
            this.apkPath = downFile.getAbsolutePath();

            Logger7.debug("TVUpdate", "directoryEnable  downFileEnable....");
            return true;
        }
        Logger7.debug("TVUpdate", "directoryEnable  is  false....");
        return false;
    }

    /**
     * Acts only for the two channel codes it checks; any other code does nothing, and the code
     * must be numeric or parseInt throws. The package set before the try is replaced inside it,
     * and the catch retries the same launch with an added launcher category.
     */
    private void jumpToAppStore(Context context) {
        int code = Integer.parseInt(AppInfo.getChannelCode());
        if (code == 70000054 || code == 70000057) {
            Intent intent = new Intent();
            intent.putExtra("extraKey", "jumpId=8&appPkg=cn.egame.terminal.cloudtv&appId=614");
            intent.setPackage("com.amt.appstore");
            try {
                intent.setAction("com.amt.appstore.action.LAUNCHER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.amt.appstore.jx");
                context.startActivity(intent);
            } catch (Exception e) {
                intent.setAction("com.amt.appstore.action.LAUNCHER");
                intent.addCategory("com.amt.appstore.category.LAUNCHER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.amt.appstore.jx");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Handles three cases. A finished download launches the installer. A visible progress area
     * means a download is already running, so it only toasts. Otherwise it shows the progress area
     * and starts a worker thread. The URL comes from btn_install's tag, which show() sets only
     * outside the two special channels.
     */
    private void installApk() {

        final String updateUrl = (String) findViewById(R.id.btn_install).getTag();
        if (downloaded) {
            File destFile = getApkFile();
            Logger7.debug("TVUpdate", "install destFile is  " + destFile);
            Intent installIntent = FileIntentHelper.createInstallIntent(destFile, "cn.egame.terminal.cloudtv.fileProvider");
            getContext().startActivity(installIntent);
            return;
        }
        if (progressLayout.getVisibility() == View.VISIBLE) {
            ToastLogger.info("请等待安装包下载完成");
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    Response2 response = HttpRequestHelper.requestSync(AppContextProvider.getContext(), updateUrl, null);
                    // Toast codes: -2 means no response, -1 means no usable file location, and -3
                    // means an I/O failure while reading or writing.
                    if (response == null) {
                        showError("-2");
                    } else {
                        File destFile = getApkFile();
                        if (destFile == null) {
                            showError("-1");
                            return;
                        }
                        // Any earlier package at the same path is removed before the new one is
                        // written.
                        if (destFile.exists()) {
                            boolean ret = destFile.delete();
                            Logger7.info("file exits ,delete " + ret);
                        }
                        Logger7.debug("download", destFile.getAbsolutePath());
                        in = response.getBody();
                        out = new BufferedOutputStream(new FileOutputStream(destFile, false));
                        // Reads in 1 MiB chunks. Each read's length goes to the bar, whose maximum
                        // show() set to the file size, so progress is counted in bytes.
                        byte[] buffer = new byte[1024 * 1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            EgameUpdateDialog.reportProgress(EgameUpdateDialog.this, len);
                        }
                        // Posted after every progress post, so it runs last; setting downloaded
                        // and then calling updateProgress is what launches the installer.
                        progressBar.post(new Runnable() {
                            @Override
                            public void run() {
                                EgameUpdateDialog.setDownloaded(EgameUpdateDialog.this, true);
                                updateProgress(progressBar.getProgress());
                            }
                        });
                    }
                } catch (IOException e) {
                    showError("-3");
                    e.printStackTrace();
                } finally {
                    // Runs on every exit path, including the early return when no file location
                    // was found.
                    IoUtils.closeStreams(in, out);
                }
            }
        }).start();
    }

    @Nullable
    private File getApkFile() {
        if (!TextUtils.isEmpty(this.apkPath)) {
            if (apkPath.contains("/data/data")) {
                try {
                    // chmod 644 makes the file world-readable; exec only starts the process, and
                    // its exit status is not checked.
                    Runtime.getRuntime().exec("chmod 644 " + apkPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return new File(this.apkPath);
        }
        String externalStorageState = Environment.getExternalStorageState();
        File directory;
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            Logger7.debug("TVUpdate", "ExternalStorage  MEDIA_MOUNTED....");
            directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/egame/downloader/");
            if (isDirectoryUsable(directory)) {
                return new File(apkPath);
            }
        }
        String usbPath = SystemUtil.getUsbPath(getContext());
        Logger7.debug("TVUpdate", "usbPath is " + usbPath);
        if (!TextUtils.isEmpty(usbPath)) {
            directory = new File(usbPath + "/egame/downloader/");
            if (isDirectoryUsable(directory)) {
                return new File(apkPath);
            }
        }

        directory = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Logger7.debug("TVUpdate", "ExternalFilesDir is " + directory);
        if (isDirectoryUsable(directory)) {
            return new File(apkPath);
        }
        String dataFilePath = getContext().getFilesDir() + File.separator + "egame/";
        Logger7.debug("TVUpdate", "dataFilePath is " + dataFilePath);
        File dataFileDir = new File(dataFilePath);
        if (!dataFileDir.exists()) {
            boolean result = dataFileDir.mkdir();
            Logger7.debug("TVUpdate", "dataFileDir not exists makedir result " + result);
        }
        if (dataFileDir.exists()) {
            Logger7.debug("TVUpdate", "dataFileDir exists ....");
            FileUtils3.makeAccessible(dataFileDir);
            if (dataFilePath.contains("/data")) {
                // chmod 755 lets other users list and enter the folder, pairing with the 644
                // applied to the file on later calls.
                String command = "chmod 755 " + dataFilePath;
                try {
                    Runtime.getRuntime().exec(command);
                    Logger7.debug("TVUpdate", "chmod 755 " + dataFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File destFile = new File(dataFilePath, "egame_update.apk");
                this.apkPath = destFile.getAbsolutePath();
                return destFile;
            }
        }
        return null;
    }

    /**
     * Android N and later need a mode flag; FROM_HTML_MODE_LEGACY matches the older
     * single-argument parsing.
     */
    @SuppressWarnings("deprecation")
    private static Spanned toSpanned(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /**
     * Posts to the UI thread because the download worker calls it. Hiding progressLayout also
     * clears the running-download guard in installApk, so the next click can retry.
     */
    private void showError(final String code) {
        progressLayout.post(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.INVISIBLE);
                ToastLogger.show("下载安装包失败！" + code);
            }
        });
    }

    /**
     * 显示软件升级窗口
     */
    public static EgameUpdateDialog show(Context context, UpdateBean update, int from) {
        // Each call builds a fresh dialog and overwrites instance and the static version and force
        // fields; the dialog cannot be cancelled with back. Tracking gets 2 for a forced update
        // and 1 otherwise.
        instance = new EgameUpdateDialog(context);

        versionCode = String.valueOf(update.getVersionCode());
        forceUpdate = update.isForceUpdate();

        EventTracker.create(context, "g_update_show").
                setFrom(from).setParams(forceUpdate ? "2" : "1", update.getNew_version());

        instance.setCancelable(false);
        String channelCode = AppInfo.getChannelCode();

        // For these two channels, the button tag and progress maximum are not set, since
        // startUpdate runs AppUpdateTask here instead of installApk. A forced update locks the
        // install button, moves focus to the exit button and starts at once.
        if (channelCode.equals("70000008") || channelCode.equals("70000009")) {
            String defaultVersion = "发现新版本";
            String defaultContent = "发现新版本，点击升级";
            // When shouldUpdate is false, both labels get fixed defaults whatever the server text
            // is.
            if (update.shouldUpdate()) {
                if (!TextUtils.isEmpty(update.getUpgrade_alert())) {
                    instance.update_content.setText(toSpanned(update.getUpgrade_alert()));
                } else {
                    instance.update_content.setText(defaultContent);
                }
                if (!TextUtils.isEmpty(update.getVersion_name())) {
                    instance.update_version.setText(context.getString(R.string.update_version_name, update.getVersion_name()));
                } else {
                    instance.update_version.setText(defaultVersion);
                }
            } else {
                instance.update_content.setText("发现新版本，点击升级");
                instance.update_version.setText("发现新版本");
            }

            // btn_extra's tag carries the force flag; onExtraButtonClick reads it back when
            // posting the exit event.
            instance.btn_extra.setTag(Boolean.valueOf(forceUpdate));
            if (forceUpdate) {
                instance.btn_install.setEnabled(false);
                instance.btn_install.setText("升级中");
                instance.btn_install.setFocusable(false);
                instance.btn_extra.setText(R.string.update_exit_app);
                instance.btn_extra.requestFocus();

                instance.startUpdate(updateCallback);
            } else {
                instance.btn_install.setEnabled(true);
                instance.btn_install.setFocusable(true);
            }
        } else {

            if (!TextUtils.isEmpty(update.getUpgrade_alert())) {
                instance.update_content.setText(toSpanned(update.getUpgrade_alert()));
            }
            instance.update_version.setText(context.getString(R.string.update_version_name, update.getVersion_name()));
            // installApk reads the download URL back from this tag.
            instance.btn_install.setTag(update.getDownload_url());
            // The bar's maximum is the file size, so updateProgress turns byte counts into a
            // percentage.
            instance.progressBar.setMax(update.getFile_size());
            forceUpdate = update.isForceUpdate();
            instance.btn_extra.setTag(Boolean.valueOf(forceUpdate));
            // A forced update starts downloading immediately; an optional one waits for the
            // install button.
            if (forceUpdate) {
                instance.btn_extra.setText(R.string.update_exit_app);
                instance.startUpdate(updateCallback);
            }

        }

        instance.show();

        return instance;
    }

    /**
     * Logs tracking code 3 for forced and 5 for optional updates. For the two special channels, it
     * locks the install button, shows the tips, and runs AppUpdateTask on the shared thread pool;
     * for any other channel, it starts installApk.
     */
    private void startUpdate(RequestCallback callBack) {

        if (forceUpdate) {
            EventTracker.create(context, "g_update").setDsFrom(new DSFrom(13)).setParams("3", versionCode);
        } else {
            EventTracker.create(context, "g_update").setDsFrom(new DSFrom(13)).setParams("5", versionCode);
        }
        String channelCode = AppInfo.getChannelCode();
        if (channelCode.equals("70000008") || channelCode.equals("70000009")) {
            instance.btn_install.setEnabled(false);
            instance.btn_install.setClickable(false);
            instance.btn_install.setText("升级中");
            instance.btn_install.setFocusable(false);
            instance.tv_tips.setVisibility(View.VISIBLE);

            new AppUpdateTask<>(callBack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            installApk();
        }
    }

    /**
     * Gives both buttons a circular tinted selector background built from the dialog's context.
     */
    public void applyButtonBackgrounds() {
        ViewCompat.setBackground(btn_extra, ShapeDrawables.createCircleTintSelector(getContext()));
        ViewCompat.setBackground(btn_install, ShapeDrawables.createCircleTintSelector(getContext()));
    }

    /**
     * The label is progress divided by one percent of the maximum. For example, a maximum of
     * 5,000,000 bytes gives a step of 50,000, so 2,500,000 shows 50%. Once downloaded is true,
     * each call also launches the installer for getApkFile().
     */
    public void updateProgress(int progress) {
        tv_progress.setText(String.format(Locale.CHINA, "%d%%", Integer.valueOf(progress / (progressBar.getMax() / 100))));
        progressBar.setProgress(progress);
        if (downloaded) {
            Intent installIntent = FileIntentHelper.createInstallIntent(getApkFile(), "cn.egame.terminal.cloudtv.fileProvider");
            getContext().startActivity(installIntent);
        }
    }

    /**
     * Tracks 4 for forced and 2 for optional updates. With a tag, it posts ExitAppEvent carrying
     * the boolean force flag from the tag, then dismisses; without a tag, it only dismisses.
     */
    @OnClick(R.id.btn_extra)
    public void onExtraButtonClick(View v) {
        EventTracker.create(context, "g_update").setDsFrom(new DSFrom(13)).setParams(forceUpdate ? "4" : "2", versionCode);

        if (v.getTag() == null) {
            dismiss();
        } else {
            forceUpdate = (boolean) v.getTag();
            EventBus.getDefault().post(new ExitAppEvent(forceUpdate));
            dismiss();
        }
    }

    /**
     * Tracks 1, then hands the two app-store channels to jumpToAppStore and every other channel to
     * startUpdate.
     */
    @OnClick(R.id.btn_install)
    public void onUpdateClick(View v) {
        EventTracker.create(context, "g_update").setDsFrom(new DSFrom(13)).setParams("1", versionCode);

        String channelCode = AppInfo.getChannelCode();
        if (channelCode.equals("70000054") || channelCode.equals("70000057")) { //江西渠道跳转应用商店升级
            Logger7.debug(TAG, "江西升级 channelCode = " + channelCode);
            jumpToAppStore(context);
        } else {
            startUpdate(updateCallback);
        }
    }

    /**
     * Static wrappers that reach private members through a given dialog; the download worker in
     * installApk uses reportProgress and setDownloaded.
     */
    public static File getDownloadFile(EgameUpdateDialog updateDialog) {
        return updateDialog.getApkFile();
    }

    public static void showDownloadError(EgameUpdateDialog updateDialog, String code) {
        updateDialog.showError(code);
    }

    public static void reportProgress(EgameUpdateDialog updateDialog, int progress) {
        updateDialog.addProgress(progress);
    }

    /**
     * Returns the value just stored. Call it on the UI thread, as installApk does, since it
     * changes what updateProgress does next.
     */
    public static boolean setDownloaded(EgameUpdateDialog updateDialog, boolean downloaded) {
        updateDialog.downloaded = downloaded;
        return updateDialog.downloaded;
    }

}
