package unnamed;

/**
 * The decoded source of an animated image, whose frames the frame caches and requests hold.
 */
public interface ImageSource {
}
