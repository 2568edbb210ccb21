package unnamed;

import cn.egame.terminal.net.exception.TubeException;

/**
 * Outcome of a background task (an account step, a pay-page request): its result or its failure.
 * A task that makes a request hands its answer through doInBackground (worker thread) to
 * onSuccess(Object), or its failure to onFailed(TubeException); by default these end in the plain
 * onSuccess() and onFailed(code, msg).
 */
public interface TaskCallback {

    default Object doInBackground(Object result) throws Exception {
        return result;
    }

    default void onSuccess(Object result) {
        onSuccess();
    }

    default void onFailed(TubeException e) {
        onFailed(e.getCode(), e.getMessage());
    }

    default void onSuccess() {
    }

    default void onFailed(int code, String msg) {
    }
}
