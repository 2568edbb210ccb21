package unnamed;

import android.app.Activity;

/**
 * The view side of a presenter (see {@link BasePresenter}): a screen or dialog that shows loading
 * and takes the presenter's results. A presenter's notification ({@link #onNotify}) reaches the
 * view's {@link #onViewEvent}, an answer ({@link #onResponse}) its {@link #onResult}.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    /** A presenter's new state for the screen (with its data); screens that show states override it. */
    default void updateState(int state, Object data) {
    }

    default void onResult(int code, Object data) {
    }

    default void onResponse(int code, Object data) {
        onResult(code, data);
    }

    default void onNotify(int flag, Object data) {
        onViewEvent(flag, data);
    }

    default void onViewEvent(int what, Object payload) {
    }

    /** The Activity the view lives in; null for a view that is none. */
    default Activity getHostActivity() {
        return null;
    }
}
