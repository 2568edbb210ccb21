package unnamed;

import cn.egame.terminal.net.exception.TubeException;

/**
 * Answer of a request. Two forms are in use:
 * <ul>
 * <li>a request sent by {@link HttpClient2}: {@link #doInBackground(Object)} turns the answer into
 * a result on the worker thread, then {@link #onSuccess(Object)} gets it on the main thread, or
 * {@link #onFailed(TubeException)} gets the failure;</li>
 * <li>a request object ({@code BaseRequest} and the like) reports a code with its result or error.
 * Its callers and its implementers name that report in several ways (onSuccess/onResult for a
 * result, onFailure/onError/onFail for an error): calling any one name reaches whichever of them
 * the callback overrides.</li>
 * </ul>
 */
public abstract class RequestCallback<T> {

    private boolean dispatchingResult;
    private boolean dispatchingError;

    /** Runs on the worker thread; the default hands the answer on unchanged. */
    public Object doInBackground(Object result) throws Exception {
        return result;
    }

    /** The result of {@link #doInBackground(Object)}, on the main thread. */
    public void onSuccess(Object result) {
    }

    /** The request failed (IO error, HTTP error, unreadable answer), on the main thread. */
    public void onFailed(TubeException e) {
    }

    public void onSuccess(int code, T data) {
        result(code, data);
    }

    public void onResult(int code, T data) {
        result(code, data);
    }

    public void onFailure(int code, Object msg) {
        error(code, msg);
    }

    public void onError(int code, Object msg) {
        error(code, msg);
    }

    public void onFail(int code, Object msg) {
        error(code, msg);
    }

    private void result(int code, T data) {
        if (dispatchingResult) {
            return;
        }
        dispatchingResult = true;
        try {
            onSuccess(code, data);
            onResult(code, data);
        } finally {
            dispatchingResult = false;
        }
    }

    private void error(int code, Object msg) {
        if (dispatchingError) {
            return;
        }
        dispatchingError = true;
        try {
            onFailure(code, msg);
            onError(code, msg);
            onFail(code, msg);
        } finally {
            dispatchingError = false;
        }
    }
}
