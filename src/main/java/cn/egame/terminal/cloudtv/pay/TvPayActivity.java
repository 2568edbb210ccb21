/*
 * Shows a TV membership purchase screen that only loads after authentication passes, when intent
 * extras configure the presenter. The presenter reports back through onViewEvent with the main
 * package list (code 0) and a second row (code 1), and each list is bound to its own horizontal
 * RecyclerView. Focusing an item fills the info panel through showPayInfo, showBindPhone or
 * showDefaultPayInfo, which switch the same TextViews and the cover view on and off. Clicking an
 * item asks the presenter to purchase it, or confirms a logout that clears the session.
 * startFromJson is the static entry point that turns a JSON string into intent extras and also
 * sets the static isUserCenter flag that requestAuth reads. EventBus events close the page or
 * rerun authentication after a login change, and the key handlers steer D-pad focus between the
 * two rows.
 */
package cn.egame.terminal.cloudtv.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.base.MVPBaseActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.MyPayBean;
import cn.egame.terminal.cloudtv.channel.AbsChannelBridge;
import cn.egame.terminal.cloudtv.event.ClosePayActivityEvent;
import cn.egame.terminal.cloudtv.event.FocusEvent;
import cn.egame.terminal.cloudtv.view.GameCoverView;
import cn.egame.terminal.cloudtv.view.dialog.EgameConfirmDialog;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUtils;
import unnamed.AppInfo;
import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.BaseView2;
import unnamed.ChannelRouter;
import unnamed.ConfirmDialog2;
import unnamed.DiscountPriceUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import unnamed.FocusIdManager;
import unnamed.FocusScaleUtil;
import unnamed.LoginEvent;
import unnamed.Logger3;
import unnamed.MemberPayPresenter;
import unnamed.PreferenceUtil;
import unnamed.QrCodeEncoder;
import unnamed.ScreenMetrics;
import unnamed.SkinManager;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TokenStore;
import unnamed.ToastUtil;

/**
 * Acts as its own view: createView returns this, so the presenter's callbacks land in onResult and
 * onViewEvent of this activity.
 */
public class TvPayActivity extends MVPBaseActivity<BaseView2, MemberPayPresenter> implements BaseView2 {

    /**
     * onActivityResult can finish the page only for results that come back under this code with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_PAY = 1000;

    /**
     * ButterKnife.bind in onCreate injects the views below, so they are null until then; the null
     * checks in the key handlers, onBackPressed and onDestroy guard against that.
     */
    @BindView(R.id.tv_pay_bg)
    public ImageView mTvPayBg;

    @BindView(R.id.tv_pay_recyclerview)
    public RecyclerView mTvPayRecyclerview;

    @BindView(R.id.tv_use_pay_title)
    public TextView mTvUsePayTitle;

    @BindView(R.id.pay_des)
    public TextView mPayDes;

    @BindView(R.id.pay_time_unit)
    public TextView mTimePayUnit;

    @BindView(R.id.tv_rest_recyclerview)
    public RecyclerView mTvRestRecyclerview;

    /**
     * Holds the QR bitmap built in showBindPhone; showPayInfo and showDefaultPayInfo hide it
     * again.
     */
    @BindView(R.id.tv_bind_teleqr)
    public SimpleDraweeView mBindTeleQr;

    @BindView(R.id.tv_use_telephone)
    public TextView mTvUseTelephone;

    @BindView(R.id.tv_iptv_account)
    public TextView mTvIptvAccount;

    @BindView(R.id.tv_use_id)
    public TextView mTvUseId;

    @BindView(R.id.tv_use_respect)
    public TextView mTvUseRespect;

    /**
     * Three fixed slots for time-activity names. showPayInfo fills at most the first three entries
     * of getTime_activity and skips any further ones.
     */
    @BindView(R.id.tv_times_activity_one)
    public TextView mTimeActivityOne;

    @BindView(R.id.tv_times_activity_two)
    public TextView mTimeActivityTwo;

    @BindView(R.id.tv_times_activity_three)
    public TextView mTimeActivityThree;

    @BindView(R.id.tv_bind_telephone_tips)
    public TextView mTvBindTelephoneTips;

    /**
     * Background banner or video area. It is replaced only when showCover is true (or the item is
     * type 9 in showPayInfo), paused on back and cleared in onDestroy.
     */
    @BindView(R.id.mgv_bg_game_cover)
    public GameCoverView mBgGameCover;

    private TvPayAdapter payAdapter;
    private TvRestAdapter restAdapter;
    /**
     * True only while the second row holds items. It decides whether focus moves in the first row
     * also refresh that row through FocusScaleUtil.
     */
    private boolean hasRestList;
    /**
     * memberLevel and eventFrom come from intent extras and are -1 when the extra is absent.
     */
    private int memberLevel;
    private int eventFrom;
    /**
     * Read by showPayInfo and showDefaultPayInfo to decide whether the cover is replaced. Each
     * caller sets it just before calling them, so its value reflects the latest focus event.
     */
    private boolean showCover = false;
    /**
     * Static so that startFromJson, which has no instance, can pass it along. It keeps its value
     * for later instances until the next startFromJson call, and requestAuth uses it to pick
     * DSFrom(8) when true or DSFrom(9) otherwise.
     */
    private static Boolean isUserCenter = false;
    /**
     * Starts as true and is replaced by the directPay extra in readIntentParams, where a missing
     * extra also gives true.
     */
    private Boolean directPay = true;
    private String eventFromId;
    /**
     * Assigned in onCreate before requestAuth; showDefaultPayInfo reads it to tell IPTV logins
     * apart from others.
     */
    public AbsChannelBridge channelBridge;

    @Override
    public MemberPayPresenter createPresenter() {
        return new MemberPayPresenter();
    }

    @Override
    public BaseView2 createView() {
        return this;
    }

    /**
     * Results delivered here are ignored; screen updates arrive through onViewEvent instead.
     */
    @Override
    public void onResult(int code, Object data) {
    }

    /**
     * 去除菜单上下键事件在此处处理
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes D-pad down while the first row has focus and the second row is GONE, so focus
        // cannot move downward out of the first row. In every other case the event goes on, and
        // onKeyDown moves focus into a visible second row.
        if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
            if (mTvPayRecyclerview != null && mTvPayRecyclerview.hasFocus() && mTvRestRecyclerview != null && mTvRestRecyclerview.getVisibility() == View.GONE) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Holds the dialog built for event code 4; onDestroy dismisses it if it is still showing.
     */
    private ConfirmDialog2 loadingDialog;

    @Override
    public void onViewEvent(final int what, final Object payload) {
        // Posting to the UI thread lets the presenter call this from a background thread. Each
        // event first hides the loading indicator, whatever its code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Code 0 binds the main list, code 1 binds the second row and code 4 shows a
                // dialog. Code 3 and any other code do nothing beyond hiding the loading
                // indicator.
                switch (what) {
                    case 0:
                        bindPayList(payload);
                        break;
                    case 1:
                        showRestList(payload);
                        break;
                    case 3:
                        if (payload == null) {
                            return;
                        }
                        break;
                    case 4:
                        Logger3.debug(className, "show not support dialog");
                        loadingDialog = new ConfirmDialog2(TvPayActivity.this, R.style.exit_dialog, "", "");
                        loadingDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                loadingDialog.cancel();
                            }
                        });
                        // The dialog is shown only while the page is not finishing, so it never
                        // opens on a page that is closing.
                        if (!TvPayActivity.this.isFinishing()) {
                            loadingDialog.show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * A null or empty payload hides the row and clears hasRestList. A non-empty list builds a new
     * layout manager and adapter on every call, replacing the previous adapter and its listeners.
     */
    private void showRestList(final Object payload) {
        if (payload == null) {
            hasRestList = false;
            mTvRestRecyclerview.setVisibility(View.GONE);
            return;
        }
        List<MyPayBean> restPayList = (List<MyPayBean>) payload;
        if (restPayList.size() == 0) {
            hasRestList = false;
            mTvRestRecyclerview.setVisibility(View.GONE);
            mTvRestRecyclerview.setFocusable(false);
        } else {
            hasRestList = true;
            mTvRestRecyclerview.setVisibility(View.VISIBLE);
            mTvRestRecyclerview.setFocusable(true);
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mTvRestRecyclerview.setLayoutManager(gridLayoutManager);
            restAdapter = new TvRestAdapter(this, restPayList);
            mTvRestRecyclerview.setAdapter(restAdapter);
            restAdapter.setClickListener(new TvRestAdapter.ItemClickListener() {
                @Override
                public void onItemClick(MyPayBean data, View v) {
                    if (data == null) {
                        return;
                    }
                    // An item with discount price -1 and the logout title opens the logout dialog.
                    // One with price -1 and the bound-phone title does nothing on click. Every
                    // other item, including a price -1 item with any other title, goes to
                    // presenter.purchase.
                    if (data.getDiscount_price() == -1 && data.getCharge_title().equals(getResources().getString(R.string.logout))) {
                        showLogoutDialog();
                    } else if (data.getDiscount_price() != -1 || !data.getCharge_title().equals(getResources().getString(R.string.binded_phone))) {
                        presenter.purchase(data);
                    }
                }
            });
            restAdapter.setFocusListener(new TvRestAdapter.FocusListener() {
                @Override
                public void onFocusChanged(MyPayBean data, boolean hasFocus, int position) {
                    Logger3.debug(className, "-----> current focused rest position = " + position);
                    if (data != null) {
                        // member_type 10 lets showPayInfo replace the cover. Other types keep the
                        // current cover unless the item is type 9.
                        if (data.getMember_type() == 10) {
                            showCover = true;
                        } else {
                            showCover = false;
                        }
                        // The bound-phone entry shows the QR panel instead of price details, so
                        // its price is never formatted.
                        if (data.getCharge_title().equals(getResources().getString(R.string.binded_phone))) {
                            showBindPhone();
                        } else {
                            showPayInfo(data);
                        }
                    }
                }
            });
        }
    }

    /**
     * A null payload only hides the row. Otherwise the adapter is rebuilt, and the panel is filled
     * at once, before any focus event arrives.
     */
    private void bindPayList(Object payload) {
        if (payload == null) {
            mTvPayRecyclerview.setVisibility(View.GONE);
        } else {
            List<MyPayBean> data = (List<MyPayBean>) payload;
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mTvPayRecyclerview.setLayoutManager(gridLayoutManager);
            payAdapter = new TvPayAdapter(this, data);
            mTvPayRecyclerview.setAdapter(payAdapter);
            // The account summary is shown with a null item at position 0 when all three cached
            // package lists in PreferenceUtil are empty or the list itself is empty. That holds
            // even if the list has items while the caches are empty. Otherwise the first item is
            // reported to the presenter as position 1 and its details are shown.
            boolean isEmptyPayData = PreferenceUtil.isGamePkgListEmpty() && PreferenceUtil.isTimePkgListEmpty() && PreferenceUtil.isHandlePkgListEmpty();
            Logger3.debug(className, "isEmptyPayData = " + isEmptyPayData + " list = " + data + " list.size = " + data.size());
            if (isEmptyPayData || data.size() == 0) {
                showCover = true;
                presenter.onItemFocus(null, true, 0);
                showDefaultPayInfo();
            } else {
                presenter.onItemFocus(data.get(0), true, 1);
                showCover = true;
                showPayInfo(data.get(0));
            }
            payAdapter.setClickListener(new TvPayAdapter.ItemClickListener() {
                @Override
                public void onItemClick(MyPayBean data, View v) {
                    presenter.purchase(data);
                }

                @Override
                public void onHeaderClick(View v) {
                    // Opens route type 34 with the stored head URL; when that URL is empty, the
                    // header click does nothing.
                    if (!TextUtils.isEmpty(PreferenceUtil.getHeadUrl())) {
                        ChannelRouter.startActivityByType(TvPayActivity.this, 34,
                                PreferenceUtil.getHeadUrl(), "1", new DSFrom(8));
                    }
                }
            });
            payAdapter.setFocusListener(new TvPayAdapter.ItemFocusListener() {
                @Override
                public void onItemFocus(MyPayBean data, boolean hasFocus, int position) {
                    // Focus events with a null item are ignored. A real item updates the panel and
                    // the presenter, then refreshes the second row only when it exists and has
                    // items.
                    if (data != null) {
                        showCover = true;
                        showPayInfo(data);
                        presenter.onItemFocus(data, hasFocus, position);
                        if (mTvRestRecyclerview != null && hasRestList) {
                            FocusScaleUtil.refreshFocus(TvPayActivity.this, mTvRestRecyclerview);
                        }
                    }
                }

                @Override
                public void onHeaderFocus(boolean hasFocus, int position) {
                    // Header focus reports a null item to the presenter and shows the account
                    // summary with the skin's VIP background.
                    presenter.onItemFocus(null, hasFocus, position);
                    if (mTvRestRecyclerview != null && hasRestList) {
                        FocusScaleUtil.refreshFocus(TvPayActivity.this, mTvRestRecyclerview);
                    }
                    showCover = true;
                    showDefaultPayInfo();
                }
            });
        }
    }

    /**
     * Hides the price and account fields and shows the title, tip and QR. The masked phone line is
     * made visible and filled only when a phone is stored; otherwise it keeps its earlier state.
     */
    private void showBindPhone() {
        mPayDes.setVisibility(View.GONE);
        mTimeActivityOne.setVisibility(View.GONE);
        mTimeActivityTwo.setVisibility(View.GONE);
        mTimeActivityThree.setVisibility(View.GONE);
        mTimePayUnit.setVisibility(View.GONE);

        mTvUseRespect.setVisibility(View.GONE);
        mTvUseId.setVisibility(View.GONE);
        mTvIptvAccount.setVisibility(View.GONE);

        mTvUsePayTitle.setVisibility(View.VISIBLE);
        mTvBindTelephoneTips.setVisibility(View.VISIBLE);

        mBindTeleQr.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(TokenStore.getPhone(this))) {
            mTvUseTelephone.setVisibility(View.VISIBLE);
            String phone = StringUtils3.maskPhone(TokenStore.getPhone(this));
            mTvUseTelephone.setText(String.format(getResources().getString(R.string.account_telephone), phone));
        }

        mTvUsePayTitle.setText(getResources().getString(R.string.btn_bind_phone));
        mTvBindTelephoneTips.setText(getResources().getString(R.string.login_pay_tips));
        String url;
        // IPTV logins add the STB account as an account parameter before login_type; other logins
        // send only login_type.
        if (AccountManager.getChannelBridge().isIptvLogin()) {
            url = PreferenceUtil.getMobileBindUrl() + "?account=" + AccountUtils.getStbAccount() + "&login_type=" + TokenStore.getLoginType(this);
        } else {
            url = PreferenceUtil.getMobileBindUrl() + "?login_type=" + TokenStore.getLoginType(this);
        }
        // Width and height both come from sizepx360; sizepx115 is passed as createQrCode's fourth
        // argument.
        int width = (int) getResources().getDimension(R.dimen.sizepx360);
        int height = (int) getResources().getDimension(R.dimen.sizepx360);
        int image = (int) getResources().getDimension(R.dimen.sizepx115);
        Bitmap bt = QrCodeEncoder.createQrCode(url, width, height, image);
        mBindTeleQr.setImageBitmap(bt);
    }

    /**
     * Confirm runs logout, which clears the session and closes this page; cancel only dismisses
     * the dialog.
     */
    public void showLogoutDialog() {
        final EgameConfirmDialog dialog = new EgameConfirmDialog(this);
        dialog.setTitleText("退出").setMessage("您确定要退出登录吗？")
                .setTwoButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout(dialog, v);
                    }
                })
                .setOneButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Every optional field is hidden first, and only those the item supports are shown again, so
     * fields from the previously focused item never stay visible.
     */
    private void showPayInfo(MyPayBean data) {
        if (showCover || data.getType() == 9) {
            List<String> urlList = new ArrayList<>();
            urlList.add(data.getBg_img());
            mBgGameCover.setBannersAndVideo(urlList, data.getVideo_url());
        }
        mTvUseId.setVisibility(View.GONE);
        mTvIptvAccount.setVisibility(View.GONE);
        mTvUseRespect.setVisibility(View.GONE);
        mTvUseTelephone.setVisibility(View.GONE);
        mTimeActivityOne.setVisibility(View.GONE);
        mTimeActivityTwo.setVisibility(View.GONE);
        mTimeActivityThree.setVisibility(View.GONE);

        mBindTeleQr.setVisibility(View.GONE);
        mTvBindTelephoneTips.setVisibility(View.GONE);
        mPayDes.setVisibility(View.VISIBLE);
        mPayDes.setText(data.getCharge_description());

        mTimePayUnit.setVisibility(View.VISIBLE);
        // The price is divided by 100.0 and then by getMonth(). For example, 2990 over 3 months
        // gives 29.9 / 3 ≈ 9.9667, which "#0.##" formats as "约9.97元/月". With a month of 0 the
        // division yields Infinity, but that text is never shown because the unit is hidden below.
        double priceDiscount = DiscountPriceUtil.divide(data.getDiscount_price(), 100.0);
        int day = data.getMonth();
        double allPrice = priceDiscount / day;
        // One- and zero-month items show no per-unit price, and neither do the two listed channel
        // ids. For type 9 the same price-over-getMonth result is labelled per hour; for example,
        // 1000 with month 5 gives 10.0 / 5 = 2, shown as "约2元/小时".
        if (data.getMonth() == 1 || data.getMonth() == 0) {
            mTimePayUnit.setVisibility(View.GONE);
        } else if (!"70000057".equals(AppInfo.getChannel()) && !"70000054".equals(AppInfo.getChannel())) {
            mTimePayUnit.setVisibility(View.VISIBLE);
            if (data.getType() == 9) {
                //时间套餐份
                mTimePayUnit.setText("约" + new DecimalFormat("#0.##").format(allPrice) + "元/小时");
            } else {
                mTimePayUnit.setText("约" + new DecimalFormat("#0.##").format(allPrice) + "元/月");
            }
        } else {
            mTimePayUnit.setVisibility(View.GONE);
        }
        String payTitle = data.getCharge_title();
        // A title containing "(" is cut before its first "(", so "Gold(3 months)" shows "Gold". A
        // title made only of "(" characters splits into an empty array, so the full title is kept.
        if (!TextUtils.isEmpty(payTitle) && payTitle.contains("(")) {
            String[] month = payTitle.split("\\(");
            if (month.length > 0) {
                mTvUsePayTitle.setText(month[0]);
            } else {
                mTvUsePayTitle.setText(payTitle);
            }
        } else if (payTitle.equals(getResources().getString(R.string.logout))) {
            mTvUsePayTitle.setText("");
        } else {
            mTvUsePayTitle.setText(payTitle);
        }
        // Slots past the list size are not reached, so they stay hidden from the reset above.
        if (data.getTime_activity() != null && data.getTime_activity().size() > 0) {
            int size = data.getTime_activity().size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    mTimeActivityOne.setVisibility(View.VISIBLE);
                    mTimeActivityOne.setText(data.getTime_activity().get(i).getActivity_name());
                } else if (i == 1) {
                    mTimeActivityTwo.setVisibility(View.VISIBLE);
                    mTimeActivityTwo.setText(data.getTime_activity().get(i).getActivity_name());
                } else if (i == 2) {
                    mTimeActivityThree.setVisibility(View.VISIBLE);
                    mTimeActivityThree.setText(data.getTime_activity().get(i).getActivity_name());
                }
            }
        }
    }

    /**
     * Any ClosePayActivityEvent finishes this page on the main thread, unless it is already
     * finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePayActivity(ClosePayActivityEvent event) {
        Logger3.debug(className, "isFinishing = " + isFinishing());
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Shows the account summary. For channel 70000043 the user id line is neither shown nor
     * updated, so it keeps whatever state the last panel left. IPTV logins show the account
     * shortened by StringUtils2.truncate with limit 20 and a "..." suffix, and put the user id in
     * the title; other logins put the nickname in the title.
     */
    private void showDefaultPayInfo() {
        mPayDes.setVisibility(View.GONE);
        mTimeActivityOne.setVisibility(View.GONE);
        mTimeActivityTwo.setVisibility(View.GONE);
        mTimeActivityThree.setVisibility(View.GONE);

        mTimePayUnit.setVisibility(View.GONE);
        mBindTeleQr.setVisibility(View.GONE);
        mTvBindTelephoneTips.setVisibility(View.GONE);

        if (showCover) {
            List<String> urlList = new ArrayList<>();
            urlList.add(SkinManager.getInstance().getVipCenterBgFile());
            mBgGameCover.setBannersAndVideo(urlList, null);
        }

        if (!"70000043".equals(AppInfo.getChannel())) {
            mTvUseId.setVisibility(View.VISIBLE);
        }
        mTvUseRespect.setVisibility(View.VISIBLE);

        boolean isDxLogin = channelBridge.isIptvLogin();
        if (isDxLogin) {
            mTvIptvAccount.setVisibility(View.VISIBLE);
            String iptvName = StringUtils2.truncate(AccountManager.getChannelBridge().getIptvAccount(), "...", 20);
            mTvIptvAccount.setText(String.format(getResources().getString(R.string.account_iptv), iptvName));
            mTvUsePayTitle.setText(String.format(getResources().getString(R.string.pay_account), TokenStore.getUserId(this)));
        } else {
            mTvUsePayTitle.setText(String.format(getResources().getString(R.string.account_pay_title), TokenStore.getNickname(this)));
        }
        // The masked phone line is shown only when a phone is stored; otherwise it keeps the
        // hidden state set by showPayInfo, or its earlier state.
        if (!TextUtils.isEmpty(TokenStore.getPhone(this))) {
            mTvUseTelephone.setVisibility(View.VISIBLE);
            String phone = StringUtils3.maskPhone(TokenStore.getPhone(this));
            mTvUseTelephone.setText(String.format(getResources().getString(R.string.account_telephone), phone));
        }
        if (!"70000043".equals(AppInfo.getChannel())) {
            mTvUseId.setText(String.format(getResources().getString(R.string.account_id), TokenStore.getUserId(this)));
        }
    }

    /**
     * Horizontal gaps scale with screen width against a 1920 design width: 32 per side on the
     * first row and 25 on the second. On a 1280-wide screen that is 1280*32/1920 = 21 and
     * 1280*25/1920 = 16, since integer division truncates. Each call adds one more decoration per
     * row, so this runs once, from onCreate.
     */
    private void addItemDecorations() {
        mTvPayRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(ScreenMetrics.getScreenWidth() * 32 / 1920, 0, ScreenMetrics.getScreenWidth() * 32 / 1920, 0);
            }
        });
        mTvRestRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(ScreenMetrics.getScreenWidth() * 25 / 1920, 0, ScreenMetrics.getScreenWidth() * 25 / 1920, 0);
            }
        });
    }

    /**
     * Reports a log_out event, clears the token store, marks the logout as self-initiated and
     * resets the stored fps to 0, resolution id to 0 and bitrate to -1. Only then are the dialog
     * and the page closed.
     */
    private void logout(final EgameConfirmDialog dialog, View view) {
        EventTracker.create(this, "log_out").setFrom(8).report("");
        TokenStore.clear(this);
        PreferenceUtil.setSelfLogOut(true);
        PreferenceUtil.setGlobalFps(0);
        PreferenceUtil.setGlobalResolutionId(0);
        PreferenceUtil.setGlobalBitrate(-1);
        dialog.dismiss();
        finish();
    }

    /**
     * setContentView must run before ButterKnife.bind so the bound views exist. channelBridge is
     * set before requestAuth because the success path reaches showDefaultPayInfo, which reads it.
     * EventBus is registered here and unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger3.debug(className, "onCreate");
        setContentView(R.layout.activity_pay);
        EventBus.getDefault().register(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        channelBridge = AccountManager.getChannelBridge();
        requestAuth();
        addItemDecorations();
    }

    /**
     * Only result code 100 goes on to readIntentParams and the presenter. Any other code shows a
     * toast, and no list is loaded.
     */
    private void requestAuth() {
        AuthManager.authenticate(this, "1", isUserCenter ? new DSFrom(8) : new DSFrom(9),
                new AuthCallback.AuthResultListener() {
                    @Override
                    public void onAuthResult(int code, String result) {
                        if (100 == code) {
                            readIntentParams();
                        } else {
                            ToastUtil.show("用户鉴权失败，请稍后再试！", false);
                        }
                    }
                });
    }

    /**
     * Reloads the page after a login change: authentication runs again and, when it passes, the
     * presenter is set up anew from the intent.
     */
    private void refreshPage() {
        requestAuth();
    }

    /**
     * Missing extras fall back to -1 for memberLevel, monthCount, eventFrom and scene_id, 0 for
     * orderType, false for isWebPay and true for directPay. startFromJson never puts productName,
     * packageName or pageDetail, so they are null on that path.
     */
    private void readIntentParams() {
        Intent intent = getIntent();
        boolean isWebPay = intent.getBooleanExtra("isWebPay", false);
        memberLevel = intent.getIntExtra("memberLevel", -1);
        int orderType = intent.getIntExtra("orderType", 0);
        String productName = intent.getStringExtra("productName");
        String packageName = intent.getStringExtra("packageName");
        int monthCount = intent.getIntExtra("monthCount", -1);
        String pageDetail = intent.getStringExtra("pageDetail");
        directPay = intent.getBooleanExtra("directPay", true);
        eventFrom = intent.getIntExtra("eventFrom", -1);
        eventFromId = intent.getStringExtra("eventFromId");
        int sceneId = intent.getIntExtra("scene_id", -1);
        presenter.setup(sceneId, pageDetail, directPay, isWebPay, productName, packageName, orderType, monthCount,
                memberLevel, eventFrom, eventFromId);
    }

    /**
     * Maps snake_case JSON keys to camelCase extras. Malformed JSON only prints the stack trace
     * and starts nothing. NEW_TASK allows starting from a non-activity context, and SINGLE_TOP
     * makes Android reuse an instance already on top instead of creating another.
     */
    public static void startFromJson(Context context, String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            boolean directPay = jsonObject.optBoolean("direct_pay", true);
            boolean isWebPay = jsonObject.optBoolean("is_web_pay", false);
            int ordeType = jsonObject.optInt("order_type", 0);
            int monthCount = jsonObject.optInt("month_count", -1);
            int memberLevel = jsonObject.optInt("member_level", -1);
            int eventFrom = jsonObject.optInt("event_from", -1);
            int pageFrom = jsonObject.optInt("page_from", 0);
            // Set before the activity exists, so the new instance's requestAuth sees this value.
            isUserCenter = jsonObject.optBoolean("is_user_center", false);
            String eventFromId = jsonObject.optString("event_from_id", "");
            // Unlike the other keys this has no explicit default, so a JSON without scene_id sends
            // 0, not the -1 that readIntentParams would use for a missing extra.
            int sceneId = jsonObject.optInt("scene_id");
            Logger3.debug("TvPayActivity", "directPay = " + directPay + " isWebPay = " + isWebPay + " ordeType = "
                    + ordeType + " monthCount = " + monthCount + " memberLevel = " + memberLevel + " mIsUserCenter = " + isUserCenter + "sceneId = " + sceneId);
            Intent payIntent = new Intent(context,
                    TvPayActivity.class);
            payIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            payIntent.putExtra("directPay", directPay);
            payIntent.putExtra("isWebPay", isWebPay);
            payIntent.putExtra("orderType", ordeType);
            payIntent.putExtra("monthCount", monthCount);
            payIntent.putExtra("memberLevel", memberLevel);
            payIntent.putExtra("eventFrom", eventFrom);
            payIntent.putExtra("eventFromId", eventFromId);
            payIntent.putExtra("pageFrom", pageFrom);
            payIntent.putExtra("scene_id", sceneId);
            context.startActivity(payIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default back handling finishes the page, and the cover's playback is then paused.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mBgGameCover != null) {
            mBgGameCover.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad down from the first row into a visible second row requests focus on it explicitly.
        // D-pad up from the second row clears the selected state of the first-row child at the
        // FocusIdManager position. getChildAt counts only attached children, so a null result
        // skips that step.
        if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && mTvPayRecyclerview != null && mTvPayRecyclerview.hasFocus() && mTvRestRecyclerview != null && mTvRestRecyclerview.getVisibility() == View.VISIBLE) {
            mTvRestRecyclerview.requestFocus();
        }

        if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && mTvRestRecyclerview != null && mTvRestRecyclerview.hasFocus() && mTvPayRecyclerview != null) {
            View focusView = mTvPayRecyclerview.getChildAt(FocusIdManager.getInstance().getFocusPosition());
            if (focusView != null) {
                focusView.setSelected(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // FocusEvent(0, 0L) is posted before unregistering. The dialog and cover are released
        // before super.onDestroy.
        EventBus.getDefault().post(new FocusEvent(0, 0L));
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (mBgGameCover != null) {
            mBgGameCover.clearCover();
        }
        super.onDestroy();
    }

    /**
     * Login states 0 and 1 both rerun authentication through refreshPage; any other state is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent msg) {
        Logger3.debug(className, "eventBus,支付页面收到通知,loginState = " + msg.loginState);
        switch (msg.loginState) {
            case 0:
                Logger3.debug(className, "登录成功，支付页面收到通知");
                refreshPage();
                break;
            case 1:
                refreshPage();
                break;
        }
    }

    /**
     * The page finishes only for REQUEST_CODE_PAY with RESULT_OK, non-null data and
     * is_finish_last_back set to true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger3.debug(className, "------>:是否关闭当前页面 requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        if (Activity.RESULT_OK == resultCode && null != data && requestCode == REQUEST_CODE_PAY) {
            boolean isFinishBack = data.getBooleanExtra("is_finish_last_back", false);
            Logger3.debug(className, "------>:是否关闭当前页面" + isFinishBack);
            if (isFinishBack) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setupWindow() {
        // Cleared before super.setupWindow, so the base class's window setup runs with fullScreen
        // false.
        fullScreen = false;
        super.setupWindow();
    }
}
