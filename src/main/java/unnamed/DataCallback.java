package unnamed;

import cn.egame.terminal.net.exception.TubeException;

/**
 * Answer of a request sent by {@link HttpClient2} whose body reads {"code":0,"ext":{...}}: the
 * "ext" object is parsed with Gson into T, the type argument this callback is created with. All
 * methods run on the main thread, {@link #onStart()} before the request goes out.
 * <ul>
 * <li>code 0 with an "ext" object: {@link #onSuccess(Object)}, by default {@link #onData(Object)};</li>
 * <li>code 0 without one: {@link #onEmpty()}, by default {@link #onNoData()};</li>
 * <li>another code: {@link #onDataError()}, by default {@link #onError()}, by default {@link #onNoData()};</li>
 * <li>no answer, an HTTP error or an unreadable body: {@link #onFailed(TubeException)}, by default
 * {@link #onFailure()}.</li>
 * </ul>
 */
public abstract class DataCallback<T> {

    public void onStart() {
    }

    public void onSuccess(T data) {
        onData(data);
    }

    public void onData(T data) {
    }

    public void onEmpty() {
        onNoData();
    }

    public void onNoData() {
    }

    public void onDataError() {
        onError();
    }

    public void onError() {
        onNoData();
    }

    public void onFailed(TubeException e) {
        onFailure();
    }

    public void onFailure() {
    }
}
