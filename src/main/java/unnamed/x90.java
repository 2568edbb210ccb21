/*
 * Declares getWidth and getHeight, e returning AnimatedDrawableFrameInfo for an int, f taking an
 * int and a Canvas, l returning a nullable Bitmap reference, h returning an x90 for a Rect, q
 * returning an AnimatedImageHolder, and several int-returning methods.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;

import javax.annotation.Nullable;

public interface x90 {
    int a();

    int b();

    int c();

    void d();

    AnimatedDrawableFrameInfo e(int p0);

    void f(int p0, Canvas p1);

    int g(int p0);

    int getHeight();

    int getWidth();

    x90 h(Rect p0);

    boolean i(int p0);

    int j(int p0);

    int k();

    @Nullable
    r40<Bitmap> l(int p0);

    int m(int p0);

    int n();

    int o();

    int p();

    AnimatedImageHolder q();
}
