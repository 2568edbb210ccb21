package unnamed;

import cn.egame.terminal.net.exception.TubeException;

/**
 * Turns a raw answer into a result on the worker thread (doInBackground), then hands the result
 * or the failure to the main thread.
 *
 * @param <In>     raw answer type
 * @param <Result> result type
 */
public interface JsonMapper<In, Result> {

    Result doInBackground(In in) throws Exception;

    void onSuccess(Result result);

    void onFailed(TubeException e);
}
