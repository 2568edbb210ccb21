/*
 * Start and stop contract for a component whose output goes to the FrameSink given to setCallback.
 */
package unnamed;

public interface Lifecycle2 {
  public void stop();

  public void start();

  public void setCallback(FrameSink callback);
}
