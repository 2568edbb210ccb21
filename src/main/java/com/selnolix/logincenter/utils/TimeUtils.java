/*
 * Clock helpers: fetch server time asynchronously over HTTP, convert between Date and "MM/dd/yyyy
 * HH:mm:ss" strings, and decide whether a token is still within its lifetime. isTimeNotOverdue
 * measures elapsed seconds with the device clock, unless that clock reads earlier than a fixed
 * cutoff. In that case it needs the network and uses getNetTime's server Date instead. Every
 * result comes back through a CallBack, with failures reported as onError followed by onComplete.
 */
package com.selnolix.logincenter.utils;

import android.content.Context;

import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.dataloader.utils.AsyncExecutor;
import com.selnolix.logincenter.dataloader.utils.LogUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 获取网络时间
     *
     * @param callBack
     */
    public static void getNetTime(final CallBack<Date> callBack) {
        // The connection work runs in doInBackground; the Date it returns, or null, goes to
        // onPostExecute, which alone calls the callback.
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<Date>() {
            @Override
            public Date doInBackground() {
                try {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    // getDate reads the response's Date header in epoch milliseconds, so the
                    // result is the server's clock rather than the device's.
                    long ld = uc.getDate();
                    Date date = new Date(ld);
                    return date;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Date date) {
                if (date != null) {
                    callBack.onComplete(date);
                } else {
                    // On failure the caller gets onError with the code as a string, then
                    // onComplete(null); onComplete fires on both paths, and null content marks
                    // failure.
                    callBack.onError(String.format("%s", -1003));
                    callBack.onComplete(null);
                }
            }
        });
    }

    /**
     * 获取当前系统时间（默认格式MM/dd/yyyy HH:mm:ss）
     *
     * @return String 时间字符串 例如01/01/2016 00:00:00
     */
    public static String getTimeStr() {
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        return formatter.format(currentTime);
    }

    /**
     * 时间戳转为日期（默认格式MM/dd/yyyy HH:mm:ss）
     *
     * @param dateStr 时间字符串,时间格式为01/01/2016 00:00:00
     * @return Date 时间格式
     */
    public static Date timeStrToDate(String dateStr) {
        // 注意格式需要与上面一致，不然会出现异常
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        Date currentTime = null;
        try {
            // A string not matching the pattern yields null, because the ParseException is caught
            // and only printed.
            currentTime = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * 判断系统时钟是否注册时间之后
     *
     * @return boolean true 注册时间之后 false 注册时间之前
     */
    public static boolean isDateValid() {
        // Both sides pass through the same format and parse, so the comparison is at whole-second
        // precision; the strict after gives false at exactly the reference instant.
        return timeStrToDate(getTimeStr()).after(timeStrToDate("01/01/2016 00:00:00"));
    }

    /**
     * 判断是否过期
     *
     * @param startTime 秒 开始时间
     * @param expiresIn 多长时间后过期 秒
     * @param callBack
     */
    public static void isTimeNotOverdue(Context context, final long startTime, final long expiresIn, final CallBack<Boolean> callBack) {
        // A device time before the fixed cutoff is treated as unset, so elapsed time must come
        // from a server instead.
        Date curDate = timeStrToDate(getTimeStr());
        Date cmpDate = timeStrToDate("12/31/2017 00:00:00");

        LogUtil.vChen("_init_isTimeNotOverdue", "ErrorCode.SUCCESS");
        if (curDate.before(cmpDate)) {
            LogUtil.vChen("_init", " -----system time is illegal!!!");
            if (!CommonUtils.isNetworkConnected(context)) {
                callBack.onError(String.format("%s", -1002));
                callBack.onComplete(false);

                LogUtil.vChen("_init", "---------device off line");
            } else {
                getNetTime(new CallBack<Date>() {
                    @Override
                    public void onComplete(Date content) {
                        if (content != null) {
                            // Elapsed seconds = server millis / 1000 - startTime; e.g. 5000000 ms
                            // and startTime 1000 give 4000, and expiresIn 3600 then reports false,
                            // i.e. expired.
                            long duration = content.getTime() / 1000L - startTime;
                            callBack.onComplete(expiresIn > duration);
                            LogUtil.vChen("_init", "-------isTimeNotOverdue:token available： " + (expiresIn > duration));
                        } else {
                            // Null arrives only after getNetTime's onError, which the onError
                            // below already answered with false, so only a log is written here.
                            LogUtil.vChen("_init", "------get net time fail!!");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        callBack.onError(error);
                        callBack.onComplete(false);
                        LogUtil.vChen("_init", "-----------get net time fail!!");
                    }
                });
            }
        } else {
            long duration = System.currentTimeMillis() / 1000L - startTime;
            callBack.onComplete(expiresIn > duration);
            LogUtil.vChen("_init", "-------time not overdue： " + (expiresIn > duration));

        }
    }
}
