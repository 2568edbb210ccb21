/*
 * Process-wide singleton for device settings. Creating it logs Build details, copies a bundled
 * settings.db resource into app-private files and opens that copy read-only. getTerminalId,
 * getJoyKeymap and getJoyMotionMethod query the copy with progressively looser matches and fall
 * back to defaults. The class also maps decoder names to an ES or TS stream type, lists decoder
 * plugin libraries, loads chip-specific native libraries and reads system properties through
 * reflection. destroy closes the database and clears the singleton, so the next getSetting call
 * rebuilds it and copies the database again.
 */
package com.cloud.cyber;

import static com.caltetix.CyberConstants.CYBERSDK;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.cloud.cyber.bean.Decoder;
import com.cloud.cyber.jni.CyberNative;
import com.cloud.cyber.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.lang.reflect.Method;

public class Setting {
    private static Setting mSetting = null;
    private Context mContext;
    /**
     * Reflection handles for SystemProperties.get, resolved by classInit and shared by every call
     * to get.
     */
    private static Class<?> mClassType = null;
    private static Method mGetMethod = null;
    private static final String TAG = CYBERSDK;

    private static final int CalteTix_ES = 1;
    private static final int CalteTix_TS = 2;
    /**
     * Stays TS until setDecodeStreamType recognises a decoder name.
     */
    private int decoderSreamType = CalteTix_TS;

    /**
     * Stays -1 until setTerminalType is called.
     */
    private int mTerminalType = -1;

    private static final String DBNAME = "settings.db";

    /**
     * Stays null when copying or opening the database fails, because the constructor only logs the
     * exception.
     */
    private SQLiteDatabase mDb = null;
    private String mLoginUrl = "";

    private Setting(Context context) {
        mContext = context;
        SystemInfo();
        try {
            // The copy runs on every construction and overwrites the previous file before it is
            // opened.
            cpDatabaseFromResource();
            mDb = SQLiteDatabase.openDatabase(mContext.getFileStreamPath(DBNAME).getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            LogUtil.e(CYBERSDK, e.toString());
        }
    }

    private static void classInit() {
        try {
            // If either lookup throws, the exception is printed and mGetMethod stays null, so get
            // catches the failing invoke and returns null.
            if (mClassType == null) {
                mClassType = Class.forName("android.os.SystemProperties");
                mGetMethod = mClassType.getDeclaredMethod("get", String.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String get(String key) {
        classInit();
        try {
            // SystemProperties.get is static, so invoke ignores the receiver passed here.
            return (String) mGetMethod.invoke(mClassType, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setLoginUrl(String url) {
        this.mLoginUrl = url;
    }

    public String getLoginUrl() {
        return this.mLoginUrl;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; only the call that
     * creates the instance uses its context, and later calls ignore theirs.
     */
    public static synchronized Setting getSetting(Context context) {
        if (mSetting == null) {
            LogUtil.i(TAG, "new Setting");
            mSetting = new Setting(context);
        } else {
            LogUtil.i(TAG, "Setting not's null");
        }

        return mSetting;
    }

    public void setTerminalType(int type) {
        mTerminalType = type;
    }

    public int getTerminalType() {
        return mTerminalType;
    }

    private void SystemInfo() {
        LogUtil.i(TAG, "SystemInfo:VERSION:" + Build.VERSION.SDK_INT);
        LogUtil.i(TAG, "SystemInfo:BOARD:" + Build.BOARD);
        LogUtil.i(TAG, "SystemInfo:BOOTLOADER:" + Build.BOOTLOADER);
        LogUtil.i(TAG, "SystemInfo:BRAND:" + Build.BRAND);
        LogUtil.i(TAG, "SystemInfo:CPU_ABI:" + Build.CPU_ABI);
        LogUtil.i(TAG, "SystemInfo:CPU_ABI2:" + Build.CPU_ABI2);
        LogUtil.i(TAG, "SystemInfo:DEVICE:" + Build.DEVICE);
        LogUtil.i(TAG, "SystemInfo:DISPLAY:" + Build.DISPLAY);
        LogUtil.i(TAG, "SystemInfo:FINGERPRINT:" + Build.FINGERPRINT);
        LogUtil.i(TAG, "SystemInfo:HARDWARE:" + Build.HARDWARE);
        LogUtil.i(TAG, "SystemInfo:HOST:" + Build.HOST);
        LogUtil.i(TAG, "SystemInfo:ID:" + Build.ID);
        LogUtil.i(TAG, "SystemInfo:MANUFACTURER:" + Build.MANUFACTURER);
        LogUtil.i(TAG, "SystemInfo:MODEL:" + Build.MODEL);
        LogUtil.i(TAG, "SystemInfo:PRODUCT:" + Build.PRODUCT);
        LogUtil.i(TAG, "SystemInfo:RADIO:" + Build.RADIO);
        LogUtil.i(TAG, "SystemInfo:SERIAL:" + Build.SERIAL);
        LogUtil.i(TAG, "SystemInfo:TAGS:" + Build.TAGS);
        LogUtil.i(TAG, "SystemInfo:TIME:" + Build.TIME);
        LogUtil.i(TAG, "SystemInfo:TYPE:" + Build.TYPE);
        LogUtil.i(TAG, "SystemInfo:UNKNOWN:" + Build.UNKNOWN);
        LogUtil.i(TAG, "SystemInfo:USER:" + Build.USER);
        LogUtil.i(TAG, "SystemInfo:getRadioVersion:" + Build.getRadioVersion());

    }

    public String[] decoderList() {

        // Prefers the lib directory beside the app's files directory and falls back to
        // /system/lib; returns null when neither exists.
        File dir = new File(mContext.getFilesDir().getParent() + "/lib");
        if (!dir.exists()) {
            dir = new File("/system/lib");
            if (!dir.exists()) {
                return null;
            }
        }

        String[] files = dir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("libCyberPlayer_");
            }
        });

        for (int i = 0; i < files.length; i++) {
            // Strips the prefix and the extension, so libCyberPlayer_X.so becomes X.
            String ext = files[i].substring("libCyberPlayer_".length(),
                    files[i].lastIndexOf('.'));
            files[i] = ext;
        }

        return files;
    }

    private void cpDatabaseFromResource() {
        try {

            // Reads settings.db from the class loader's resources and copies it in 4 KB chunks;
            // any failure, including a missing resource, is only logged.
            InputStream input = getClass().getClassLoader().getResourceAsStream(DBNAME);

            /* 输入流 写到 输出流 */
            FileOutputStream output = mContext.openFileOutput(DBNAME, Context.MODE_PRIVATE);
            byte[] buffer = new byte[4096];
            int size;
            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }

            input.close();
            output.close();
        } catch (Exception e) {
            LogUtil.e(CYBERSDK, e.toString());
        }
    }

    public int getTerminalId() {
        String queryStr = "SELECT  id FROM   terminal_info WHERE   hardware = ? AND model = ? AND device = ?";
        // Adds three more branches, giving four SELECTs that line up in order with the four
        // argument groups below.
        for (int i = 1; i < 4; i++) {
            queryStr += " UNION ALL SELECT  id FROM   terminal_info WHERE   hardware = ? AND model = ? AND device = ?";
        }

        // Each argument group loosens the match. The first needs exact hardware, model and device,
        // the second a blank device, the third a blank model, and the fourth only hardware with
        // both others blank. A blank means the stored column holds an empty string.
        Cursor cursor = mDb.rawQuery(queryStr, new String[]
                {
                        //0
                        Build.HARDWARE, Build.MODEL, Build.DEVICE,
                        //1
                        Build.HARDWARE, Build.MODEL, "",
                        //2
                        Build.HARDWARE, "", Build.DEVICE,
                        //3
                        Build.HARDWARE, "", ""
                });

        int id = 0;

        // The break means only the first row is read; when there are no rows, the id stays 0.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));

            break;
        }

        cursor.close();
        return id;
    }

    public String autoDecoder() {
        String decoder = Decoder.MEDIACODEC_LOWDELAY.toString();
        if (Build.VERSION.SDK_INT < 23) {
            decoder = Decoder.FFMPEG.toString();
        }
        return Decoder.MEDIACODEC_LOWDELAY.toString();
    }

    public String autoDecoder(int t) {
        return Decoder.MEDIACODEC_LOWDELAY.toString();
    }
    /**
     * Each test is independent and sets ES or TS. A name that matches none of them leaves the
     * current value unchanged, which is TS by default.
     */
    public void setDecodeStreamType(String decoderType){

        if(Decoder.MEDIACODEC_LOWDELAY.toString().equals(decoderType)
                || Decoder.MEDIACODEC.toString().equals(decoderType)){
            decoderSreamType = CalteTix_ES;
        }

        if(Decoder.AMLOGIC_DM.toString().equals(decoderType)
                || Decoder.FFMPEG.toString().equals(decoderType)){
            decoderSreamType = CalteTix_ES;
        }

        if(Decoder.MSTAR6A801.toString().equals(decoderType)
                || Decoder.MTK8685.toString().equals(decoderType)){
            decoderSreamType = CalteTix_ES;
        }

        if(Decoder.HI3716_4_2.toString().equals(decoderType)
                || Decoder.HI3716_4_2V200.toString().equals(decoderType)){
            decoderSreamType = CalteTix_TS;
        }

        if(Decoder.HI3751_V800.toString().equals(decoderType)
                || Decoder.HI3716_4_0.toString().equals(decoderType)
                || Decoder.HI3796_MV100.toString().equals(decoderType)){
            decoderSreamType = CalteTix_TS;
        }

        if(Decoder.HI3719.toString().equals(decoderType)
                || Decoder.OMXAL.toString().equals(decoderType)
                || Decoder.MTK8658.toString().equals(decoderType)){
            decoderSreamType = CalteTix_TS;
        }
    }

    public int getDecoderStreamType(){
        LogUtil.i(TAG, "decoderSreamType == " + decoderSreamType);
        return decoderSreamType;
    }
    public void loadDependLibs(String dependType) {
        // Built from the package name; only the esplayer check below scans this directory.
        String librariesPath = "/data/data/" + mContext.getPackageName()
                + "/lib/";

        LogUtil.i(CYBERSDK, "Load Dependent Libs Path:" + librariesPath);
        // For amlogic: if /system/lib lacks libesplayer.so or libaacdec.so, aacdec is loaded from
        // the app's own native libraries, and esplayer too when libesplayer.so is in the app's lib
        // directory. When both are present in /system/lib, this branch loads nothing.
        if ("amlogic".equals(dependType)) {
            File dir = new File("/system/lib/");

            boolean isAacDecNoExist = true;
            boolean isEspNoExist = true;
            File[] fileArray = dir.listFiles();
            for (int count = 0; count < fileArray.length; count++) {
                if ("libesplayer.so".equals((fileArray[count].getName())
                        .toString())) {
                    isEspNoExist = false;
                } else if ("libaacdec.so".equals((fileArray[count].getName())
                        .toString())) {
                    isAacDecNoExist = false;
                }
            }

            if (isAacDecNoExist || isEspNoExist) {
                LogUtil.i(CYBERSDK, "load apk lib");
                // System.loadLibrary looks for libaacdec.so on the app's native library path and
                // throws UnsatisfiedLinkError if it is not there.
                System.loadLibrary("aacdec");
                dir = new File(librariesPath);
                fileArray = dir.listFiles();
                for (int count = 0; fileArray != null && count < fileArray.length; count++) {
                    if ("libesplayer.so".equals((fileArray[count].getName())
                            .toString())) {
                        System.loadLibrary("esplayer");
                    }
                }
            }
        }

        // For amlogic_dm1002: the same check covers four libraries. If any one is missing, the
        // app's copies are loaded by name. Otherwise all four are loaded from /system/lib by
        // absolute path, in the same order as the app-copy branch.
        if ("amlogic_dm1002".equals(dependType)) {
            File dir = new File("/system/lib/");

            boolean isSysWriteServiceNoExist = true;
            boolean isEspNoExist = true;
            boolean isAacDecNoExist = true;
            boolean isAmavUtilsNoExist = true;

            if (dir != null) {
                File[] fileArray = dir.listFiles();
                if (fileArray != null && fileArray.length > 0) {
                    for (int count = 0; count < fileArray.length; count++) {
                        String name = fileArray[count].getName().toString();
                        if ("libesplayer.so".equals(name)) {
                            isEspNoExist = false;
                        } else if ("libaacdec.so".equals(name)) {
                            isAacDecNoExist = false;
                        } else if ("libsystemwriteservice.so".equals(name)) {
                            isSysWriteServiceNoExist = false;
                        } else if ("libamavutils.so".equals(name)) {
                            isAmavUtilsNoExist = false;
                        }
                    }
                }
            }

            if (isSysWriteServiceNoExist || isEspNoExist
                    || isAacDecNoExist || isAmavUtilsNoExist) {
                LogUtil.i(CYBERSDK, "1002 load apk lib");
                System.loadLibrary("systemwriteservice");
                System.loadLibrary("amavutils");
                System.loadLibrary("aacdec");
                dir = new File(librariesPath);

                if (dir == null) {
                    LogUtil.e(CYBERSDK, "1002 apk lib file is null");
                    return;
                }

                File[] fileArray = dir.listFiles();
                // An empty or unlistable app lib directory ends the method after the other three
                // libraries are loaded, which skips esplayer and the missing-library logs below.
                if (fileArray == null || fileArray.length == 0) {
                    LogUtil.e(CYBERSDK, "1002 apk lib fileArray is null or length = 0");
                    return;
                }

                for (int count = 0; count < fileArray.length; count++) {
                    String name = fileArray[count].getName().toString();
                    {
                        if ("libesplayer.so".equals(name)) {
                            System.loadLibrary("esplayer");
                        }
                    }
                }
            } else {
                LogUtil.i(CYBERSDK, "1002 load system lib");
                System.load("/system/lib/" + "libsystemwriteservice.so");
                System.load("/system/lib/" + "libamavutils.so");
                System.load("/system/lib/" + "libaacdec.so");
                System.load("/system/lib/" + "libesplayer.so");
            }

            // After loading, logs which of the four system copies were absent.
            if (isSysWriteServiceNoExist)
                LogUtil.i(CYBERSDK, "/system/lib/ not contains libsystemwriteservice.so");
            if (isAmavUtilsNoExist)
                LogUtil.i(CYBERSDK, "/system/lib/ not contains libamavutils.so");
            if (isAacDecNoExist)
                LogUtil.i(CYBERSDK, "/system/lib/ not contains libaacdec.so");
            if (isEspNoExist)
                LogUtil.i(CYBERSDK, "/system/lib/ not contains libesplayer.so");


        }
    }

    public String getJoyKeymap(int terminalId, String descriptor, String name) {
        String queryStr = "SELECT  keymap FROM   joy_info WHERE   terminal_id = ? AND descriptor = ? AND name = ?";
        // Adds one branch: the first query matches this terminal, the second terminal_id 0 with
        // the same descriptor and name.
        for (int i = 1; i < 2; i++) {
            queryStr += " UNION ALL SELECT  keymap FROM   joy_info WHERE   terminal_id = ? AND descriptor = ? AND name = ?";
        }

        Cursor cursor = mDb.rawQuery(queryStr, new String[]
                {
                        //0
                        terminalId + "", descriptor, name,
                        //1
                        0 + "", descriptor, name
                });

        // Stays empty unless a row is found or the pad name matches the built-in fallback below.
        String keymap = "";

        cursor.moveToFirst();
        // The first row the cursor returns is used, and the method returns at once.
        if (!cursor.isAfterLast()) {
            keymap = cursor.getString(cursor.getColumnIndex("keymap"));
            cursor.close();
            return keymap;
        }
        cursor.close();

        /* 如果没搜到，则做适配，否则取默认 */
        /* 适配手柄xbox360 */
        if (name.equalsIgnoreCase("Microsoft X-Box 360 pad")) {
            keymap = "100,97,96,99,102,103,104,105,109,108,106,107";
        }

        return keymap;
    }

    /**
     * Runs the same two-branch lookup as getJoyKeymap, but over the motion_method column, with the
     * same name-based fallback when no row is found.
     */
    public String getJoyMotionMethod(int terminalId, String descriptor, String name) {
        String queryStr = "SELECT  motion_method FROM   joy_info WHERE   terminal_id = ? AND descriptor = ? AND name = ?";
        for (int i = 1; i < 2; i++) {
            queryStr += " UNION ALL SELECT  motion_method FROM   joy_info WHERE   terminal_id = ? AND descriptor = ? AND name = ?";
        }

        Cursor cursor = mDb.rawQuery(queryStr, new String[]
                {
                        //0
                        terminalId + "", descriptor, name,
                        //1
                        0 + "", descriptor, name
                });

        String motion_method = "";

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            motion_method = cursor.getString(cursor.getColumnIndex("motion_method"));
            cursor.close();
            return motion_method;
        }
        cursor.close();

        /* 如果没搜到，则做适配，否则取默认 */
        /* 适配手柄xbox360 */
        if (name.equalsIgnoreCase("Microsoft X-Box 360 pad")) {
            motion_method = "mappingForXBox360";
        }

        return motion_method;

    }

    public String getCloudLibVersion() {
        return CyberNative.getCloudLibVersion();
    }

    public String getMacAddr() {
        // Returns the MAC address of the eth0 interface, read through the native library.
        return CyberNative.getMacAddr("eth0");
    }

    public String getSTBType() {
        return Build.MODEL;
    }

    /**
     * Clears the static instance, so a later getSetting call builds a fresh one and copies the
     * database again.
     */
    public void destroy() {
        mContext = null;
        mSetting = null;
        LogUtil.i(TAG, "setting destroy");
        // Closes the database only if it was opened and is still open.
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
            LogUtil.i(TAG, "DB close");
        }
    }

}
