/*
 * Copies four views of the game-loading layout into a StartGameActivity, finding each by resource
 * id and casting it to the field's type. unbind sets them back to null.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.view.widget.DownloadProgressButton;

public class StartGameActivity$$ViewBinder<T extends cn.egame.terminal.cloudtv.activitys.StartGameActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup is required, so a missing id throws with the quoted field name instead of
	 * leaving the field null.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
		target.tvTitle = finder.castView((View)finder.findRequiredView(source, 2131296324, "field 'tvTitle'"), 2131296324, "field 'tvTitle'");
		target.btnProgress = finder.castView((View)finder.findRequiredView(source, 2131296322, "field 'btnProgress'"), 2131296322, "field 'btnProgress'");
		target.tvMsg = finder.castView((View)finder.findRequiredView(source, 2131296323, "field 'tvMsg'"), 2131296323, "field 'tvMsg'");
		target.layout = finder.castView((View)finder.findRequiredView(source, 2131296321, "field 'layout'"), 2131296321, "field 'layout'");
	}

	/**
	 * Clears the same four fields that bind set, so the activity stops holding the views.
	 */
	@Override
	public void unbind(final T target) {
		target.tvTitle = null;
		target.btnProgress = null;
		target.tvMsg = null;
		target.layout = null;
	}
}
