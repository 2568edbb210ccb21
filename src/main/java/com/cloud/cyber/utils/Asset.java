/*
 * Compares a bundled app asset with a file on disk, and copies assets out to a directory, by
 * streaming bytes from the context's AssetManager. Each method returns false on any IOException.
 * Each closes its streams again in a finally block through closeQuietly, so a failed open or read
 * leaves no stream open.
 */
package com.cloud.cyber.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        InputStream assetIS = null;
        InputStream fileIS = null;
        try {
            assetIS = mContext.getResources().getAssets().open(asset);
            fileIS = new FileInputStream(filePath);
            // This starts as true only once both streams are open. An IOException from either
            // open, such as a missing file, skips this step and ends with false.
            sameVersion = true;
            if (null != assetIS) {
                int ch;
                // Reads both streams one byte at a time. The first differing byte gives false, and
                // so does the file ending early, because read returns -1, which never equals a
                // byte value of 0-255.
                while ((ch = assetIS.read()) != -1) {
                    if (ch != fileIS.read()) {
                        sameVersion = false;
                        break;
                    }
                }
                // A file longer than the asset still has bytes left after the asset ends, so it
                // also counts as different.
                if (sameVersion && fileIS.read() != -1) {
                    sameVersion = false;
                }
                assetIS.close();
                fileIS.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            sameVersion = false;
        } finally {
            closeQuietly(assetIS);
            closeQuietly(fileIS);
        }

        return sameVersion;
    }

    public boolean copyAsset(String asset, String dstDir) {
        InputStream assetIS = null;
        OutputStream dstOS = null;
        try {
            assetIS = mContext.getResources().getAssets().open(asset);
            // The target is dstDir plus "/" plus the asset name. Any folders in the asset name
            // must already exist, or the open fails and false is returned. An existing file is
            // truncated.
            dstOS = new FileOutputStream(dstDir + "/" + asset);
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
        } finally {
            closeQuietly(assetIS);
            closeQuietly(dstOS);
        }

        return true;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
