/*
 * Base screen that wires a presenter to a view. onCreate inflates the layout when getLayoutId is
 * nonzero, asks the subclass for presenter and view, and attaches them only when both exist;
 * onDestroy detaches. Loading calls go to the dialog helpers of BaseActivity.
 */
package cn.egame.terminal.cloudtv.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.activitys.BaseActivity;

import unnamed.BaseView2;
import unnamed.BasePresenter;

public abstract class MVPBaseActivity<V extends BaseView2, P extends BasePresenter<V>> extends BaseActivity implements BaseView2 {


    public P presenter;
    public V view;
    public String className ;

    public MVPBaseActivity(){
        // getClass() gives the runtime subclass, so this holds the concrete screen's name.
        className = getClass().getName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default of 0 skips inflation, leaving the subclass to set its own content.
        if (getLayoutId() != 0)
            setContentView(getLayoutId());

        presenter = createPresenter();
        view = createView();
        if (presenter != null && view != null)
            presenter.attachView(view);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches whenever a presenter exists, even if no view was attached.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /** The presenter in the form some screens give it; unused by this base. */
    protected BasePresenter getPresenter() {
        return presenter;
    }

    protected unnamed.BaseView getMvpView() {
        return view;
    }

    public abstract P createPresenter();

    public abstract V createView();

    @Override
    public abstract void onResult(int code, Object data);

    public int getLayoutId() {
        return 0;
    }
}
