package unnamed;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nullable;

/** Network Fetcher. */
public interface NetworkFetcher<FETCH_STATE extends FetchState> {

  /** Callback notified of the fetch result. */
  public interface FetchCallback {
    /** Called with the response stream and its length. */
    void onResponse(InputStream inputStream, int responseLength)
        throws IOException;

    /** Notifies the consumer that an error has occurred. */
    void onFailure(Throwable throwable);

    /** Called when the fetch is cancelled. */
    void onCancellation();
  }

  /** Creates a new {@link FetchState} for submit a network request. */
  FETCH_STATE createFetchState(ResultCallback<EncodedImage> consumer, ProducerContext context);

  /** Submit a request for execution. */
  void fetch(final FETCH_STATE fetchState, final FetchCallback callback);

  /** Checks whether intermediate results should be propagated. */
  boolean shouldPropagate(FETCH_STATE fetchState);

  /** @return any extra map information if available, null if not */
  @Nullable
  Map<String, String> getExtraMap(FETCH_STATE fetchState, int responseBytes);

  /**
   * Receives the response status code of the fetch tracked by fetchState. An implementation can
   * act on it apart from the stream given to FetchCallback.
   */
  void handleResponseCode(FETCH_STATE fetchState, int responseCode);
}
