/*
 * Encodes text as a UTF-8 QR code of the given size, then copies the bit matrix pixel by pixel
 * into an RGB_565 bitmap. Returns null if anything throws.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {
    /**
     * 将一个String转换为一个QR二维码的Bitmap
     *
     * @param text   待生成text
     * @param width  宽度
     * @param height 高度
     * @return Bitmap
     */
    public static Bitmap encodeToBitmap(String text, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            /*参数含义：
             *BarcodeFormat.QRcode：二维码
             *width,height: 二维码图片的宽高
             *hints: 设置参数
             */
            BitMatrix sbitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: with width 200, point (3, 2) is index 2*200+3 = 403, which
            // createBitmap reads with a stride of width.
            int[] pixels = new int[width * height];

            //通过遍历生成图片的像素，给图片的像素赋值
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (sbitMatrix.get(x, y)) {
                        // Set modules get the all-zero color, which RGB_565 stores as black
                        // because it has no alpha; clear modules get white.
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
