/*
 * Abstract Dialog base that, in onCreate, optionally sets a layout, then builds a presenter and a
 * view from subclass factories and attaches the view. Its BaseView callbacks are empty no-ops for
 * subclasses to override.
 */
package cn.egame.terminal.cloudtv.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import unnamed.BasePresenter;
import unnamed.BaseView;

public abstract class BaseFeeDialog<V extends BaseView, P extends BasePresenter<V>>
    extends Dialog implements BaseView{

  public P presenter;
  public V view;


  public BaseFeeDialog(@NonNull Context context) {
    super(context);
  }


  public BaseFeeDialog(@NonNull Context context,  int themeResId) {
    super(context, themeResId);
  }


  /**
   * 子类可重写，返回布局 id；返回 0 时不设置布局。
   */
  protected int getLayoutId() {
    return 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called twice, so an override must return a stable id; 0 skips setContentView.
    if (getLayoutId() != 0)
      setContentView(getLayoutId());
    presenter = createPresenter();

    view = createView();
    // Attach is skipped if either factory returned null.
    if (presenter != null && view != null) {
      presenter.attachView(view);
    }
  }

  /**
   * 创建一个Presenter，不需要Presenter返回null就可以了
   */
  protected abstract P createPresenter();

  /**
   * 返回此页面的View接口
   */
  protected abstract V createView();

  @Override
  public void hideLoading() {

  }

  @Override
  public void onResult(int code, Object data) {

  }

  @Override
  public void showLoading() {

  }
}
