/*
 * Bitmap pool for Android O and later that changes only how a bitmap's byte size is computed.
 * Wide-gamut decodes are counted at 8 bytes per pixel, and all others go through BitmapUtil using
 * the preferred config.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.Build;

import androidx.core.util.Pools;

import javax.annotation.concurrent.ThreadSafe;

@TargetApi(Build.VERSION_CODES.O)
@ThreadSafe
public class WideGamutBitmapPool extends BitmapDecoder {
    public WideGamutBitmapPool(BitmapPoolListener bitmapPoolListener, int maxPoolSize, Pools.SynchronizedPool bucketsPolicy) {
        super(bitmapPoolListener, maxPoolSize, bucketsPolicy);
    }

    @Override
    public int getBitmapSize(int width, int height, BitmapFactory.Options options) {
        // A 100x50 wide-gamut decode counts as 100*50*8 = 40000 bytes; otherwise the size follows
        // from inPreferredConfig.
        return isWideGamut(options) ? (width * height) * 8 : BitmapUtil.getSizeInBytes(width, height, options.inPreferredConfig);
    }

    private static boolean isWideGamut(BitmapFactory.Options options) {
        ColorSpace colorSpace = options.outColorSpace;
        // A null outColorSpace counts as not wide gamut, and an RGBA_F16 preferred config is sized
        // through BitmapUtil instead.
        return colorSpace != null && colorSpace.isWideGamut() && options.inPreferredConfig != Bitmap.Config.RGBA_F16;
    }
}
