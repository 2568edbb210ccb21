/*
 * Describes an image by its format bucket and its pixel height and width.
 */
package unnamed;

public interface ImageSpec {
    BucketInfo getImageFormat();

    int getHeight();

    int getWidth();
}
