/*
 * Small file helpers over the app's internal files directory and assets: building and creating
 * paths, reading whole text files into one string, and writing or appending text. Readers join
 * lines with no separator. The reading and writing methods catch their I/O errors and signal them
 * through the return value instead of throwing.
 */
package com.controller.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.IoUtils;

public class FileUtils2 {

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }


    /**
     * Creates only the last path level with mkdir and ignores its result, so the same absolute
     * path comes back whether or not creation succeeded.
     */
    public static String getOrCreateDir(Context context, String dirName) {
        String path = getFilesDirPath(context) + File.separator + dirName;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
            return file.getAbsolutePath();
        } else {
            return file.getAbsolutePath();
        }
    }

    /**
     * Creates the directory as a side effect even when the JSON file is absent, and returns an
     * empty string, not null, if the file does not exist.
     */
    public static String getJsonFilePath(Context context, String dirName, String fileNameWithoutSuffix) {
        String path = getOrCreateDir(context, dirName) + File.separator + fileNameWithoutSuffix + ".json";
        File file = new File(path);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    public static String readAssetText(String fileName, Context context) {
        String text = "";
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            streamReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            reader = new BufferedReader(streamReader);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines are concatenated without line breaks, so an asset with "a" and "b" on two
                // lines reads as "ab". Any exception returns null instead.
                text += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the reader also closes streamReader; closing that again does nothing.
            IoUtils.closeStreams(reader, streamReader);
        }
        return text;
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return file.delete();
    }

    /**
     * @param content   待写入内容
     * @param packName  文件夹名字
     * @param target    文件路径
     * @param appending 是否追加模式
     * @return 是否写入成功
     */
    public static boolean writeFileWithDir(String content, String packName, String target, boolean appending) {
        boolean flag = false;
        // Empty or null content writes nothing and returns false.
        if (!TextUtils.isEmpty(content)) {
            // packName is created along with all missing parents; an empty packName, as writeFile
            // passes, skips this step.
            if (!TextUtils.isEmpty(packName)) {
                File path = new File(packName);
                if (!path.exists()) {
                    path.mkdirs();
                }
            }
            int i = content.length();
            File file = new File(target);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream output = new FileOutputStream(file, appending);
                try {
                    byte[] nm = new byte[i];
                    // getBytes uses the platform default charset. In append mode each write is
                    // followed by "||", so two appended writes of "x" and "y" leave "x||y||".
                    output.write(content.getBytes());
                    if (appending)
                        output.write("||".getBytes());
                    output.flush();
                    // This becomes true only after the write and flush succeed. Any failure,
                    // including one from createNewFile or from opening the stream, leaves it
                    // false.
                    flag = true;
                } catch (IOException e) {
                    flag = false;
                } finally {
                    output.close();
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError oe) {
                oe.printStackTrace();
            }
        }
        return flag;
    }


    /**
     * @param content   待写入内容
     * @param filePath  文件路径
     * @param appending 是否追加模式
     * @return 是否写入成功
     */
    public static boolean writeFile(String content, String filePath, boolean appending) {
        return writeFileWithDir(content, "", filePath, appending);
    }

    /**
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String readFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;
        File file = new File(filePath);
        if (!file.exists())
            return null;
        BufferedReader reader = null;
        StringBuffer sbf = new StringBuffer();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));
            String tempStr;
            while ((tempStr = reader.readLine()) != null) {
                sbf.append(tempStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // On a read error the lines gathered so far are still returned, joined without separators
        // and trimmed. An empty or missing path returns null.
        return sbf.toString().trim();
    }
}
