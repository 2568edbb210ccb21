/*
 * Binds the account-binding screen's five views to the activity's fields by id, and clears those
 * fields again. bind looks up each required view in the source and casts it to the type of its
 * field. unbind sets the same five fields to null, so the activity stops holding the views.
 */
package cn.egame.terminal.cloudtv.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

public class UserBindAccountActivity$$ViewBinder<T extends UserBindAccountActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes a field description, so ButterKnife can name the field if the required
    // view is missing from the layout.
    target.mTextViewPhone = finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'mTextViewPhone'"), R.id.tv_phone, "field 'mTextViewPhone'");

    target.mTextViewValideCode = finder.castView((View) finder.findRequiredView(source, R.id.tv_validecode, "field 'mTextViewValideCode'"), R.id.tv_validecode, "field 'mTextViewValideCode'");

    target.mButtonGetCode = finder.castView((View) finder.findRequiredView(source, R.id.tv_getvalidecode, "field 'mButtonGetCode'"), R.id.tv_getvalidecode, "field 'mButtonGetCode'");

    target.mButtonBind = finder.castView((View) finder.findRequiredView(source, R.id.tv_bind, "field 'mButtonBind'"), R.id.tv_bind, "field 'mButtonBind'");

    target.keyboardView = finder.castView((View) finder.findRequiredView(source, R.id.keyboard, "field 'keyboardView'"), R.id.keyboard, "field 'keyboardView'");
  }

  /**
   * Clears exactly the fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.mTextViewPhone = null;
    target.mTextViewValideCode = null;
    target.mButtonGetCode = null;
    target.mButtonBind = null;
    target.keyboardView = null;
  }
}
