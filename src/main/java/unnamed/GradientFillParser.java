/*
 * Reads the members of one gradient-fill JSON object from a JsonReader that is already inside that
 * object. It dispatches on each short key to KeyframeParser helpers and skips unknown keys, then
 * builds a GradientFill from whatever it found. It neither begins nor ends the outer object, so
 * the caller owns those calls. Keys that are absent leave their fields null; a missing "t", for
 * example, gives a null gradient type.
 */
package unnamed;

import android.graphics.Path;
import android.util.JsonReader;

import com.airbnb.lottie.model.content.GradientType;

import java.io.IOException;

public class GradientFillParser {

  private GradientFillParser() {}

  public static GradientFill parse(JsonReader reader, AnimationComposition composition)
      throws IOException {
    String name = null;

    int points = -1;
    GradientType gradientType = null;
    PointKeyframesAnimation opacity = null;
    Path.FillType fillType = null;
    ShapeKeyframeAnimation color = null;
    FloatKeyframeAnimation startPoint = null;
    FloatKeyframeAnimation endPoint = null;
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "g":
          // points is reset for each "g" object so a value from an earlier "g" cannot leak into
          // this one.
          points = -1;
          reader.beginObject();
          while (reader.hasNext()) {
            switch (reader.nextName()) {
              case "p":
                points = reader.nextInt();
                break;
              case "k":
                // Passes points as read so far, so a "k" that comes before "p" in the same object
                // is parsed with -1.
                color = KeyframeParser.parseGradientColor(reader, composition, points);
                break;
              default:
                reader.skipValue();
                break;
            }
          }
          reader.endObject();
          break;
        case "o":
          opacity = KeyframeParser.parseOpacity(reader, composition);
          break;
        case "t":
          // Only 1 selects Linear; any other value, such as 2 or 0, selects Radial.
          gradientType = reader.nextInt() == 1 ? GradientType.Linear : GradientType.Radial;
          break;
        case "s":
          startPoint = KeyframeParser.parsePoint(reader, composition);
          break;
        case "e":
          endPoint = KeyframeParser.parsePoint(reader, composition);
          break;
        case "r":
          // Only 1 selects WINDING; any other value selects EVEN_ODD.
          fillType = reader.nextInt() ==
              1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
          break;
        default:
          reader.skipValue();
      }
    }

    return new GradientFill(name, gradientType, fillType, color, opacity, startPoint, endPoint, null, null);
  }
}
