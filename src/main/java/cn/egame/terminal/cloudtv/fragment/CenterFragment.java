/*
 * Shows a personal-centre page: account name and id, VIP status and expiry, and a column of rows
 * that open purchase, record, help, update and device screens. In onViewCreated it registers on
 * the default EventBus, paints focus backgrounds and calls updateItemVisibility, which sets texts
 * and row visibility through refreshVipStatus from channel flags on AppConfig.getBridge() and the
 * login state. When there is neither a bridge login nor a local login, refreshVipStatus fetches
 * user info asynchronously and hands the result to showUserInfo on the UI thread. LoginStateEvent
 * and VipAuthMessage events rerun or override that display. viewAlive, set in onViewCreated and
 * cleared in onDestroyView, is checked before those callbacks and events touch the views. Several
 * click handlers show a toast instead of acting on restricted channels, and many report the click
 * through ClickReporter.
 */
package cn.egame.terminal.cloudtv.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.HandShankCheckActivity;
import cn.egame.terminal.cloudtv.activitys.HelpCenterActivity;
import cn.egame.terminal.cloudtv.activitys.InMainActivity;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.activitys.MyScreenshotActivity;
import cn.egame.terminal.cloudtv.activitys.NewAboutActiviry;
import cn.egame.terminal.cloudtv.activitys.SoftDetailsActivity;
import cn.egame.terminal.cloudtv.bean.UpdateBean;
import cn.egame.terminal.cloudtv.brows.FocusScrollView;
import cn.egame.terminal.cloudtv.channel.AbsChannelBridge;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.event.VipAuthMessage;
import cn.egame.terminal.cloudtv.user.EgameloginActivity;
import cn.egame.terminal.cloudtv.user.beans.UserUserInfoBean;
import cn.egame.terminal.cloudtv.view.dialog.EgameUpdateDialog;
import cn.egame.terminal.cloudtv.view.SupperLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.AppInfo2;
import unnamed.BaseFragment;
import unnamed.ActivityLauncher;
import unnamed.ClickReporter;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.DrawableFactory;
import unnamed.LoginStateEvent;
import unnamed.Logger3;
import unnamed.ScreenUtil;
import unnamed.SensorDataEncoder;
import unnamed.ToastUtil2;
import unnamed.UpdateCallback;
import unnamed.UserDataUtil;
import unnamed.UserInfoLoader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心页面
 */
public class CenterFragment extends BaseFragment {
	public static final String TITLE = "个人中心";
	/**
	 * Taken from the view in onViewCreated and used for device-id lookups, the user-info fetch and
	 * the login screen launch; it is null until the view exists.
	 */
	private Context context;
	/**
	 * Chooses what onLogin opens while not logged in through the bridge: true opens the
	 * account-management screen, false opens EgameloginActivity. LoginStateEvent status 0 clears
	 * it and status 1 sets it.
	 */
	private boolean needLogin = true;
	/**
	 * True only between onViewCreated and onDestroyView; the user-info callbacks and both EventBus
	 * handlers return early when it is false.
	 */
	private boolean viewAlive;
	/**
	 * Type passed to the last successful user-info load; showUserInfo handles the value 5
	 * differently from every other value.
	 */
	private int loginType;

	@Bind(R.id.item_exchange_px)
	SupperLayout itemExchangePx; // 画质调整

	@Bind(R.id.tv_is_vip)
	TextView tvIsVip;
	@Bind(R.id.tv_time)
	TextView tvTime;
	@Bind(R.id.item_open_vip)
	SupperLayout itemOpenVip; // 开通会员
	@Bind(R.id.item_remote_space)
	SupperLayout itemRemoteSpace;
	@Bind(R.id.item_buy_time)
	SupperLayout itemBuyTime; // 购买时长
	@Bind(R.id.item_test)
	SupperLayout itemTest;
	@Bind(R.id.item_remote_space2)
	SupperLayout itemRemoteSpace2;
	@Bind(R.id.item_vip_manager)
	SupperLayout itemVipManager; // vip管理
	@Bind(R.id.item_remote_space1_1)
	SupperLayout itemRemoteSpace11;
	@Bind(R.id.item_exchange_code)
	SupperLayout itemExchangeCode; // 兑换码激活
	@Bind(R.id.tv_nickName)
	TextView tvNickName;
	@Bind(R.id.tv_uid)
	TextView tvUid;
	@Bind(R.id.person_info)
	SupperLayout mPersonInfo;
	@Bind(R.id.tv_open_vip)
	TextView mTvOpenVip;
	@Bind(R.id.item_in_mail)
	SupperLayout mItemInMail;
	@Bind(R.id.item_my_screenshot)
	SupperLayout itemMyScreenshot;
	@Bind(R.id.tv_phone)
	TextView tvPhone;
	@Bind(R.id.item_remote_space5)
	SupperLayout itemRemoteSpace5;
	@Bind(R.id.my_handshank)
	SupperLayout mMyHandShank;
	@Bind(R.id.item_remote_space6)
	SupperLayout itemRemoteSpace6;
	/**
	 * Scroll container: it is scrolled back to the top when a top-row item first gains focus, and
	 * setNextFocusId stores the last content view that changed focus.
	 */
	@Bind(R.id.sv)
	FocusScrollView mScrollView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_center, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Paired with EventBus.getDefault().unregister(this) in onDestroyView and onDestroy, so each newly created view
		// registers again.
		EventBus.getDefault().register(this);
		// Set before updateItemVisibility so that a user-info callback started from it sees the
		// view as alive.
		viewAlive = true;
		// Walks the whole view tree once and gives each view tagged "item" its focus background.
		applyFocusBackground(view);
		// Stops the root view from saving its own instance state.
		view.setSaveEnabled(false);
		ButterKnife.bind(this, view);
		mScrollView.setSmoothScrollingEnabled(true);
		mScrollView.smoothScrollTo(0, 0);
		// Clears the top-focus flag so the first focus on a top-row item triggers the scroll in
		// onFocusChange.
		setTopFocused(false);
		// Must be assigned before updateItemVisibility, whose calls use context for the device id
		// and the user-info load.
		context = view.getContext();
		updateItemVisibility();
	}

	/**
	 * Applies the account and VIP state first, then the channel flags for the screenshot and
	 * my_handshank rows, and finally gives the person-info row default focus.
	 */
	private void updateItemVisibility() {
		refreshVipStatus();
		if (AppConfig.getBridge().isScreenshotHidden()) {
			itemMyScreenshot.setVisibility(View.GONE);
		} else {
			itemMyScreenshot.setVisibility(View.VISIBLE);
		}
		if (AppConfig.getBridge().isHandShankEnabled()) {
			mMyHandShank.setVisibility(View.VISIBLE);
		} else {
			mMyHandShank.setVisibility(View.GONE);
		}
		itemRemoteSpace6.setVisibility(View.VISIBLE);
		focusPersonInfo();
	}

	/**
	 * setDefaultFocus is inherited from BaseFragment; the null check keeps a call made after
	 * unbind from passing a null view.
	 */
	private void focusPersonInfo() {
		if (mPersonInfo != null) {
			setDefaultFocus(mPersonInfo);
		}
	}

	/**
	 * Sets the header lines and the visibility of the purchase, exchange-code and picture-quality
	 * rows. It handles three cases: logged in through the bridge, local login, or neither, in
	 * which case the result comes later through showUserInfo or the failure runnable. Because
	 * event handlers run it again, any row a branch does not set keeps whatever an earlier run
	 * left.
	 */
	private void refreshVipStatus() {
		AbsChannelBridge bridge = AppConfig.getBridge();
		// These channel checks hide rows before the login branches run, and the VIP branch below
		// can show itemBuyTime and itemOpenVip again.
		if (bridge.isBuyTimeHidden()) {
			itemBuyTime.setVisibility(View.GONE);
		}
		if (bridge.isRestrictedChannel()) {
			itemBuyTime.setVisibility(View.GONE);
			itemOpenVip.setVisibility(View.GONE);
		}
		if (bridge.isLoggedIn()) {
			String nickname = SensorDataEncoder.ellipsize(AppConfig.getBridge().getNickname(), "...", 20);
			tvNickName.setText(String.format(getResources().getString(R.string.text_nickname), nickname));
			// The id shown comes from DeviceUtil.getDeviceId for this device, not from the
			// account.
			tvUid.setText(String.format(getResources().getString(R.string.text_uid), DeviceUtil.getDeviceId(context)));
			// A logout or a failed fetch before this login hid them.
			tvNickName.setVisibility(View.VISIBLE);
			tvUid.setVisibility(View.VISIBLE);
			tvIsVip.setVisibility(View.GONE);
			if (bridge.isVip()) {
				// vip
				Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.vip_icon, null);
				int screenWidth = ScreenUtil.getScreenWidth();
				// The icon is square and scaled from a 1920-pixel-wide design: it is 44 px at
				// 1920, and on a 1280-wide screen it is 44*1280/1920 = 29 after integer division,
				// with padding 39*1280/1920 = 26.
				int vipH = 44 * screenWidth / 1920;
				// Without the drawable the method returns here, so the VIP date and every
				// row-visibility step after this point are not applied.
				if (d == null) {
					return;
				}
				d.setBounds(0, 0, vipH, vipH);
				tvNickName.setCompoundDrawablePadding(screenWidth * 39 / 1920);
				tvNickName.setCompoundDrawables(null, null, d, null);
				String time = bridge.getEncodedVipTime();
				// The decoded string is read by Long.parseLong as milliseconds since the epoch, so
				// a non-numeric value throws NumberFormatException; an empty value skips the date
				// line.
				String distime = bridge.decodeVipTime(time);
				if (!TextUtils.isEmpty(distime)) {
					Logger3.debug("viptime :" + distime);
					Date date = new Date(Long.parseLong(distime));
					// The date is formatted in the device's default time zone and locale.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String newtime = format.format(date);
					if (!TextUtils.isEmpty(newtime)) {
						tvPhone.setText(String.format(getResources().getString(R.string.featured_tips2), newtime));
					}
				}
				// A VIP user loses itemTest and gets both purchase rows, and the open-VIP label
				// switches to the open_vip_time string.
				itemTest.setVisibility(View.GONE);
				itemBuyTime.setVisibility(View.VISIBLE);
				itemRemoteSpace.setVisibility(View.VISIBLE);
				itemOpenVip.setVisibility(View.VISIBLE);
				mTvOpenVip.setText(getResources().getString(R.string.open_vip_time));
			} else {
				tvPhone.setText(getResources().getString(R.string.un_vip));
				tvPhone.setVisibility(View.VISIBLE);
				if (AppConfig.getBridge().isVipPurchaseHidden()){
					itemOpenVip.setVisibility(View.GONE);
					itemRemoteSpace.setVisibility(View.GONE);
				}else {
					Logger3.debug("展示购买会员");
					itemOpenVip.setVisibility(View.VISIBLE);
					itemRemoteSpace.setVisibility(View.VISIBLE);
					mTvOpenVip.setText("开通会员");
				}

			}
			if (!bridge.isExchangeCodeEnabled()) {
				itemExchangeCode.setVisibility(View.GONE);
				itemRemoteSpace11.setVisibility(View.GONE);
			} else {
				itemExchangeCode.setVisibility(View.VISIBLE);
				itemRemoteSpace11.setVisibility(View.VISIBLE);
			}
			if (AppConfig.getBridge().isPictureQualityHidden()) {
				itemExchangePx.setVisibility(View.GONE);
				itemRemoteSpace5.setVisibility(View.GONE);
			} else {
				itemExchangePx.setVisibility(View.VISIBLE);
				itemRemoteSpace5.setVisibility(View.VISIBLE);
			}
		} else {
			// Local login: shows the visitor name from UserDataUtil and marks the user as non-VIP.
			// Picture-quality and exchange-code rows are hidden whatever the channel flags say.
			if (AppInfo2.isLocalLogin()) {
				tvNickName.setText(String.format(getResources().getString(R.string.visitor), UserDataUtil.getNickname(context)));
				tvUid.setText(String.format(getResources().getString(R.string.text_uid), DeviceUtil.getDeviceId(context)));
				tvPhone.setText(getResources().getString(R.string.un_vip));
				tvPhone.setVisibility(View.VISIBLE);
				if (AppConfig.getBridge().isVipPurchaseHidden()){
					itemOpenVip.setVisibility(View.GONE);
					itemRemoteSpace.setVisibility(View.GONE);
				}else {
					Logger3.debug("展示购买会员");
					itemOpenVip.setVisibility(View.VISIBLE);
					itemRemoteSpace.setVisibility(View.VISIBLE);
					mTvOpenVip.setText("开通会员");
				}
				itemExchangePx.setVisibility(View.GONE);
				itemRemoteSpace5.setVisibility(View.GONE);
				itemExchangeCode.setVisibility(View.GONE);
				itemRemoteSpace11.setVisibility(View.GONE);
			} else {
				// Neither a bridge login nor a local login: channel flags set the exchange-code
				// and picture-quality rows now, and the account lines arrive later from
				// UserInfoLoader.
				if (!bridge.isExchangeCodeEnabled()) {
					itemExchangeCode.setVisibility(View.GONE);
					itemRemoteSpace11.setVisibility(View.GONE);
				} else {
					itemExchangeCode.setVisibility(View.VISIBLE);
					itemRemoteSpace11.setVisibility(View.VISIBLE);
				}
				if (AppConfig.getBridge().isPictureQualityHidden()) {
					itemRemoteSpace5.setVisibility(View.GONE);
					itemExchangePx.setVisibility(View.GONE);
				} else {
					itemRemoteSpace5.setVisibility(View.VISIBLE);
					itemExchangePx.setVisibility(View.VISIBLE);
				}
				// 获取用户信息
				UserInfoLoader.load(context, new UserInfoLoader.Callback() {
					@Override
					public void onLoaded(final UserUserInfoBean info, int type) {
						// Stored before the checks below so that showUserInfo, which reads it,
						// sees the type of this load.
						loginType = type;
						// Drops the result when the fragment has no activity or its view is gone,
						// since the runnable below needs both the activity and the bound views.
						if (getActivity() == null) {
							return;
						}
						if (!CenterFragment.this.viewAlive) {
							return;
						}
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								showUserInfo(info);
							}
						});
					}

					@Override
					public void onFailed(int errCode) {
						if (getActivity() == null) {
							return;
						}
						if (!CenterFragment.this.viewAlive) {
							return;
						}
						Logger3.debug("获取信息失败");
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								// On failure only tvIsVip is left showing the pukong_hint text;
								// the account lines, purchase rows and itemTest stay hidden until
								// a later refresh or login event.
								tvIsVip.setText(getResources().getString(R.string.pukong_hint));
								tvPhone.setVisibility(View.GONE);
								tvTime.setVisibility(View.GONE);
								tvNickName.setVisibility(View.GONE);
								tvUid.setVisibility(View.GONE);
								itemOpenVip.setVisibility(View.GONE);
								itemBuyTime.setVisibility(View.GONE);
								itemTest.setVisibility(View.GONE);
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Fills the header from a fetched user-info bean and then sets the purchase rows and itemTest.
	 * For any loginType except 5, tvPhone shows the phone number and tvTime shows the VIP date or
	 * the non-VIP text. For type 5, tvPhone itself shows the date or the non-VIP text, and tvTime
	 * is left as it was.
	 */
	private void showUserInfo(UserUserInfoBean info) {
		AbsChannelBridge bridge = AppConfig.getBridge();
		tvNickName.setText(String.format(getResources().getString(R.string.visitor), info.getNickname()));
		tvUid.setText(String.format(getResources().getString(R.string.text_uid), DeviceUtil.getDeviceId(context)));
		tvNickName.setVisibility(View.VISIBLE);
		tvUid.setVisibility(View.VISIBLE);
		tvPhone.setVisibility(View.VISIBLE);
		tvIsVip.setVisibility(View.GONE);
		if (loginType != 5) {
			tvPhone.setText(String.format(getResources().getString(R.string.text_phone), info.getPhone()));
			tvTime.setVisibility(View.VISIBLE);
			if (bridge.isVip()) {
				String time = bridge.getEncodedVipTime();
				String distime = bridge.decodeVipTime(time);
				if (!TextUtils.isEmpty(distime)) {
					Logger3.debug("viptime :" + distime);
					Date date = new Date(Long.parseLong(distime));
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String newtime = format.format(date);
					if (!TextUtils.isEmpty(newtime)) {
						tvTime.setText(String.format(getResources().getString(R.string.featured_tips2), newtime));
					}
				}
			} else {
				tvTime.setText(getResources().getString(R.string.un_vip));
			}
		} else {
			if (bridge.isVip()) {
				String time = bridge.getEncodedVipTime();
				String distime = bridge.decodeVipTime(time);
				if (!TextUtils.isEmpty(distime)) {
					Logger3.debug("viptime :" + distime);
					Date date = new Date(Long.parseLong(distime));
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String newtime = format.format(date);
					if (!TextUtils.isEmpty(newtime)) {
						tvPhone.setText(String.format(getResources().getString(R.string.featured_tips2), newtime));

						tvPhone.setVisibility(View.VISIBLE);
					}
				}
			} else {
				tvPhone.setText(getResources().getString(R.string.un_vip));
			}
		}
		// Uses the same screen-width scaling as refreshVipStatus; a missing drawable returns
		// before the row visibility is set.
		if (bridge.isVip()) {
			Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.vip_icon, null);
			int screenWidth = ScreenUtil.getScreenWidth();
			int vipH = 44 * screenWidth / 1920;
			if (d == null) {
				return;
			}
			d.setBounds(0, 0, vipH, vipH);
			tvNickName.setCompoundDrawablePadding(screenWidth * 39 / 1920);
			tvNickName.setCompoundDrawables(null, null, d, null);
			itemRemoteSpace.setVisibility(View.GONE);
			itemTest.setVisibility(View.GONE);
			itemBuyTime.setVisibility(View.VISIBLE);
			itemOpenVip.setVisibility(View.VISIBLE);
			itemRemoteSpace.setVisibility(View.VISIBLE);
			mTvOpenVip.setText(getResources().getString(R.string.open_vip_time));
		} else {
			// Removes a VIP icon left by an earlier VIP display; the refreshVipStatus paths never
			// clear it.
			tvNickName.setCompoundDrawables(null, null, null, null);

			if (AppConfig.getBridge().isVipPurchaseHidden()){
				itemOpenVip.setVisibility(View.GONE);
				itemRemoteSpace.setVisibility(View.GONE);
			}else {
				Logger3.debug("展示购买会员");
				itemRemoteSpace.setVisibility(View.VISIBLE);
				itemOpenVip.setVisibility(View.VISIBLE);
				mTvOpenVip.setText("开通会员");
			}

			// Non-VIP users always see itemBuyTime here, even on channels where refreshVipStatus
			// hid it.
			itemBuyTime.setVisibility(View.VISIBLE);
			// itemTest shows only when the device feature flag is on and the channel does not hide
			// internal test; otherwise it is hidden.
			if (DeviceInfo.isFeatureEnabled()) {
				boolean b = AppConfig.getBridge().isInternalTestHidden();
				if (b) {
					itemTest.setVisibility(View.GONE);
				} else {
					itemTest.setVisibility(View.VISIBLE);
				}
			} else {
				itemTest.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		// Unregistering and clearing viewAlive before ButterKnife.unbind nulls the fields means
		// later events are not delivered, and pending user-info callbacks return early once they
		// see viewAlive false.
		EventBus.getDefault().unregister(this);
		viewAlive = false;
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@OnFocusChange({R.id.person_info, R.id.item_buy_time, R.id.item_open_vip})
	void onFocusChange(View v, boolean h) {
		if (h) {
			if (!isTopFocused()) {
				setTopFocused(true);
				mScrollView.smoothScrollTo(0, 0);
			}
		}
		onContentFocusChange(v, h);
	}

	@OnFocusChange({R.id.item_play_record,
			R.id.item_time_details,
			R.id.item_consume_record,
			R.id.item_help_center,
			R.id.item_about_manager,
			R.id.item_update,
			R.id.item_test,
			R.id.item_account_manager,
			R.id.item_exchange_code
	})
	void onContentFocusChange(View v, boolean h) {
		// Runs on both gain and loss of focus: it records the view's id through setNextFocusId and
		// resets its background from DrawableFactory.getContentDrawable. Once unbind has nulled
		// mScrollView it does nothing.
		if (mScrollView != null) {
			mScrollView.setNextFocusId(v.getId());
			ViewCompat.setBackground(v, DrawableFactory.getContentDrawable(v.getContext()));
		}
	}

	@OnClick(R.id.item_open_vip)
	public void onOpenVip() {
		ActivityLauncher.launch(getContext(), "20", "ott_cloud_diamond", "ott_cloud_diamond", "钻石会员",
				new DSFrom("个人中心开通会员", "", "index", ""));
	}

	@OnClick(R.id.person_info)
	public void onLogin() {
		if (!AppConfig.getBridge().isLoggedIn()) {
			if (needLogin) {
				ActivityLauncher.launch(getActivity(), 42, null, "账号管理",
						new DSFrom("个人中心", "", "个人中心", ""));
			} else {
				// Uses the context captured in onViewCreated rather than getActivity().
				Intent intent = new Intent(context, EgameloginActivity.class);
				context.startActivity(intent);
			}
		}
	}

	@OnClick(R.id.item_buy_time)
	public void onBuyTime() {
		ActivityLauncher.launchProduct(getContext(), "25", "ott_cloud_hour_one", "ott_cloud_hour_one", "1小时包",
				new DSFrom("购买时长", "", "index", ""));
	}

	@OnClick(R.id.item_play_record)
	void onPlayRecord(View view) {
		if (AppConfig.getBridge().isRestrictedChannel()) {
			ToastUtil2.showToast("当前功能正在加班加点研发中，请耐心等候哟ε=( o｀ω′)ノ");
		} else {
			if (getActivity() != null && getActivity() instanceof MainActivity) {
				MainActivity activity = ((MainActivity) getActivity());
				activity.showPlayRecord();
			}
		}
		ClickReporter.start(view.getContext(), "g_play_record")
				.source("一级标签页", "", "个人中心")
				.click("游玩记录");
	}

	@OnClick(R.id.item_time_details)
	void onTimeDetails(View view) {
		// Restricted channels see only the toast, and nothing is launched or reported.
		if (AppConfig.getBridge().isRestrictedChannel()) {
			ToastUtil2.showToast("当前功能正在加班加点研发中，请耐心等候哟ε=( o｀ω′)ノ");
			return;
		}
		ActivityLauncher.launch(getActivity(), 56, null, "时长明细",
				new DSFrom("个人中心", "", "个人中心", ""));
	}

	@OnClick(R.id.item_consume_record)
	void onConsumeRecord(View view) {
		if (AppConfig.getBridge().isRestrictedChannel()) {
			ToastUtil2.showToast("当前功能正在加班加点研发中，请耐心等候哟ε=( o｀ω′)ノ");
			return;
		}
		ActivityLauncher.launch(getActivity(), 57, null, "消费记录",
				new DSFrom("个人中心", "", "个人中心", ""));
	}


	@OnClick(R.id.item_exchange_px)
	void onExchangePx(View view) {
		ActivityLauncher.launch(getActivity(), 62, null, "画质调整",
				new DSFrom("个人中心", "", "个人中心", ""));
	}

	@OnClick(R.id.item_help_center)
	void onHelpCenter(View view) {
		startActivity(new Intent(getActivity(), HelpCenterActivity.class));
		ClickReporter.start(view.getContext(), "g_help")
				.source("一级标签页", "", "个人中心")
				.click("帮助中心");
	}

	@OnClick(R.id.item_test)
	void onChooseLine(View view) {

		ActivityLauncher.launch(getActivity(), 58, null, "内测专属",
				new DSFrom("个人中心", "", "个人中心", ""));

	}

	@OnClick(R.id.item_account_manager)
	void onAccountManager(View view) {
		if (AppConfig.getBridge().isRestrictedChannel()) {
			ToastUtil2.showToast("当前功能正在加班加点研发中，请耐心等候哟ε=( o｀ω′)ノ");
			return;
		}
		ActivityLauncher.launch(getActivity(), 42, null, "账号管理",
				new DSFrom("一级标签页", "", "个人中心", ""));
	}

	@OnClick(R.id.item_exchange_code)
	void onExchangeCode(View view) {
		if (AppConfig.getBridge().isRestrictedChannel()) {
			ToastUtil2.showToast("当前功能正在加班加点研发中，请耐心等候哟ε=( o｀ω′)ノ");
			return;
		}
		ActivityLauncher.launch(getActivity(), 61, null, "兑换码激活",
				new DSFrom("个人中心", "", "个人中心", ""));
	}

	@OnClick(R.id.item_about_manager)
	void onAboutManager(View view) {
		// The channel flag picks between SoftDetailsActivity and NewAboutActiviry, and the click
		// is reported either way.
		if (AppConfig.getBridge().useSoftDetailsAbout() == true) {
			startActivity(new Intent(view.getContext(), SoftDetailsActivity.class));
		} else
			startActivity(new Intent(view.getContext(), NewAboutActiviry.class));
		ClickReporter.start(view.getContext(), "g_about")
				.source("一级标签页", "", "个人中心")
				.click("关于");
	}

	@OnClick(R.id.item_update)
	void onUpdate(View view) {
		// The click is reported before the update check starts, so it is counted whatever the
		// check returns.
		ClickReporter.start(view.getContext(), "g_check_update")
				.source("一级标签页", "", "个人中心")
				.click("点击升级");
		// A null arg shows the already-latest toast in both branches. In the non-AIDL branch the
		// cast and checks sit inside a try that prints any exception; the AIDL branch casts
		// without one.
		AppConfig.getBridge().checkUpdate(new UpdateCallback() {
			@Override
			public void onResult(Object arg) {
				// Read once when the result arrives; if the fragment has no activity by then, a
				// non-null result shows neither the dialog nor the toast.
				final Activity activity = getActivity();
				if (AppConfig.getBridge().isAidlUpdate()) {
					Logger3.error("hzs", "江苏渠道 aidl检查升级回调");
					if (arg == null) {
						ToastUtil2.showToastRes(R.string.already_last_version);
						return;
					}
					UpdateBean updateBean = (UpdateBean) arg;
					if (activity != null) {
						if (updateBean.isUpdateFlag()) {
							Logger3.error("hzs", "需要更新");
							EgameUpdateDialog.show(activity, updateBean, 8);
						} else {
							ToastUtil2.showToastRes(R.string.already_last_version);
						}
					}
				} else {
					if (arg == null) {
						ToastUtil2.showToastRes(R.string.already_last_version);
						return;
					}
					try {
						UpdateBean updateBean = (UpdateBean) arg;
						if (activity != null) {
							int serverVersionCode = updateBean.getVersionCode();
							// Used only in the log line; the update decision comes from
							// updateBean.needUpdate().
							int localVersionCode = 1700012;
							Logger3.debug(CenterFragment.this.logTag, "version:" + serverVersionCode + "/" + localVersionCode);
							if (updateBean.needUpdate()) {
								EgameUpdateDialog.show(activity, updateBean, 8);
							} else {
								ToastUtil2.showToastRes(R.string.already_last_version);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}


	@OnClick(R.id.my_handshank)
	void myHandShankEnter(View v) {
		// Opens the screen first and then reports the click.
		startActivity(new Intent(getActivity(), HandShankCheckActivity.class));
		ClickReporter.start(v.getContext(), "g_hand_shank")
				.source("一级标签页", "", "个人中心")
				.click("我的手柄");
	}

	@OnClick(R.id.item_in_mail)
	void inMail(View v) {
		startActivity(new Intent(getActivity(), InMainActivity.class));
		ClickReporter.start(v.getContext(), "g_in_mail")
				.source("一级标签页", "", "个人中心")
				.click("站内信");
	}

	@OnClick(R.id.item_my_screenshot)
	void myScreenshot(View v) {
		startActivity(new Intent(getActivity(), MyScreenshotActivity.class));
		ClickReporter.start(v.getContext(), "g_screenshot")
				.source("一级标签页", "", "个人中心")
				.click("我的截图");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void noLoginMessage(LoginStateEvent msg) {
		Logger3.debug("msg statu:" + msg.status);
		if (!viewAlive) {
			return;
		}
		switch (msg.status) {
			case 0:
				Logger3.debug("重新初始化CenterFragment");
				needLogin = false;
				refreshVipStatus();
				break;
			case 1:
				tvIsVip.setText("立即登录");
				tvIsVip.setVisibility(View.VISIBLE);
				tvNickName.setVisibility(View.GONE);
				tvPhone.setVisibility(View.GONE);
				tvTime.setVisibility(View.GONE);
				tvUid.setVisibility(View.GONE);
				itemOpenVip.setVisibility(View.GONE);
				itemBuyTime.setVisibility(View.GONE);
				itemTest.setVisibility(View.GONE);
				needLogin = true;
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(VipAuthMessage msg) {
		if (!viewAlive) {
			return;
		}
		refreshVipStatus();
	}

	/**
	 * 为 tag 为 "item" 的视图设置焦点背景，其余视图组递归处理子视图
	 */
	void applyFocusBackground(View feature) {
		Logger3.debug("tag", "setFocusColor " + feature.getTag());
		// Recursion stops at a tagged view, so children of an "item" view are not visited; views
		// that are neither tagged nor groups are left unchanged.
		if ("item".equals(feature.getTag())) {
			ViewCompat.setBackground(feature, DrawableFactory.getItemDrawable(feature.getContext()));
		} else {
			if (feature instanceof ViewGroup) {
				ViewGroup vg = ((ViewGroup) feature);
				int n = vg.getChildCount();
				for (int i = 0; i < n; i++) {
					View caption = vg.getChildAt(i);
					applyFocusBackground(caption);
				}
			}
		}
	}
}
