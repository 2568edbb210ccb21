/*
 * Draws a stroke whose color is animated. The constructor passes the ShapeStroke's cap, join and
 * other settings to the base class, then subscribes to the stroke's color animation and adds it to
 * the layer. draw copies the current color, and a color filter when one is installed, into the
 * paint before the base class draws. addValueCallback lets callers override the color or install
 * or remove a color filter at runtime.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.model.content.ShapeStroke;

public class StrokeContent extends StrokeContentBase {

  private final Layer layer;
  private final AnimatableValue2<Integer, Integer> colorAnimation;
  @Nullable private AnimatableValue2<ColorFilter, ColorFilter> colorFilterAnimation;
  private final String name;

  public StrokeContent(AnimationHost lottieDrawable, Layer layer, ShapeStroke stroke) {
    super(
        lottieDrawable,
        layer,
        stroke.b().toPaintCap(),
        stroke.e().toPaintJoin(),
        stroke.g(),
        stroke.i(),
        stroke.j(),
        stroke.f(),
        stroke.d());
    this.layer = layer;
    this.name = stroke.h();

    // The same subscribe-then-add-to-layer steps are repeated for a color filter animation
    // installed later.
    colorAnimation = stroke.c().a();
    colorAnimation.addUpdateListener(this);
    layer.addAnimation(colorAnimation);
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    this.paint.setColor(this.colorAnimation.getValue());

    if (this.colorFilterAnimation != null) {
      this.paint.setColorFilter(colorFilterAnimation.getValue());
    }

    super.draw(canvas, parentMatrix, parentAlpha);
  }

  @Override
  public <T> void addValueCallback(final T property, @Nullable final ValueProvider<T> callback) {
    super.addValueCallback(property, callback);
    // The base class handles its own properties first; this override only adds color and color
    // filter.
    if (property == AnimationProperty.COLOR) {
      this.colorAnimation.setValueCallback((ValueProvider<Integer>) callback);
    } else if (property == AnimationProperty.COLOR_FILTER) {
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new KeyframeAnimation<>(callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    }
  }

  @Override
  public String getName() {
    return name;
  }
}
