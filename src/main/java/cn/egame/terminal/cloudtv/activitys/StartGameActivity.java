/*
 * Decides whether a game may be launched and shows a loading screen for it. startGame is the entry
 * point: free-install games and games covered by a VIP or trial package start at once. A limited
 * package spends one locally counted trial, and otherwise a dialog offers login or a VIP order.
 * Launching starts this activity with a GameInfo parcel and a time-limit flag, and onCreate reads
 * them back and schedules a logging step three seconds later. The started flag, kept across
 * recreation, makes the activity close itself on its second resume.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.channel.AbsChannelBridge;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.view.EgameConfirmDialog;
import cn.egame.terminal.cloudtv.view.widget.DownloadProgressButton;

import com.calbetra.agileplugin.component.AgilePluginActivity;

import unnamed.AppConfig;
import unnamed.ActivityLauncher;
import unnamed.ClickReporter;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.EventDispatcher;
import unnamed.Logger3;

public class StartGameActivity extends AgilePluginActivity {

	@Bind(R.id.layout)
	RelativeLayout layout;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.btn_progress)
	DownloadProgressButton btnProgress;
	@Bind(R.id.tv_msg)
	TextView tvMsg;

    private Context context;

	/**
	 * Main-thread handler that runs prepareGame; onDestroy removes the pending callback from it.
	 */
	public Handler handler = new Handler();

	/**
	 * Posted with a three-second delay by loadGameInfo. It is kept in a field so the same instance
	 * can be removed in onDestroy.
	 */
	private Runnable prepareGame = new Runnable() {
		@Override
		public void run() {
			startGameSdk();
		}
	};

    /**
     * Request code that onActivityResult checks together with RESULT_OK.
     */
    public static final int GAME_REQUEST_CODE = 888;

	public static final int DEFAULT_FLAG = 1;

	public static final String limitGameTimeKey = "limitGameTime";//是否是启动限时游戏

	/**
	 * Intent and saved-state key under which the GameInfo parcel travels.
	 */
	public static final String gameKey = "game";

	public interface ResultCallback {
		void onResult(boolean result);
	}



	private boolean limitGameTime;
	private GameInfo gameInfo;

	/**
	 * True until the first onResume. A later resume with the flag false finishes the activity, so
	 * coming back from another screen closes this one.
	 */
	private boolean started = true;
	private static final String startTag = "egame_start";


	private BroadcastReceiver receiver;



	/**
	 * Returns false only when the game cannot start and a login or order dialog was shown. It
	 * returns true when the game was launched or when the trial dialog was shown, even if the user
	 * then picks ordering.
	 */
	public static boolean startGame(final Activity activity, final GameInfo gameInfo, final boolean showTrialDialog) {

		// Games in the free-install pool skip every VIP and trial check.
		if (1 == gameInfo.isInFreeInstallPool) {//调用游戏厅免安装接口
			launchGame(activity, gameInfo,false);
		} else {
			Logger3.debug(" is starting game:" + gameInfo);
			String feeCode = gameInfo.feeCode;
			AbsChannelBridge bridge = AppConfig.getChannelBridge();
			//是否开通vip包
			boolean isVipPkgOpen = bridge.isVipPackageOpen(feeCode);
			//是否有时长包剩余时间
			boolean haveLimitedPkg = gameInfo.trialTime > 0;
			// A VIP package for the fee code, or a trial package, launches the game without
			// spending a trial and without a time limit.
			if (isVipPkgOpen || gameInfo.isTrialPackage) {//已开通vip包或者是试玩包,直接启动
				Logger3.debug(" isVipPkgOpen=" + isVipPkgOpen);
				launchGame(activity, gameInfo,false);
			} else if (haveLimitedPkg) {//有时长包，检查时长包剩余时间
				//获取当前启动次数,每个包名
				int count = DeviceInfo.getTrialCount(activity, gameInfo.packageName);//本地存储的游戏启动次数
				int totalTimes = gameInfo.totalTrialTimes;//总共有多少次
				// Remaining trials are the server total minus the local count for this package
				// name. For example, totalTrialTimes 3 and a stored count of 1 gives 2. A count at
				// or above the total gives 0 or less and falls through to the exhausted branch.
				int remainTimes = totalTimes - count;
				Logger3.debug("remain trial times is " + remainTimes);
				if (remainTimes > 0) {//有时长包剩余次数
					// With the dialog shown, a trial is spent only when the user picks the trial
					// button; choosing to order spends nothing.
					if (showTrialDialog) {
						//弹出对话框
						final int finalCount = count;
						final EgameConfirmDialog trialDialog = new EgameConfirmDialog(activity);
						trialDialog.setMessageText("开始秒玩将减少1次剩余试玩次数，剩余" + remainTimes + "次。").setButtonOne("立即秒玩", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ClickReporter.with(activity, "g_d_f_i_f_r").setPackageName(gameInfo.packageName).setSource(gameInfo.pageFrom, gameInfo.serviceId).report("点击试玩按钮", gameInfo.serviceId);
								recordTrialAndStart(activity, gameInfo, finalCount);
								trialDialog.dismiss();
							}
						}).setButtonTwo("订购会员包", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openPayment(activity, gameInfo);
								trialDialog.dismiss();
							}
						}).show();
					} else {//不弹出对话框,直接试玩
						Logger3.debug("trialGame info :" + gameInfo.pageFrom);
						recordTrialAndStart(activity, gameInfo, count);
					}
				} else {//时长包已用尽
					String msg;
					String btnMsg;
					// The login prompt is chosen only when the channel requires login and no uid
					// is stored. Either way, the button opens the payment flow.
					if (bridge.isLoginRequired() && TextUtils.isEmpty(DeviceUtil.getUid(activity))) {//没有uid
						msg = "亲，您尚未登录，请登录后再启动游戏或者订购！";
						btnMsg = "立即登录";
					} else {
						msg = "亲，您的试玩次数已用尽或者会员已过期，请订购之后重新开始游戏！";
						btnMsg = "立即订购会员包";
					}

					final EgameConfirmDialog dialog = new EgameConfirmDialog(activity);
					dialog.setMessageText(msg).setButtonOne(btnMsg, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openPayment(activity, gameInfo);
							dialog.dismiss();
						}
					}).show();
					return false;
				}
			} else {
				// Reached when there is no VIP package, no trial package, and trialTime is not
				// positive.
				String msg;
				String btnMsg;
				if (bridge.isLoginRequired() && TextUtils.isEmpty(DeviceUtil.getUid(activity))) {
					msg = "亲，您尚未登录，请登录后再启动游戏或者订购！";
					btnMsg = "立即登录";
				} else {
					msg = "亲，您的会员已过期，请重新订购！";
					btnMsg = "立即订购会员包";
				}
				final EgameConfirmDialog dialog = new EgameConfirmDialog(activity);
				dialog.setMessageText(msg).setButtonOne(btnMsg, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPayment(activity, gameInfo);
						dialog.dismiss();
					}
				}).show();
				return false;
			}

		}



		return true;
	}

	/**
	 * Stores the incremented count before launching, so the trial is counted even if the game then
	 * fails to start. The pre-increment means the stored value is the new count; for example, 1
	 * becomes 2.
	 */
	private static void recordTrialAndStart(Context context, GameInfo gameInfo, int count) {
		//记录下启动游戏的次数
		DeviceInfo.setTrialCount(context, gameInfo.packageName, ++count);
		launchGame(context, gameInfo, true);
	}

	/**
	 * Reports a click, then starts this activity with the game and the time-limit flag. The
	 * context is cast to Activity for the transition, so callers must pass an Activity. NEW_TASK
	 * lets startActivity work from any context, and overridePendingTransition(0,0) removes the
	 * switch animation.
	 */
	private static void launchGame(Context context, GameInfo gameInfo,boolean limitTime) {
		Logger3.debug("pagefrom :" + gameInfo.pageFrom);
		if (1 == gameInfo.isInFreeInstallPool) {
			ClickReporter.with(context, "g_d_f_i_f_r").setPackageName(gameInfo.packageName).setSource(gameInfo.pageFrom, gameInfo.serviceId).report("免安装启动APK", gameInfo.serviceId);//点击免安装启动按钮
		} else {
			ClickReporter.with(context, "g_d_f_i_f_r").setPackageName(gameInfo.packageName).setSource(gameInfo.pageFrom, gameInfo.serviceId).report("免安装运行", gameInfo.serviceId);//点击免安装运行按钮
		}
		Logger3.debug("game is starting!limit game time "+limitTime);
		Intent intent = new Intent(context, StartGameActivity.class);
		intent.putExtra(gameKey, gameInfo);
		intent.putExtra(limitGameTimeKey, limitTime);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(0,0);
	}

	/**
	 * Builds the source record from the game's page and ids, then opens the VIP order screen for
	 * the game's package.
	 */
	private static void openPayment(Activity activity, GameInfo gameInfo) {
		DSFrom from = new DSFrom(gameInfo.pageFrom, gameInfo.serviceId, gameInfo.packageName, "");
		ActivityLauncher.startVipOrder(activity, gameInfo.vipPackageId, gameInfo.feeCode, gameInfo.vipPackage, gameInfo.packageName, from);
	}




	/**
	 * Binding must precede showStartingTip, which writes to bound views. loadGameInfo then reads
	 * the extras and schedules prepareGame.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_game);
		ButterKnife.bind(this);
		showStartingTip();
		loadGameInfo();
        context = this;
        EventDispatcher.getInstance().register(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void showStartingTip() {
		tvTitle.setText("游戏正在启动中，请稍候！");
		btnProgress.setVisibility(View.INVISIBLE);

	}
	
	/**
	 * The delay is posted from inside a posted runnable, so the three seconds count from when the
	 * handler reaches that runnable, not from this call.
	 */
	private void loadGameInfo(){
		gameInfo = (GameInfo) getIntent().getParcelableExtra(gameKey);
        limitGameTime = getIntent().getBooleanExtra(limitGameTimeKey,false);
		handler.post(new Runnable() {

			@Override
			public void run() {
				handler.postDelayed(prepareGame, 3000);
			}
		});
	}


	/**
	 * 记录游戏SDK启动日志
	 */
	void startGameSdk() {
		Logger3.debug("游戏SDK启动："+gameInfo);
	}

	/**
	 * On the first resume started is true, so the activity stays and the flag is cleared; any
	 * later resume finishes it. A recreated activity takes the flag from saved state instead.
	 */
	@Override
	protected void onResume() {
		Logger3.debug("onResume");
		super.onResume();
		if (!started) {
			finish();
		}
		started = false;
		_setResult(RESULT_OK);
	}

	/**
	 * Saves the flag and the game, so a recreated activity keeps its place in the resume logic and
	 * keeps its GameInfo.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("started", started);
		outState.putParcelable(gameKey, gameInfo);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		started = savedInstanceState.getBoolean("started");
        gameInfo = savedInstanceState.getParcelable(gameKey);
    }

	/**
	 * Removing prepareGame stops a still-pending callback from running on a destroyed activity.
	 * Any exception from unregisterReceiver is caught and printed, so teardown continues.
	 */
	@Override
	protected void onDestroy() {
		Logger3.debug("onDestroy");
		super.onDestroy();
		if (prepareGame != null) {
			Logger3.debug("removeCallbacks prepareGame");
			handler.removeCallbacks(prepareGame);
		}
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        EventDispatcher.getInstance().unregister(this);
	}


    /**
     * Reads the game from the launching intent rather than the field, and asks the bridge about
     * the VIP package only for GAME_REQUEST_CODE with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameInfo gameInfo = getIntent().getParcelableExtra(StartGameActivity.gameKey);
        AbsChannelBridge bridge = AppConfig.getChannelBridge();
        if (requestCode == GAME_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			bridge.isVipPackageOpen(gameInfo.feeCode);
        }
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Game description passed between screens as a parcel. Its string fields start empty rather
	 * than null.
	 */
	public static class GameInfo implements Parcelable {

		public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
			@Override
			public GameInfo createFromParcel(Parcel in) {
				return new GameInfo(in);
			}

			@Override
			public GameInfo[] newArray(int size) {
				return new GameInfo[size];
			}
		};
		public String path = "";
		public String packageName = "";
		public String feeCode = "";
		public String serviceId = "";
		public String vipPackage = "";
		public String vipPackageId = "";
		/**
		 * A value above zero means the user has a limited package, which routes startGame into the
		 * trial-count branch.
		 */
		public long trialTime = 0;
		public int totalTrialTimes = 0;
		public boolean isTrialPackage = false;

		public String pageFrom = "";
		/**
		 * A value of 1 puts the game in the free-install pool, which skips all package checks; any
		 * other value goes through them.
		 */
		public int isInFreeInstallPool;

		public GameInfo() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Fields are written in a fixed order that the Parcel constructor reads back in the same
		 * order, with vipPackageId after pageFrom, so both sides must change together. The boolean
		 * travels as a single byte.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.path);
			dest.writeString(this.packageName);
			dest.writeString(this.feeCode);
			dest.writeString(this.serviceId);
			dest.writeString(this.vipPackage);
			dest.writeLong(this.trialTime);
			dest.writeInt(this.totalTrialTimes);
			dest.writeByte(this.isTrialPackage ? (byte) 1 : (byte) 0);
			dest.writeString(this.pageFrom);
			dest.writeString(this.vipPackageId);
			dest.writeInt(this.isInFreeInstallPool);
		}

		protected GameInfo(Parcel in) {
			this.path = in.readString();
			this.packageName = in.readString();
			this.feeCode = in.readString();
			this.serviceId = in.readString();
			this.vipPackage = in.readString();
			this.trialTime = in.readLong();
			this.totalTrialTimes = in.readInt();
			this.isTrialPackage = in.readByte() != 0;
			this.pageFrom = in.readString();
			this.vipPackageId = in.readString();
			this.isInFreeInstallPool = in.readInt();
		}


		/**
		 * Used by the debug logs in startGame and startGameSdk.
		 */
		@Override
		public String toString() {
			return "GameInfo{" +
					"path='" + path + '\'' +
					", packageName='" + packageName + '\'' +
					", feeCode='" + feeCode + '\'' +
					", serviceid='" + serviceId + '\'' +
					", vipPackage='" + vipPackage + '\'' +
					", trialTime=" + trialTime +
					", totalTrialTimes=" + totalTrialTimes +
					", isTrialPackage=" + isTrialPackage +
					", pageFrom='" + pageFrom + '\'' +
					", vipPackageId='" + vipPackageId + '\'' +
					", is_in_free_install_pool='" + isInFreeInstallPool + '\'' +
					'}';
		}
	}
}
