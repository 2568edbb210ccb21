/*
 * Takes one screenshot through a MediaProjection and writes it as a JPEG file. The constructor
 * turns the permission result into a projection and sizes a one-image ImageReader to the full
 * display. startShot mirrors the screen into that reader through a virtual display, waits 800 ms
 * and takes the latest frame. ScreenshotTask converts the frame to a bitmap, saves it to savePath,
 * releases the display, stops the projection and tells the ShotListener whether the file was
 * written. Below Lollipop the constructor sets nothing, and startShot returns without calling the
 * listener.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

public class ScreenShotter {

    private final SoftReference<Context> contextRef;
    private MediaProjection mediaProjection;
    private ImageReader imageReader;
    /**
     * When empty, the next save picks a timestamped name in the external files dir and keeps it
     * here. Later shots then write to that same path until startShotToPath sets another.
     */
    private String savePath = "";
    private ShotListener shotListener;
    /**
     * Real display size from getRealMetrics, including system bars; both fields stay 0 below
     * Lollipop or without a WindowManager.
     */
    public int screenWidth;
    public int screenHeight;

    private VirtualDisplay virtualDisplay;

    private Context getContext() {
        return this.contextRef.get();
    }

    public interface ShotListener {

        void onShotComplete();

        void onShotFailed();
    }

    /**
     * resultCode and data must be the result of the screen-capture permission request, which
     * getMediaProjection turns into a projection.
     */
    public ScreenShotter(Context context, int resultCode, Intent data) {
        contextRef = new SoftReference<>(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mediaProjection = getMediaProjectionManager().getMediaProjection(resultCode, data);
            WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                this.screenWidth = metrics.widthPixels;
                this.screenHeight = metrics.heightPixels;
                // RGBA_8888 has 4 bytes per pixel, which matches the ARGB_8888 copy below; the
                // reader holds at most one image.
                this.imageReader = ImageReader.newInstance(this.screenWidth, this.screenHeight, PixelFormat.RGBA_8888, 1);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    private int getSystemHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private int getSystemWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createVirtualDisplay() {
        // Uses the reader's size and the system density and draws into the reader's surface, so
        // each mirrored frame becomes an Image in the reader.
        this.virtualDisplay = this.mediaProjection.createVirtualDisplay("screen-mirror", this.screenWidth, this.screenHeight, Resources.getSystem().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, this.imageReader.getSurface(), null, null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void startShot(ShotListener listener) {
        this.shotListener = listener;
        // new Handler() binds to the calling thread's Looper, so startShot needs a thread that has
        // one; the frame is read 800 ms later on that thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createVirtualDisplay();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If no frame has arrived this is null; the display and projection are then
                    // released and the listener is told the shot failed.
                    Image image = ScreenShotter.this.imageReader.acquireLatestImage();
                    if (image == null) {
                        if (ScreenShotter.this.virtualDisplay != null) {
                            ScreenShotter.this.virtualDisplay.release();
                        }
                        if (ScreenShotter.this.mediaProjection != null) {
                            ScreenShotter.this.mediaProjection.stop();
                        }
                        if (ScreenShotter.this.shotListener != null) {
                            ScreenShotter.this.shotListener.onShotFailed();
                        }
                        return;
                    }
                    // Calling doInBackground directly runs the conversion and file write on the
                    // handler's thread, and onPostExecute is not run for this call.
                    new ScreenshotTask().doInBackground(image);
                }
            }, 800);
        }
    }

    public void startShotToPath(ShotListener listener, String locUrl) {
        this.savePath = locUrl;
        startShot(listener);
    }

    /**
     * Expects one Image and closes it after copying. A null or empty argument returns null without
     * touching the display, the projection or the listener.
     */
    public class ScreenshotTask extends AsyncTask<Image, Void, Bitmap> {
        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public Bitmap doInBackground(Image... param) {
            FileOutputStream fos = null;
            if (param != null && param.length >= 1 && param[0] != null) {
                int width = param[0].getWidth();
                int height = param[0].getHeight();
                Image.Plane[] plans = param[0].getPlanes();
                ByteBuffer buffer = plans[0].getBuffer();
                int pixelStride = plans[0].getPixelStride();
                // Rows may be wider than the image. For example, width 1080, pixel stride 4 and
                // row stride 4352 give 32 bytes of padding, so the bitmap is 1088 pixels wide and
                // takes the whole buffer at once.
                int rowPadding = plans[0].getRowStride() - (pixelStride * width);
                Bitmap saveBitmap = Bitmap.createBitmap(((rowPadding / pixelStride) + width), height, Bitmap.Config.ARGB_8888);
                saveBitmap.copyPixelsFromBuffer(buffer);
                // Crops the padding columns away, keeping exactly width by height.
                Bitmap bitmap = Bitmap.createBitmap(saveBitmap, 0, 0, width, height);
                // Closing the image once its pixels are copied frees the reader's single slot.
                param[0].close();
                File file = null;
                if (bitmap != null) {
                    try {
                        // The default name comes from currentTimeMillis, the wall-clock time. If
                        // there is no external files dir, savePath stays empty.
                        if (TextUtils.isEmpty(ScreenShotter.this.savePath)) {
                            File path = ScreenShotter.this.getContext().getExternalFilesDir("egame/screenshots");
                            if (path != null) {
                                ScreenShotter.this.savePath = path.getAbsoluteFile() + "/" + System.currentTimeMillis() + ".jpg";
                            }
                        }
                        file = new File(ScreenShotter.this.savePath);
                        // The result of createNewFile is only logged, since the FileOutputStream
                        // below creates or truncates the file either way.
                        if (!file.exists()) {
                            Logger7.log("new file result = " + file.createNewFile());
                        }
                        fos = new FileOutputStream(file);
                        // Always writes JPEG at quality 90, whatever extension savePath has.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // A null file marks the save as failed for the listener below.
                        file = null;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        file = null;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                }
                if (!(bitmap == null || bitmap.isRecycled())) {
                    bitmap.recycle();
                }
                // The display and projection are released whether or not the save worked, so this
                // instance's projection serves a single shot.
                if (ScreenShotter.this.virtualDisplay != null) {
                    ScreenShotter.this.virtualDisplay.release();
                }
                if (ScreenShotter.this.mediaProjection != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ScreenShotter.this.mediaProjection.stop();
                }
                // onShotComplete is reported only when the file was written.
                if (ScreenShotter.this.shotListener != null) {
                    Logger7.log("Shotter path:", "" + ScreenShotter.this.savePath);
                    if (file != null) {
                        ScreenShotter.this.shotListener.onShotComplete();
                    } else {
                        ScreenShotter.this.shotListener.onShotFailed();
                    }
                } else {
                    Logger7.log("Shotter:", "noShotListener");
                }
                if (file != null) {
                    return bitmap;
                }
            }
            return null;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void onPostExecute(Bitmap bitmap) {
            Logger7.log("Shotter:", "check onPostExecute");
            super.onPostExecute(bitmap);
        }
    }
}
