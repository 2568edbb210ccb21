/*
 * Builds a QR code bitmap from text with ZXing and optionally draws a logo over its centre. Set
 * modules become opaque black and unset modules opaque white. Null or empty content, and a
 * WriterException, yield null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码生成工具类
 */

public class QrCodeUtils {

    /**
     * 叠加logo
     */
    private static Bitmap overlayLogo(Bitmap qrcodeBitmap, Bitmap logoBitmap) {
        if (qrcodeBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrcodeBitmap;
        }
        Bitmap cloudBitmap = null;
        int QRcodeWidth = qrcodeBitmap.getWidth();
        int QRcodeHeight = qrcodeBitmap.getHeight();

        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        // A zero-sized QR code gives null, while a zero-sized logo leaves the plain QR code
        // unchanged.
        if (QRcodeWidth == 0 || QRcodeHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrcodeBitmap;
        }
        // Scales the logo so its width becomes one fifth of the QR width; for a 500-wide code and
        // a 250-wide logo, sx = 100 / 250 = 0.4. The same factor is applied to height, so the logo
        // keeps its aspect ratio.
        float sx = (QRcodeWidth / 5f) / logoWidth;
        cloudBitmap = Bitmap.createBitmap(QRcodeWidth, QRcodeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(cloudBitmap);
            // The QR image is copied first so the logo is painted on top of it.
            canvas.drawBitmap(qrcodeBitmap, 0, 0, null);
            // Scaling pivots on the centre and the logo is placed centred in unscaled coordinates,
            // so its centre sits on the pivot and stays centred after shrinking.
            canvas.scale(sx, sx, QRcodeWidth / 2, QRcodeHeight / 2);
            canvas.drawBitmap(logoBitmap, (QRcodeWidth - logoWidth) / 2,
                    (QRcodeHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            cloudBitmap = null;
            e.getStackTrace();
        }
        return cloudBitmap;
    }

    public static Bitmap createQrCode(String content, final int width, final int height, Bitmap logoBitmap) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            } else {
                @SuppressWarnings("rawtypes")
                Hashtable hst = new Hashtable();
                // UTF-8 lets content outside ASCII be encoded.
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
                // Pixels are stored row by row at y * width + x, matching the row stride of width
                // passed to setPixels.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }

                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                if (logoBitmap != null) {
                    // When a logo is given the result can still be null, because overlayLogo
                    // returns null on zero size or on an exception.
                    return overlayLogo(bitmap, logoBitmap);
                }
                return bitmap;
            }
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
