/*
 * Wires a GameDetailsActivity's annotated view fields to the views of its inflated layout, and
 * later clears them. bind looks up each id through the Finder, casts the view to the field's type
 * and stores it on the target. The detail text and the play button also get a debouncing click
 * listener that forwards to the target's onViewClicked. unbind nulls the same eleven fields, so
 * the activity stops holding those views.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.egame.terminal.cloudtv.R;

public class GameDetailsActivity$$ViewBinder<T extends GameDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every id bound here must exist in activity_game_details.
    view = finder.findRequiredView(source, R.id.iv_first_pic, "field 'mIvFirstPic'");
    target.mIvFirstPic = finder.castView(view, R.id.iv_first_pic, "field 'mIvFirstPic'");
    view = finder.findRequiredView(source, R.id.vv_game, "field 'mVvGame'");
    target.mVvGame = finder.castView(view, R.id.vv_game, "field 'mVvGame'");
    view = finder.findRequiredView(source, R.id.iv_game_icon, "field 'mIvGameIcon'");
    target.mIvGameIcon = finder.castView(view, R.id.iv_game_icon, "field 'mIvGameIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_support_device, "field 'mTvSupportDevice'");
    target.mTvSupportDevice = finder.castView(view, R.id.tv_support_device, "field 'mTvSupportDevice'");
    view = finder.findRequiredView(source, R.id.ll_support_device, "field 'mLlSupportDevice'");
    target.mLlSupportDevice = finder.castView(view, R.id.ll_support_device, "field 'mLlSupportDevice'");
    // The description names both the field and the click method because this one view serves both;
    // the same view object is used again for the listener below.
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail' and method 'onViewClicked'");
    target.mTvDetail = finder.castView(view, R.id.tv_detail, "field 'mTvDetail'");
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a rapid
    // double press reaches onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          // Both listeners call the same method, and onViewClicked tells the two views apart by
          // their id.
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_vip, "field 'mTvVip'");
    target.mTvVip = finder.castView(view, R.id.tv_vip, "field 'mTvVip'");
    view = finder.findRequiredView(source, R.id.iv_finger, "field 'mIvFinger'");
    target.mIvFinger = finder.castView(view, R.id.iv_finger, "field 'mIvFinger'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = finder.castView(view, R.id.iv_play, "field 'mIvPlay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_remain_times, "field 'mTvRemainTimes'");
    target.mTvRemainTimes = finder.castView(view, R.id.tv_remain_times, "field 'mTvRemainTimes'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.mIvFirstPic = null;
    target.mVvGame = null;
    target.mIvGameIcon = null;
    target.mTvTitle = null;
    target.mTvSupportDevice = null;
    target.mLlSupportDevice = null;
    target.mTvDetail = null;
    target.mTvVip = null;
    target.mIvFinger = null;
    target.mIvPlay = null;
    target.mTvRemainTimes = null;
  }
}
