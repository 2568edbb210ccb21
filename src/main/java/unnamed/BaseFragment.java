package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.activitys.MainActivity;

/**
 * A page of a BaseActivity's fragment stack. The top page gets the screen's key and motion events
 * first; returning false hands them back to the activity.
 */
public class BaseFragment extends Fragment {

    /** The page's log tag. */
    protected String logTag = getClass().getSimpleName();

    public <T extends View> T findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    /** findViewById under the name some pages use. */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /** The page's layout, inflated by onCreateView; null leaves the view to the subclass. */
    public Integer getLayoutId() {
        return null;
    }

    /** Called once the layout of getLayoutId is inflated; by default it calls initView. */
    public void initViews() {
        initView();
    }

    /** initViews under the name some pages use. */
    public void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Integer layoutId = getLayoutId();
        if (layoutId == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getLayoutId() != null) {
            initViews();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    private boolean topFocused;

    /** Shows or hides the host screen's loading dialog while this page loads. */
    public void setLoading(boolean loading) {
        BaseActivity activity = getBaseActivity();
        if (activity == null) {
            return;
        }
        if (loading) {
            activity.showLoadingDialog();
        } else {
            activity.hideLoadingDialog();
        }
    }

    /** Whether the focus has been at the page's top rows since the page was last scrolled back up. */
    public boolean isTopFocused() {
        return topFocused;
    }

    public void setTopFocused(boolean topFocused) {
        this.topFocused = topFocused;
    }

    /**
     * The view that takes the focus when the page gets it; it takes it now if the page has none,
     * unless the user is on the main screen's tabs.
     */
    public void setDefaultFocus(View view) {
        View root = getView();
        if (getActivity() instanceof MainActivity && !((MainActivity) getActivity()).shouldFocusContent()) {
            return;
        }
        if (view != null && root != null && !root.hasFocus() && isVisible()) {
            view.requestFocus();
        }
    }

    /** Whether the page's root itself can hold the focus; its child views can either way. */
    public void setFocusEnabled(boolean enabled) {
        View root = getView();
        if (root != null) {
            root.setFocusable(enabled);
        }
    }
}
