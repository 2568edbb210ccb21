package unnamed;

import android.graphics.drawable.Animatable;

import javax.annotation.Nullable;

/** @param <INFO> the type of info returned by the controller. */
public interface ControllerListener<INFO> {

  /**
   * Final image has been set.
   *
   * @param id the id of the image request
   * @param imageInfo the info about the final image.
   */
  public void onFinalImageSet(String id, @Nullable INFO imageInfo);

  /**
   * Image displayed has been changed to animated image.
   *
   * @param id the id of the animated image request
   * @param imageInfo the info about the final image.
   * @param anim the animated version of the image.
   */
  public void onAnimatedImageSet(
      String id, @Nullable INFO imageInfo, @Nullable Animatable anim);

  /**
   * Intermediate image failed to load.
   *
   * @param id the id of the image request
   * @param throwable the error
   */
  public void onIntermediateImageFailed(String id, Throwable throwable);

  /**
   * Failed to fetch any image.
   *
   * @param id the id of the image request
   * @param throwable the error
   */
  public void onFailure(String id, Throwable throwable);

  /**
   * Called when the controller released the resources for a given image.
   *
   * @param id the id of the released image request
   */
  public void onRelease(String id);

  /**
   * Called when an image request is submitted.
   *
   * @param id the id of the image request
   * @param callerContext the caller context
   */
  public void onSubmit(String id, Object callerContext);
}
