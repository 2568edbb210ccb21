/*
 * Contract for a bitmap decoder that takes streams, file descriptors, byte ranges or file paths
 * with the same argument shapes as BitmapFactory's decode methods, and that accepts a Logger2 and
 * a BitmapProvider listener through setters.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileDescriptor;
import java.io.InputStream;

public interface BitmapDecoder2 {

    void setLogger(Logger2 logger);

    void setListener(BitmapProvider listener);

    Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts);
    
    Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts);

    Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts);

    Bitmap decodeFile(String pathName, BitmapFactory.Options opts);

    interface Logger2 {

        void log(String tag, String message);

    }

}
