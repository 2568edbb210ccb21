/*
 * Runs the system ping, or ping6 when IPv6 is configured, for a PingNetEntity and records the
 * output, the latency text and a success flag on that same entity. ping builds the command and
 * reads the process output line by line through append and getTime. It then decides the result,
 * and at the end it destroys the process if it is still running and closes the reader.
 */
package com.caltetix.utils;

import android.text.TextUtils;

import com.caltetix.CyberConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingNet {
    private static final String TAG="PingNet";
    /**
     * Keeps only lines that contain "ttl" in any letter case; a null buffer, empty text or any
     * other line is dropped.
     */
    private static void append(final StringBuffer sb, final String str) {
        if (sb == null || TextUtils.isEmpty(str) || str.toLowerCase().contains("ttl")==false)
            return;
        sb.append(str);
    }


    /**
     * Returns the text after "time=" on the last line that contains it, or null if no line does.
     * For "64 bytes from host: icmp_seq=1 ttl=57 time=12.3 ms" it gives "12.3 ms", with the unit
     * included.
     */
    private static String getTime(String result){
        String ans=null;
        String strs[]=result.split("\n");
        for(String mn:strs){
            if(mn.contains("time=")){
                ans=mn.substring(mn.indexOf("time=")+"time=".length());

            }
        }
        return ans;
    }


    /**
     * ping 指定ip并记录延迟
     */
    public static PingNetEntity ping(final PingNetEntity pingEntity) {
        java.lang.Process process = null;
        String line = null;
        BufferedReader reader = null;
        try {
            String cmd=null;
            if(CyberConfig.IS_IPV6){
                // -c sets the number of echo requests and -w 1 sets a one-second deadline for the
                // whole run.
                cmd = "ping6 -c " + pingEntity.getPingCount() + " -w 1 " +
                        pingEntity.getIp();
            }else{
                cmd = "ping -c " + pingEntity.getPingCount() + " -w 1 " +
                        pingEntity.getIp();
            }

            process = Runtime.getRuntime().exec(cmd);
            if (process == null) {
                append(pingEntity.getResultBuffer(), "ping error");
                pingEntity.setPingTime(null);
                pingEntity.setResult(false);
                return pingEntity;
            } else {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    append(pingEntity.getResultBuffer(), line);
                    // Each line is checked on its own and a null result leaves the stored time
                    // alone, so the time from the last reply line wins.
                    String timeStr=getTime(line);
                    if(timeStr != null){
                        pingEntity.setPingTime(timeStr);
                    }
                }
            }
            // With a count of 1 the result flag is set whenever ping printed any output, and the
            // exit code is not checked.
            if (pingEntity.getPingCount() == 1) {
                if (!TextUtils.isEmpty(pingEntity.getResultBuffer().toString())) {
                    pingEntity.setResult(true);
                } else {
                    append(pingEntity.getResultBuffer(), "ping error");
                }
            } else {
                // With more than one request the result follows the exit code, where 0 means
                // success.
                if (process.waitFor() == 0) {
                    append(pingEntity.getResultBuffer(), "exec cmd success:" + cmd);
                    pingEntity.setResult(true);
                } else {
                    append(pingEntity.getResultBuffer(), "exec cmd fail.");
                    pingEntity.setPingTime(null);
                    pingEntity.setResult(false);
                }
                append(pingEntity.getResultBuffer(), "exec finished.");
            }
        } catch (Exception e) {
            append(pingEntity.getResultBuffer(), "ping error");
            pingEntity.setPingTime(null);
            pingEntity.setResult(false);
        } finally {
            if (process != null) {
                try {
                    // exitValue throws while the child is still running, which leads to destroy; a
                    // process that has already finished is left as it is.
                    process.exitValue();
                } catch (Exception e) {
                    // 子进程尚未退出，强制结束
                    try {
                        process.destroy();
                    } catch (Exception e1) {
                    }
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }


            }
        }
        return pingEntity;
    }

}
