/*
 * Stores log lines in two files: a cache file in the app's private files directory, and an
 * append-only file under FileConfig.ROOT_DIR on shared storage. writeCachedLog appends one UTF-8
 * line to the cache file. readCachedLog loads the whole cache into memory, hands each line to a
 * callback, then deletes the file, so a fully read batch is delivered once. appendLcpfLog writes
 * to the shared file only with write-storage permission, and openLcpfLog and deleteLcpfLog read
 * and remove that file. The writing and reading helpers log most I/O errors through AppLog2
 * instead of rethrowing them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class LogFileUtil {
    public static InputStream openLcpfLog() throws FileNotFoundException {
        // Throws FileNotFoundException when the file is missing; the caller must close the
        // returned stream.
        File f = new File(FileConfig.ROOT_DIR + File.separator + "egame_lcpf.log");
        return new FileInputStream(f);
    }

    public static void readCachedLog(Context ctx, LineCallback callback) {
        // A null callback, a null files directory or a missing cache file all return without doing
        // anything.
        if (callback != null) {
            File cacheDir = ctx.getFilesDir();
            if (cacheDir != null) {
                File file = new File(cacheDir.getAbsolutePath() + File.separator + "egame_log_cached_file.log");
                if (file.exists()) {
                    BufferedReader reader = null;
                    try {
                        // openFileInput resolves this name in the same files directory the exists
                        // check looked at.
                        FileInputStream inputStream = ctx.openFileInput("egame_log_cached_file.log");
                        if (inputStream != null) {
                            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            // The whole file is buffered in 8192-byte chunks and the input stream
                            // is closed before parsing, so the file is not held open while
                            // callbacks run.
                            while (true) {
                                int len = inputStream.read(buffer);
                                if (len == -1) {
                                    break;
                                }
                                outSteam.write(buffer, 0, len);
                            }
                            inputStream.close();
                            byte[] data = outSteam.toByteArray();
                            if (data == null) {
                                outSteam.close();
                                return;
                            }
                            outSteam.close();
                            ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
                            // Decodes with the platform default charset.
                            reader = new BufferedReader(new InputStreamReader(byteInput));
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                callback.onLine(line);
                            }
                            reader.close();
                            // Deletion comes only after every line was delivered; if it fails,
                            // renaming to a _tmp name moves the content off the cache path so the
                            // lines are not replayed on the next read.
                            if (!file.delete()) {
                                file.renameTo(new File(file.getAbsolutePath() + "_tmp"));
                                file.delete();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // On these errors the reader is closed and the file is not deleted, so
                        // lines already given to the callback are delivered again on the next
                        // read.
                        AppLog2.log("EGAME_LOG", e.getLocalizedMessage());
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e2) {
                                AppLog2.log("EGAME_LOG", e2.getLocalizedMessage());
                            }
                        }
                    } catch (IOException e) {
                        AppLog2.log("EGAME_LOG", e.getLocalizedMessage());
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e2) {
                                AppLog2.log("EGAME_LOG", e2.getLocalizedMessage());
                            }
                        }
                    } catch (NullPointerException e) {
                        AppLog2.log("EGAME_LOG", e.getLocalizedMessage());
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e2) {
                                AppLog2.log("EGAME_LOG", e2.getLocalizedMessage());
                            }
                        }
                    } catch (Throwable th) {
                        // Any other throwable closes the reader and then propagates to the caller.
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e2) {
                                AppLog2.log("EGAME_LOG", e2.getLocalizedMessage());
                            }
                        }
                        throw th;
                    }
                }
            }
        }
    }

    public static void writeCachedLog(Context ctx, final String line) {
        File file = new File(ctx.getFilesDir().getAbsolutePath() + File.separator + "egame_log_cached_file.log");
        // Creating the file first is not required, since openFileOutput below creates it too; a
        // failure here is only logged.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                AppLog2.log("EGAME_LOG", e.getLocalizedMessage());
            }
        }
        try {
            // 32768 is Context.MODE_APPEND, so each call adds to the end instead of replacing the
            // file.
            FileOutputStream outputFile = ctx.openFileOutput("egame_log_cached_file.log", 32768);
            writeLine(outputFile, line);
            outputFile.close();
        } catch (FileNotFoundException e2) {
            AppLog2.log("EGAME_LOG", e2.getLocalizedMessage());
        } catch (IOException e3) {
            AppLog2.log("EGAME_LOG", e3.getLocalizedMessage());
        }
    }

    private static void writeLine(FileOutputStream outputFile, String line) throws IOException {
        // Closing the writer flushes the line and also closes the passed stream, so the caller's
        // close afterwards has no further effect.
        BufferedWriter write = new BufferedWriter(new OutputStreamWriter(outputFile, Charset.forName("UTF-8")));
        write.write(line);
        write.newLine();
        write.close();
    }

    public static void appendLcpfLog(Context ctx, String line) {
        // Without the permission the line is dropped silently.
        if (!PermissionUtil.hasPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        // Null or empty lines are skipped.
        if (!TextUtils.isEmpty(line)) {
            String rootDir = FileConfig.ROOT_DIR;
            File f = new File(rootDir);
            if (f.exists()) {
                // A plain file occupying the root path is deleted so the directory can be created
                // in its place.
                if (!f.isDirectory()) {
                    f.delete();
                    f.mkdirs();
                }
            } else {
                f.mkdirs();
            }
            File lcpfLogFile = new File(rootDir + File.separator + "egame_lcpf.log");
            try {
                // true opens the file in append mode, creating it if absent.
                FileOutputStream outputFile = new FileOutputStream(lcpfLogFile, true);
                writeLine(outputFile, line);
                outputFile.close();
            } catch (FileNotFoundException e) {
                AppLog2.log("EGAME_LOG", e.getLocalizedMessage());
            } catch (IOException e2) {
                AppLog2.log("EGAME_LOG", e2.getLocalizedMessage());
            }
        }
    }

    public static boolean deleteLcpfLog() {
        // Returns false when the file is absent or cannot be removed.
        return new File(FileConfig.ROOT_DIR + File.separator + "egame_lcpf.log").delete();
    }
}
