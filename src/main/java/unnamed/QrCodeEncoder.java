/*
 * Renders text as a black-and-white QR bitmap of the requested pixel size. Returns null for null
 * or empty text, a non-positive size, or an encoder failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码：把文字编码成黑白二维码图片（zxing），margin 为白边宽度（模块数）。内容为空或编码失败时为 null。
 */
public class QrCodeEncoder {
    public static Bitmap encode(String content, int width, int height, int margin) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Sets UTF-8 so that text beyond Latin-1 keeps its characters.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, matching setPixels with stride width: for
                    // width 200, pixel (3, 2) sits at index 403. A set module becomes opaque black
                    // and every other pixel opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Logger3.error("QrCodeEncoder", "encode failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * createQrBitmap and createQrCode are aliases that behave exactly like encode.
     */
    public static Bitmap createQrBitmap(String content, int width, int height, int margin) {
        return encode(content, width, height, margin);
    }

    public static Bitmap createQrCode(String content, int width, int height, int margin) {
        return encode(content, width, height, margin);
    }
}
