/*
 * Connects the views of a CenterFragment layout to the fragment's fields and to its click and
 * focus handlers, and clears those fields again on unbind. bind looks up each id in source through
 * the finder and casts the result into the matching field. It then attaches listeners that call
 * back into the fragment's methods. unbind nulls the same 22 fields. Every lookup is required, so
 * a layout without any one of these ids makes bind fail, and the description string passed with
 * that id names what was missing. The fragment must call bind before it reads any field, and
 * unbind does not remove the listeners bind added.
 */
package cn.egame.terminal.cloudtv.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.egame.terminal.cloudtv.R;

/**
 * Typed on T so one binder serves CenterFragment and any subclass; it keeps no state of its own
 * between bind and unbind.
 */
public class CenterFragment$$ViewBinder<T extends CenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched; CenterFragment passes its inflated root View. The
   * third argument of each lookup is only the text used in the error if that id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every id, so each listener must be attached right after its own
    // lookup and before view is reassigned; moving a setOnClickListener call down would put it on
    // the wrong view.
    View view;
    // castView checks the found view against the field's declared type, so a layout that uses a
    // different view class for this id fails during bind rather than on first use.
    view = finder.findRequiredView(source, R.id.sv, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv, "field 'mScrollView'");
    // person_info gets a field, a click handler and the top-row focus handler; target is final so
    // the anonymous listeners below can call back into the fragment.
    view = finder.findRequiredView(source, R.id.person_info, "field 'mPersonInfo', method 'onLogin', and method 'onFocusChange'");
    target.mPersonInfo = finder.castView(view, R.id.person_info, "field 'mPersonInfo'");
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so one press on the remote reaches onLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLogin();
      }
    });
    // Focus on this row goes to onFocusChange, which can scroll the page to the top before passing
    // the same arguments on to onContentFocusChange.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_is_vip, "field 'tvIsVip'");
    target.tvIsVip = finder.castView(view, R.id.tv_is_vip, "field 'tvIsVip'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // item_open_vip and item_buy_time share the top-row focus handler with person_info, so
    // focusing any of the three can trigger the scroll to the top.
    view = finder.findRequiredView(source, R.id.item_open_vip, "field 'itemOpenVip', method 'onOpenVip', and method 'onFocusChange'");
    target.itemOpenVip = finder.castView(view, R.id.item_open_vip, "field 'itemOpenVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onOpenVip();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_remote_space, "field 'itemRemoteSpace'");
    target.itemRemoteSpace = finder.castView(view, R.id.item_remote_space, "field 'itemRemoteSpace'");
    view = finder.findRequiredView(source, R.id.item_buy_time, "field 'itemBuyTime', method 'onBuyTime', and method 'onFocusChange'");
    target.itemBuyTime = finder.castView(view, R.id.item_buy_time, "field 'itemBuyTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBuyTime();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // From item_test on, focus goes straight to onContentFocusChange and skips the scroll-to-top
    // step of the top-row items.
    view = finder.findRequiredView(source, R.id.item_test, "field 'itemTest', method 'onChooseLine', and method 'onContentFocusChange'");
    target.itemTest = finder.castView(view, R.id.item_test, "field 'itemTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onChooseLine(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_remote_space2, "field 'itemRemoteSpace2'");
    target.itemRemoteSpace2 = finder.castView(view, R.id.item_remote_space2, "field 'itemRemoteSpace2'");
    view = finder.findRequiredView(source, R.id.item_vip_manager, "field 'itemVipManager'");
    target.itemVipManager = finder.castView(view, R.id.item_vip_manager, "field 'itemVipManager'");
    view = finder.findRequiredView(source, R.id.item_remote_space1_1, "field 'itemRemoteSpace11'");
    target.itemRemoteSpace11 = finder.castView(view, R.id.item_remote_space1_1, "field 'itemRemoteSpace11'");
    view = finder.findRequiredView(source, R.id.item_exchange_code, "field 'itemExchangeCode', method 'onExchangeCode', and method 'onContentFocusChange'");
    target.itemExchangeCode = finder.castView(view, R.id.item_exchange_code, "field 'itemExchangeCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onExchangeCode(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tv_nickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tv_uid, "field 'tvUid'");
    target.tvUid = finder.castView(view, R.id.tv_uid, "field 'tvUid'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.item_remote_space5, "field 'itemRemoteSpace5'");
    target.itemRemoteSpace5 = finder.castView(view, R.id.item_remote_space5, "field 'itemRemoteSpace5'");
    // item_exchange_px, item_in_mail, item_my_screenshot and my_handshank get only a click
    // handler, so focus changes on them reach neither focus method.
    view = finder.findRequiredView(source, R.id.item_exchange_px, "field 'itemExchangePx' and method 'onExchangePx'");
    target.itemExchangePx = finder.castView(view, R.id.item_exchange_px, "field 'itemExchangePx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onExchangePx(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_vip, "field 'mTvOpenVip'");
    target.mTvOpenVip = finder.castView(view, R.id.tv_open_vip, "field 'mTvOpenVip'");
    view = finder.findRequiredView(source, R.id.item_in_mail, "field 'mItemInMail' and method 'inMail'");
    target.mItemInMail = finder.castView(view, R.id.item_in_mail, "field 'mItemInMail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.inMail(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_my_screenshot, "field 'itemMyScreenshot' and method 'myScreenshot'");
    target.itemMyScreenshot = finder.castView(view, R.id.item_my_screenshot, "field 'itemMyScreenshot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.myScreenshot(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_remote_space6, "field 'itemRemoteSpace6'");
    target.itemRemoteSpace6 = finder.castView(view, R.id.item_remote_space6, "field 'itemRemoteSpace6'");
    view = finder.findRequiredView(source, R.id.my_handshank, "field 'mMyHandShank' and method 'myHandShankEnter'");
    target.mMyHandShank = finder.castView(view, R.id.my_handshank, "field 'mMyHandShank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.myHandShankEnter(v);
      }
    });
    // The remaining views have no field: they are looked up only to attach a click and a focus
    // listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.item_play_record, "method 'onPlayRecord' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPlayRecord(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_time_details, "method 'onTimeDetails' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTimeDetails(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_consume_record, "method 'onConsumeRecord' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onConsumeRecord(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_help_center, "method 'onHelpCenter' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onHelpCenter(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_account_manager, "method 'onAccountManager' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAccountManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_about_manager, "method 'onAboutManager' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAboutManager(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.item_update, "method 'onUpdate' and method 'onContentFocusChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onUpdate(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        target.onContentFocusChange(v, hasFocus);
      }
    });
  }

  /**
   * Nulls every field that bind assigned so the fragment no longer points at the destroyed views;
   * the fragment must not read these fields after this call.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mPersonInfo = null;
    target.tvIsVip = null;
    target.tvTime = null;
    target.itemOpenVip = null;
    target.itemRemoteSpace = null;
    target.itemBuyTime = null;
    target.itemTest = null;
    target.itemRemoteSpace2 = null;
    target.itemVipManager = null;
    target.itemRemoteSpace11 = null;
    target.itemExchangeCode = null;
    target.tvNickName = null;
    target.tvUid = null;
    target.tvPhone = null;
    target.itemRemoteSpace5 = null;
    target.itemExchangePx = null;
    target.mTvOpenVip = null;
    target.mItemInMail = null;
    target.itemMyScreenshot = null;
    target.itemRemoteSpace6 = null;
    target.mMyHandShank = null;
  }
}
