/*
 * Binds KidModeActivity's six views by id: two SupperLayout focus tiles, two ImageView backgrounds
 * and two TextView labels, one of each for kid mode and player mode. bind looks up each required
 * view in source and casts it to its field's type. unbind nulls all six, so the activity drops its
 * view references.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.SupperLayout;

public class KidModeActivity$$ViewBinder<T extends KidModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife fails here when a required id is missing; the quoted field name only labels that
    // error.
    view = finder.findRequiredView(source, R.id.kid_mode_focus_bg, "field 'mKidModeFocusBg'");
    target.mKidModeFocusBg = finder.castView(view, R.id.kid_mode_focus_bg, "field 'mKidModeFocusBg'");
    view = finder.findRequiredView(source, R.id.play_mode_focus_bg, "field 'mPlayerModeFocusBg'");
    target.mPlayerModeFocusBg = finder.castView(view, R.id.play_mode_focus_bg, "field 'mPlayerModeFocusBg'");
    view = finder.findRequiredView(source, R.id.kid_mode_bg, "field 'mKidModeBg'");
    target.mKidModeBg = finder.castView(view, R.id.kid_mode_bg, "field 'mKidModeBg'");
    view = finder.findRequiredView(source, R.id.play_mode_bg, "field 'mPlayerModeBg'");
    target.mPlayerModeBg = finder.castView(view, R.id.play_mode_bg, "field 'mPlayerModeBg'");
    view = finder.findRequiredView(source, R.id.tv_kid_mode, "field 'mKidModeBtn'");
    target.mKidModeBtn = finder.castView(view, R.id.tv_kid_mode, "field 'mKidModeBtn'");
    view = finder.findRequiredView(source, R.id.tv_player_mode, "field 'mPlayerModeBtn'");
    target.mPlayerModeBtn = finder.castView(view, R.id.tv_player_mode, "field 'mPlayerModeBtn'");
  }

  /**
   * Fields are assigned directly, so in KidModeActivity they must stay non-private and keep these
   * names and types.
   */
  @Override public void unbind(T target) {
    target.mKidModeFocusBg = null;
    target.mPlayerModeFocusBg = null;
    target.mKidModeBg = null;
    target.mPlayerModeBg = null;
    target.mKidModeBtn = null;
    target.mPlayerModeBtn = null;
  }
}
