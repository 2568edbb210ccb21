package com.cloud.cyber.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps a Context so files packaged in the APK assets can be compared with, and copied onto, the
 * file system.
 */
public class Asset {
    private Context mContext;

    public Asset(Context context) {
        mContext = context;
    }

    /**
     * 判断文件版本是否一致
     */
    public boolean checkVersion(String asset, String filePath) {
        boolean sameVersion = false;
        try {
            InputStream assetIS = mContext.getResources().getAssets().open(asset);
            InputStream fileIS = new FileInputStream(filePath);
            sameVersion = true;
            if (null != assetIS) {
                int ch;
                while ((ch = assetIS.read()) != -1) {
                    if (ch != fileIS.read()) {
                        sameVersion = false;
                        break;
                    }
                }
                assetIS.close();
                fileIS.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            sameVersion = false;
        }

        return sameVersion;
    }

    /**
     * Overwrites dstDir/asset with the asset contents in 1 KB chunks. Any directories in the asset
     * name must already exist under dstDir. Returns false on any IOException.
     */
    public boolean copyAsset(String asset, String dstDir) {
        try {
            InputStream assetIS = mContext.getResources().getAssets().open(asset);
            OutputStream dstOS = new FileOutputStream(dstDir + "/" + asset);
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = assetIS.read(buffer)) != -1) {
                dstOS.write(buffer, 0, length);
            }
            assetIS.close();
            dstOS.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
