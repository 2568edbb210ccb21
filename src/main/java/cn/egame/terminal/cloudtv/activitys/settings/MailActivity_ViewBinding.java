package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

/**
 * Binds MailActivity's annotated views from a root view and clears them again in unbind. The
 * one-argument constructor uses the window's decor view as that root. Each lookup is required, so
 * a missing or wrongly typed view fails during binding. mGridView is not bound here, since the
 * activity looks it up itself.
 */
public class MailActivity_ViewBinding implements Unbinder {
	private MailActivity mActivity;

	@UiThread
	public MailActivity_ViewBinding(MailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MailActivity_ViewBinding(MailActivity target, View source) {
		mActivity = target;

		target.mImgBg = Utils.findRequiredViewAsType(source, R.id.im_bg, "field 'mImgBg'", ImageView.class);
		target.mNoDataInMail = Utils.findRequiredViewAsType(source, R.id.tv_no_data_in_mail, "field 'mNoDataInMail'", TextView.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
		target.mWbDetails = Utils.findRequiredViewAsType(source, R.id.wb_details, "field 'mWbDetails'", WebView.class);
	}

	/**
	 * Works once: it nulls the activity's bound fields, and a second call throws because mActivity
	 * has already been cleared.
	 */
	@CallSuper @Override public void unbind() {
		MailActivity target = mActivity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		mActivity = null;

		target.mImgBg = null;
		target.mNoDataInMail = null;
		target.mTvTitle = null;
		target.mLlBottom = null;
		target.mWbDetails = null;
	}
}
