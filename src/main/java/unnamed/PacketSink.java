/*
 * Callback that receives a frame source, a frame cache, animation info and an int fps value in one
 * call.
 */
package unnamed;

public interface PacketSink {

    void handle(FrameSource source, BitmapFrameCache2 pool, AnimationInfo actionInfo, int fps);
}
