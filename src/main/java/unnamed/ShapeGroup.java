/*
 * Holds a named list of child shapes. createContent hands this group to a new ShapeContent
 * together with the host and layer, and toString prints the name and every child.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup implements Shape {

  private final String name;
  private final List<Shape> shapes;

  public ShapeGroup(String name, List<Shape> shapeItems) {
    this.name = name;
    this.shapes = shapeItems;
  }

  @Override
  public ConfigSource2 createContent(AnimationHost lottieDrawable, Layer layer) {
    return new ShapeContent(lottieDrawable, layer, this);
  }

  public List<Shape> getShapes() {
    return shapes;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "ShapeGroup{" + "name='" + name + "' Shapes: " + Arrays.toString(shapes.toArray()) + '}';
  }
}
