/*
 * Draws a circular crop of one bitmap into another. An opaque disc is painted into the destination
 * first, then the source is composited with SRC_IN so that only the source pixels inside the disc
 * are kept.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class BitmapCircleUtils
{
    private BitmapCircleUtils() {
    }
    
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 12;
    }
    
    @RequiresApi(api = 12)
    public static void drawCircleMask(final Bitmap dst, final Bitmap src, final boolean antiAlias) {
        Preconditions.checkNotNull(src);
        Preconditions.checkNotNull(dst);
        // The destination must carry an alpha channel so pixels outside the disc can stay
        // transparent instead of being filled.
        dst.setHasAlpha(true);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the disc's edge when antiAlias is set.
        final Paint circlePaint = antiAlias ? new Paint(1) : new Paint();
        final Paint bitmapPaint = antiAlias ? new Paint(1) : new Paint();
        circlePaint.setColor(0xFF000000);
        // SRC_IN keeps source pixels only where the destination already has alpha, which is the
        // disc drawn first. Swapping the two draw calls would lose the mask.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Canvas canvas = new Canvas(dst);
        final float x = src.getWidth() / 2.0f;
        final float y = src.getHeight() / 2.0f;
        // The disc comes from src's size, not dst's. Its radius is half the shorter side, so a
        // 200x100 source gives radius 50 centred at (100, 50).
        canvas.drawCircle(x, y, Math.min(x, y), circlePaint);
        canvas.drawBitmap(src, 0.0f, 0.0f, bitmapPaint);
    }
}
