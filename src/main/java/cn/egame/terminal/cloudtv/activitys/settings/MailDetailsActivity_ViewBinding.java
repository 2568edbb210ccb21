/*
 * Binds MailDetailsActivity's three annotated views from a root view, which defaults to the
 * window's decor view. Each lookup is required, so a missing or wrongly typed view fails while
 * binding.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.egame.terminal.cloudtv.R;

public class MailDetailsActivity_ViewBinding implements Unbinder {
	private MailDetailsActivity mActivity;

	@UiThread
	public MailDetailsActivity_ViewBinding(MailDetailsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MailDetailsActivity_ViewBinding(MailDetailsActivity target, View source) {
		mActivity = target;

		target.mDetailsOfMail = Utils.findRequiredViewAsType(source, R.id.details_of_mail, "field 'mDetailsOfMail'", TextView.class);
		target.mMailStartTime = Utils.findRequiredViewAsType(source, R.id.mail_start_time, "field 'mMailStartTime'", TextView.class);
		target.mImgBg = Utils.findRequiredViewAsType(source, R.id.im_bg, "field 'mImgBg'", ImageView.class);
	}

	/**
	 * Nulls the bound fields once; a second call throws, because mActivity has been cleared by the
	 * first.
	 */
	@CallSuper @Override public void unbind() {
		MailDetailsActivity target = mActivity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		mActivity = null;

		target.mDetailsOfMail = null;
		target.mMailStartTime = null;
		target.mImgBg = null;
	}
}
