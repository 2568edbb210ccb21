package com.cloud.cyber.utils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Appends to the file, creating it if absent. It is class-synchronized so concurrent appends
     * do not interleave. The buffer is flushed before true is returned, so a flush failure yields false.
     */
    public static synchronized boolean saveTs2Local(byte[] bytes, File TsFile){
        OutputStream os=null;
        BufferedOutputStream bos =null;
        try{
            os = new FileOutputStream(TsFile.getAbsolutePath(), true);
            bos = new BufferedOutputStream(os);
            bos.write(bytes);
            bos.flush();
            return true;
        }catch (Exception e){
            CloudLogUtil.e("CloudSDK","写入文件错误:"+ Log.getStackTraceString(e));
        }finally {
            if(bos !=null){
                try{
                    // Closing bos flushes the buffer and closes os. The os.close below is a second
                    // close.
                    bos.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(os!=null){
                try{
                    os.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
