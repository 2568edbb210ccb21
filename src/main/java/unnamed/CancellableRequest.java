/*
 * Request contract: context, listeners, prefetch flag, cancelled state and a cancel call.
 */
package unnamed;

public interface CancellableRequest {

  RequestContext getContext();

  boolean cancel();

  ListenerSet getListeners();

  boolean isPrefetch();

  boolean isCancelled();
}
