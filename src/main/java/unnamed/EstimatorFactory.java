/*
 * Returns a NetWorkEstimatorImpl built with the given context when asked for NetworkEstimator, and
 * throws IllegalArgumentException for any other class.
 */
package unnamed;

import android.content.Context;

import com.draletro.estimateNew.network.NetWorkEstimatorImpl;

public class EstimatorFactory {
    public static <T> T create(Class<T> clazz, Context context) {
        if (clazz.equals(NetworkEstimator.class))
            return (T) new NetWorkEstimatorImpl(context);
        throw new IllegalArgumentException("the clazz is not impl");
    }
}
