/*
 * Lets a presenter reach its view, and the Activity or Fragment behind it, through a weak
 * reference, so the presenter does not keep that screen in memory. attachView must run before the
 * other methods, because they read viewRef without a null check. After detachView, or once the
 * view is garbage-collected, getView returns null and the notify, finish and start helpers do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.base.CheckNullException;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseView> {
    /**
     * getClass() is resolved at runtime, so this holds the concrete subclass name, not
     * BasePresenter.
     */
    public String className = getClass().getName();
    public WeakReference<V> viewRef;
    public int defaultLimit = 20;

    /**
     * Replaces any earlier reference, then calls onAttached, so subclass hooks already see the new
     * view through getView.
     */
    public void attachView(V baseView) {
        viewRef = new WeakReference<>(baseView);
        onAttached();
    }

    /**
     * Gives separate messages for a view that was never attached and one whose reference was
     * cleared or collected.
     */
    private void checkView() {
        if (viewRef == null) {
            throw new CheckNullException("baseView is null");
        }

        if (viewRef.get() == null) {
            throw new CheckNullException("baseView.get() is null");
        }
    }

    /**
     * Empties the reference but keeps the WeakReference object, so later getView calls return null
     * and do not throw.
     */
    public void detachView() {
        viewRef.clear();
    }

    /**
     * An Activity view is returned directly, and a Fragment view yields its host activity. Any
     * other view type, or a cleared reference, gives null.
     */
    public Activity getActivity() {
        if (viewRef.get() != null) {
            if (viewRef.get() instanceof Activity) {
                return (Activity) viewRef.get();
            } else if (viewRef.get() instanceof Fragment) {
                return ((Fragment) viewRef.get()).getActivity();
            } else if (viewRef.get() instanceof Fragment) {
                return ((Fragment) viewRef.get()).getActivity();
            }
        }
        return null;
    }

    /**
     * For a Fragment on API 23 and above, this uses Fragment.getContext. Below that it falls back
     * to the host Activity, which is also a Context.
     */
    public Context getContext() {
        if (viewRef.get() != null) {
            if (viewRef.get() instanceof Activity) {
                return (Activity) viewRef.get();
            } else if (viewRef.get() instanceof Fragment) {
                if (Build.VERSION.SDK_INT >= 23) {
                    return ((Fragment) viewRef.get()).getContext();
                }
                return ((Fragment) viewRef.get()).getActivity();
            } else if (viewRef.get() instanceof Fragment) {
                if (Build.VERSION.SDK_INT >= 23) {
                    return ((Fragment) viewRef.get()).getContext();
                }
                return ((Fragment) viewRef.get()).getContext();
            }
        }
        return null;
    }

    /**
     * Callers must handle null here, as the notify methods do.
     */
    public V getView() {
        return viewRef.get();
    }

    public V getHomeView() {
        return getView();
    }

    /** Hook for subclasses, called right after a view has been attached. */
    public void onAttached() {
    }

    /**
     * This only acts when the host is a BaseActivity. Other activity types, or no activity, are
     * skipped without error.
     */
    public void finishActivity() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).finishActivity();
        }
    }

    public void exitActivity() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).exitActivity();
        }
    }

    /**
     * Sends a null payload. Use notifyViewWithData when onNotify needs data.
     */
    public void notifyView(int flag) {
        if (getView() != null) {
            getView().onNotify(flag, null);
        }
    }

    public void notifyViewWithData(int flag, Object data) {
        if (getView() != null) {
            getView().onNotify(flag, data);
        }
    }

    /**
     * The intent is dropped without error when no Activity can be resolved.
     */
    public void startActivity(Intent intent) {
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }
}
