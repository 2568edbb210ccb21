/*
 * Wraps a ResultCallback and forwards cancellation, failure and progress to it, leaving result
 * handling to subclasses, which reach the callback through getConsumer.
 */
package unnamed;

public abstract class DelegatingConsumer<I, O> extends BaseConsumer<I> {
  private final ResultCallback<O> mConsumer;

  public DelegatingConsumer(ResultCallback<O> consumer) {
    mConsumer = consumer;
  }

  public ResultCallback<O> getConsumer() {
    return mConsumer;
  }

  @Override
  public void doCancellation() {
    mConsumer.onComplete();
  }

  @Override
  public void doFailure(Throwable throwable) {
    mConsumer.onError(throwable);
  }

  @Override
  public void doProgressUpdate(float progress) {
    mConsumer.onProgress(progress);
  }
}
