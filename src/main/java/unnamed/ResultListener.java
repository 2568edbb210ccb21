/*
 * Listener given a ResultCallback together with the image pipeline's ProducerContext.
 */
package unnamed;

import com.facebook.imagepipeline.producers.ProducerContext;

public interface ResultListener<T> {

        void onResult(
                ResultCallback<T> ResultCallback,
                ProducerContext producerContext);
}
