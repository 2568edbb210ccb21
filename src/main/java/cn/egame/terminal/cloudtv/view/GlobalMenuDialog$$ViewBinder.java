/*
 * Connects a GlobalMenuDialog's seven TextView fields to views found by id in the given source,
 * and clears them again on unbind. The dialog's view setup and click wiring therefore depend on
 * bind having run first.
 */
package cn.egame.terminal.cloudtv.view;

import android.view.View;

import butterknife.ButterKnife;

public class GlobalMenuDialog$$ViewBinder<T extends GlobalMenuDialog> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each field gets one pair of calls. findRequiredView fails, quoting the field name, when the
	 * layout lacks that id, and castView converts the found view to the field's type.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, 2131297122, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, 2131297122, "field 'tvTitle'");
		view = finder.findRequiredView(source, 2131297015, "field 'tvContinueGame'");
		target.tvContinueGame = finder.castView(view, 2131297015, "field 'tvContinueGame'");
		view = finder.findRequiredView(source, 2131297010, "field 'tvBuyHandShank'");
		target.tvBuyHandShank = finder.castView(view, 2131297010, "field 'tvBuyHandShank'");
		view = finder.findRequiredView(source, 2131297075, "field 'tvOperation'");
		target.tvOperation = finder.castView(view, 2131297075, "field 'tvOperation'");
		view = finder.findRequiredView(source, 2131297011, "field 'tvBuyTime'");
		target.tvBuyTime = finder.castView(view, 2131297011, "field 'tvBuyTime'");
		view = finder.findRequiredView(source, 2131297036, "field 'tvExit'");
		target.tvExit = finder.castView(view, 2131297036, "field 'tvExit'");
		view = finder.findRequiredView(source, 2131297087, "field 'tvPerfermance'");
		target.tvPerfermance = finder.castView(view, 2131297087, "field 'tvPerfermance'");
	}

	/**
	 * Nulls every bound reference; the views are left as they are.
	 */
	@Override public void unbind(T target) {
		target.tvTitle = null;
		target.tvContinueGame = null;
		target.tvBuyHandShank = null;
		target.tvOperation = null;
		target.tvBuyTime = null;
		target.tvExit = null;
		target.tvPerfermance = null;
	}
}
