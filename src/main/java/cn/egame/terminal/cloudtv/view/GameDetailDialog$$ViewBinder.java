/*
 * Connects a GameDetailDialog's six view fields to views found by id in the given source, and
 * clears them again on unbind. The dialog can read those fields only after bind has run, and
 * unbind leaves every one of them null.
 */
package cn.egame.terminal.cloudtv.view;

import android.view.View;

import butterknife.ButterKnife;

public class GameDetailDialog$$ViewBinder<T extends GameDetailDialog> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each field takes two calls. findRequiredView looks the view up and fails, quoting the field
	 * name, when the layout lacks that id. castView then converts the view to the field's declared
	 * type.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, 2131296674, "field 'ivDetailGameIcon'");
		target.ivDetailGameIcon = finder.castView(view, 2131296674, "field 'ivDetailGameIcon'");
		view = finder.findRequiredView(source, 2131297024, "field 'tvDetailGameName'");
		target.tvDetailGameName = finder.castView(view, 2131297024, "field 'tvDetailGameName'");
		view = finder.findRequiredView(source, 2131297023, "field 'tvDetailGameDescribe'");
		target.tvDetailGameDescribe = finder.castView(view, 2131297023, "field 'tvDetailGameDescribe'");
		view = finder.findRequiredView(source, 2131296776, "field 'llSupportDevice'");
		target.llSupportDevice = finder.castView(view, 2131296776, "field 'llSupportDevice'");
		view = finder.findRequiredView(source, 2131296863, "field 'recyGameTag'");
		target.recyGameTag = finder.castView(view, 2131296863, "field 'recyGameTag'");
		view = finder.findRequiredView(source, 2131296940, "field 'tagsTitle'");
		target.tagsTitle = finder.castView(view, 2131296940, "field 'tagsTitle'");
	}

	/**
	 * Only the references are dropped; the views themselves are left as they are.
	 */
	@Override public void unbind(T target) {
		target.ivDetailGameIcon = null;
		target.tvDetailGameName = null;
		target.tvDetailGameDescribe = null;
		target.llSupportDevice = null;
		target.recyGameTag = null;
		target.tagsTitle = null;
	}
}
