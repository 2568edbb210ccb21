/*
 * Collects static helpers that close streams, create and delete files and directories, and change
 * permissions through shell chmod commands. createFile and createDirectory return true when the
 * target already exists as the right kind, and otherwise report whether creation worked; neither
 * creates missing parents. DeleteFileOrDir sends files to deleteFile and everything else to
 * deleteDirectory, which recurses depth-first and stops at the first failure. The permission
 * helpers run chmod either directly or by writing it into a su process, and they turn an
 * IOException into an IllegalAccessError.
 */
package com.selnolix.logincenter.dataloader.utils;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * close IO
     *
     * @param closeables
     */
    public static void closeIO(Closeable... closeables) {
        // A null array and null entries are skipped, and a failing close is only printed, so every
        // non-null argument still gets a close attempt.
        if (null == closeables) return;

        for (Closeable cb : closeables) {
            if (null == cb) continue;

            try {
                cb.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 新建文件
     *
     * @param fullPath 文件的路径
     * @return
     */
    public static boolean createFile(String fullPath) {
        //1. 判断 file path 是否 合法
        if (TextUtils.isEmpty(fullPath)) {
            LogUtil.vChen("_create_file", "file path is null,Please check!!!:");
            return false;
        }
        //2. 判断文件是否存在 ，是否是文件夹
        File file = new File(fullPath);
        LogUtil.vChen("_create_file", "create dir path is ------:" + file.getPath() + "------dir exist :" + file.exists() + "------dir is dir:" + file.isDirectory());
        // A directory at this path does not count, and createNewFile then returns false, so the
        // method reports failure.
        if (file.exists() && file.isFile()) {
            return true;
        }
        try {
            // Returns false if the file appeared in the meantime, and throws IOException when a
            // parent directory is missing.
            boolean isSuccessCreate = file.createNewFile();
            LogUtil.vChen("_create_file", "create file path is :" + file.getPath() + "---is success:" + isSuccessCreate);
            return isSuccessCreate;
        } catch (IOException e) {
            LogUtil.vChen("_create_file", "create file path is :" + file.getPath() + "----error reason is:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 新建文件夹
     *
     * @param fullPath 文件的路径
     * @return
     */
    public static boolean createDirectory(String fullPath) {
        //1. 判断 file path 是否 合法
        if (TextUtils.isEmpty(fullPath)) {
            LogUtil.vChen("_creat_dir", "dir path is null,Please check!!!:");
            return false;
        }
        //2. 判断文件夹是否存在 ，是否是文件夹
        File file = new File(fullPath);
        LogUtil.vChen("_creat_dir", "create dir path is ------:" + file.getPath() + "------dir exist :" + file.exists() + "------dir is dir:" + file.isDirectory());
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        //3. 创建文件夹
        try {
            // mkdir creates only the last path element, so a missing parent makes this return
            // false, as does an existing regular file at the path.
            boolean isSuccess = file.mkdir();
            LogUtil.vChen("_creat_dir", "create dir path is ------:" + file.getPath() + "------is success :" + isSuccess);
            return isSuccess;
        } catch (Exception e) {
            LogUtil.vChen("_creat_dir", "create dir path is ------:" + file.getPath() + "------error reason is :" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static void setFileOrDirRW(String flag, String path) {
        try {
            LogUtil.vChen("_chmod", "change file or dir permission , chmod path :" + path + "---777");
            // Runtime.exec splits this single string on whitespace, so a path containing spaces
            // becomes several arguments.
            String command = "chmod " + flag + " " + path;
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            try {
                // The exit code of chmod is never checked, so a refused chmod still returns
                // normally; only a failure to start the process raises the error below.
                process.waitFor();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.vChen("_chmod", "change file or dir permission error : reason is ----:" + e.getMessage());
            throw new IllegalAccessError(" not file operate permission,on : " + path);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    private static boolean exeCommand(String command) {
        boolean isSuccess = false;
        try {
            VirtualTerminal virtualTerminal = new VirtualTerminal("su");
            // Any exception, including a failure to start the terminal, leaves the result false.
            isSuccess = virtualTerminal.runCommand(command).success();
            virtualTerminal.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 先执行 su，再执行 chmod
     *
     * @param flag
     * @param path
     */
    public static void setFileOrDirRWTest(String flag, String path) {
        // The chmod command is written to the input of the su process, so it runs with the rights
        // of that process.
        try {
            LogUtil.vChen("_creat_file", "change file or dir permission , chmod path :" + path + "---" + flag);

            String chmodCommand = "chmod " + flag + " " + path;
            String command = "su";
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            try {
                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                os.writeBytes(chmodCommand + "\n");
                // The trailing exit ends the shell; without it, waitFor would keep waiting while
                // su waits for more input.
                os.writeBytes("exit\n");
                os.flush();
                process.waitFor();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // IllegalAccessError is an Error, so it passes through callers' catch (Exception)
            // blocks.
            throw new IllegalAccessError("self ： not file operate permission,on : " + path);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 根据文件路径 删除本地文件
     *
     * @param filePath
     * @return
     */
    public static boolean DeleteFileOrDir(String filePath) {
        File fileOrDir = new File(filePath);
        LogUtil.vChen("_creat_file", "------delete dir start------------create file in path :" + filePath + " fail.ready to delete fold:" + filePath);

        // A missing path counts as already deleted, so deleting the same path twice still returns
        // true.
        if (!fileOrDir.exists()) {
            LogUtil.vChen("_creat_file", "------delete dir end : dir not exist.------------");
            return true;
        }
        if (fileOrDir.isFile()) {
            return deleteFile(filePath);
        } else {
            return deleteDirectory(filePath);
        }
    }

    /**
     * 删除文件 并忽略父文件夹
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A directory or a missing path is left alone and reported as true.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 删除文件夹及文件 根据该文件夹或该文件路径
     *
     * @param dirPath
     * @return
     */
    public static boolean deleteDirectory(String dirPath) {
        // 判断路径是否为'/'结尾 不是的话收索时多加一个'/'
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        // 判断是否存在该文件夹
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            // Unlike DeleteFileOrDir, a missing directory here returns false.
            return false;
        }
        boolean flag = true;
        // 获取文件夹下所有文件
        File[] files = dirFile.listFiles();
        // listFiles returns null on an I/O error, in which case the loop is skipped and the final
        // delete decides the result.
        if (files != null) {
            // 遍历删除文件
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    // The first failed child stops the loop; for example, if a.txt in a directory
                    // holding a.txt and sub cannot be deleted, sub is never visited and false is
                    // returned with the directory left in place.
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else {
                    //递归
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        if (!flag) {
            return false;
        }
        //最后删除文件夹及文件
        return dirFile.delete();
    }
}
