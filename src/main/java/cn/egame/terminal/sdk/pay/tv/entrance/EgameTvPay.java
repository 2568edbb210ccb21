/*
 * Static entry point for a TV payment SDK. init reads manifest meta-data, the channel id and the
 * bundled fee data into the shared SdkState, then picks a server base URL and a regional channel
 * mode. After that it either loads an external core class by reflection or starts fetching a
 * client config. pay validates the parameters of each monthly type and hands off to startPay,
 * which either calls the core class's pay method by reflection or launches EgamePayView for an
 * installed client, offering an install or download when that client is too old. All state lives
 * in static fields shared across calls, so init must run before pay unless the host is the TV
 * client itself; onResume replays a pay that was waiting for a client install.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.widget.Toast;

import cn.egame.terminal.sdk.pay.tv.AppKeeper;
import cn.egame.terminal.sdk.pay.tv.EgameTvAuthListener;
import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import cn.egame.terminal.sdk.pay.tv.utils.SdkUtils;

import com.calbetra.agileplugin.redirect.PackageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class EgameTvPay {
	/**
	 * startPay prices fee data whose gameType equals this value by tools alias; any other type is
	 * priced by the caller's toolsPrice.
	 */
	private static int sdkGameType=11;
	/**
	 * Default server root. init overwrites it for some SDK environments and then again for some
	 * channel ids, so the channel check wins when both apply.
	 */
	static  String baseUrl = "http://open.play.example";
	private static  String guangdongUrl = "http://203.0.113.1:8080";
	public static final long FEE_HEART = 1 * 1000;
	public static final String PAY_PARAMS_KEY_PAGE_FROMER = "page_fromer";
	public static final String PAY_PARAMS_KEY_PAGE_DETAIL = "page_detail";
	public static final String PAY_PARAMS_KEY_HEBEI_ACCOUNT = "hebei_account";
	public static final String PAY_PARAMS_KEY_HEBEI_TOKEN = "hebei_token";

	// 支付类型
	public static final String PAY_PARAMS_KEY_PAY_TYPE = "payType";
	public static final String PAY_PARAMS_KEY_PRODUCT_ID = "productID";
	// 月租包月份数
	public static final String PAY_PARAMS_KEY_MONTH_SIZE = "monthSize";
	public static final String PAY_PARAMS_KEY_IPTV_ACCOUNT = "iptv_account";
	public static final String PAY_PARAMS_KEY_TOOLS_PRICE = "toolsPrice";
	public static final String PAY_PARAMS_KEY_CP_PARAMS = "cpParams";
	public static final String PAY_PARAMS_KEY_TOOLS_NAME = "toolsName";
	public static final String PAY_PARAMS_KEY_GAME_INFO = "payInfo";
	public static final String PAY_PARAMS_KEY_USER_ID = "userId";
	public static final String PAY_PARAMS_KEY_PACKAGE_NAME = "package_name";
	public static final String PAY_PARAMS_KEY_PRIORITY = "priority";
	public static final String PAY_PARAMS_KEY_DEL_TITLE_WORD_GAME = "isDelTitleWordGame";
	public static final String PAY_PARAMS_KEY_ZHEJIANG_ACCOUNT = "zhejiangUID";
	public static final String PAY_PARAMS_KEY_OPEN_NETWORK_PAY = "openNetworkPay";
	public static final String PAY_PARAMS_KEY_TOOLS_ALIAS = "toolsAlias";
	// 服务通道
	public static final String PAY_TYPE_ANHUI_MONTH = "type_anhui_month";
	public static final String PAY_TYPE_ZHEJIANG_MONTH = "type_zhejinag_month";
	public static final String PAY_TYPE_HEBEI_MONTH = "type_hebei_month";
	public static final String PAY_TYPE_GUANGDONG_MONTH = "type_guangdong_month";
	public static final String PAY_TYPE_GUIZHOU_MONTH="type_guizhou_month";

	// 定义EGamePayImpl状态的类
	static SdkState sdkState;

	// 是否需要安装客户端
	private static boolean needClient = false;
	// 安徽 是否已经检查
	private static boolean anhuiDeviceChecked = false;
	// 安徽 账号信息
	private static String anhuiAccount = null;

	/**
	 * Set once the core or client path is ready. While it is false, startPay fails with
	 * initErrorCode.
	 */
	static boolean initialized = false;
	/**
	 * -1 means no error. init stores -100 for a null context, -203 for an empty channel, -101 for
	 * bad fee data and -103 for a failed package check, and pay reports any value other than -1
	 * straight to the listener.
	 */
	static int initErrorCode = -1;
	static boolean payReady = true;
	/**
	 * Time of the last accepted startPay call; a call within 1000 ms of it fails with -206.
	 */
	private static long lastPayTime = 0;

	static Context appContext;
	static ServiceConnection zhejiangConnection;
	/**
	 * init sets this to the files dir plus an egame subfolder, but downloadClient later resets it
	 * to the bare files dir.
	 */
	static String workDir;
	static boolean installPending = false;
	// 是否调用过初始化函数
	private static boolean initCalled = false;
	public static final String INSTALL_CLIENT_FROM = "提示是否更新客户端界面";

	/**
	 * Created by downloadClient. startPay reads its progress to tell a running download from a
	 * failed one.
	 */
	static ProgressDialog downloadDialog;

	public static final String G_INSTALL_CLIENT_SUCCESS = "g_install_client_success";
	public static final String G_INSTALL_CLIENT_CANCEL = "g_install_client_cancel";

	//当前是否正在安装新版TV
	static boolean waitingClientInstall = false;
	/**
	 * Stays false until setNewClientInstalled runs. While it is false, startPay marks the client
	 * intent with isNewClient.
	 */
	static boolean newClientInstalled = false;

	/**
	 * scoreUserId and scoreUrl are kept across submitScore calls, so when a later parse fails the
	 * earlier values are still used.
	 */
	private static String scoreUserId;
	private static String scoreUrl;
	/**
	 * Cached pool, so score submissions reuse idle threads instead of starting one per call.
	 */
	private static Executor scoreExecutor = Executors.newCachedThreadPool();

	/**
	 * Each early return leaves initialized false and stores an error code. initCalled is set
	 * before any check, but pay tests initErrorCode first, so after a failed init every pay
	 * reports that code.
	 */
	public static void init(final Context context) {
		initCalled = true;
		if (context == null) {
			initErrorCode = -100;
			return;
		}
		try {
			// Reads manifest meta-data through the redirect PackageManager wrapper. When a key is
			// absent, debug logging defaults to on and env to empty; any failure is only logged
			// and init goes on with the previous values.
			ApplicationInfo appInfo = PackageManager.getApplicationInfo(context.getPackageManager(), context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Logger.IS_DEBUG_MODE = appInfo.metaData.getBoolean("EGAME_SDK_DEBUG", true);
				SdkUtils.env = appInfo.metaData.getString("EGAME_SDK_ENV", "");
			}
		} catch (Exception e) {
			Logger.erro(e);
		}
		Logger.lazy("—————0—————.init Start");

		appContext = context;

		sdkState = SdkState.getInstance();

		// release/dev_out and debug/dev each pick a base URL; any other env value keeps the
		// current one.
		if (SdkUtils.env.equals("release") || SdkUtils.env.equals("dev_out")) { // 正式环境
			baseUrl = "http://open.play.example";
		} else if (SdkUtils.env.equals("debug") || SdkUtils.env.equals("dev")) {
			baseUrl = "http://192.168.251.70:6155";
		}

		final String channelId = SdkUtils.getChannelId(appContext);

		Logger.lazy("—————1—————.read channel id = " + channelId);
		// An empty channel id aborts with -203, and pay later shows that code in a toast.
		if (TextUtils.isEmpty(channelId)) {
			Logger.lazy("EgameTvPay initSDK error,reason:channelId not INVALID");
			initErrorCode = -203;
			return;
		}
		// Each listed channel id switches SdkUtils into a regional mode; only the first two ids
		// also replace baseUrl. Any other id keeps the defaults.
		if (channelId.equals("00000023") || channelId.equals("00000100")) {
			// 这是广东的渠道号
			Logger.lazy("#guangdong channel");
			baseUrl = guangdongUrl;
		} else if (channelId.equals("00000056")) {
			// 这是浙江的渠道号
			Logger.lazy("#zhejiang channel");
			SdkUtils.setZhejiangChannel();
		} else if (channelId.equals("00000010")) {
			// 这是安徽的渠道号
			Logger.lazy("#anhui channel");
			SdkUtils.setAnhuiChannel();
		} else if (channelId.equals("00000104")) {
			Logger.lazy("#anhebei channel");
			SdkUtils.setHebeiChannel();
		} else if (channelId.equals("00000105")) {
			Logger.lazy("#set hebei ip test");
			SdkUtils.setHebeiTestChannel();
		}else if(channelId.equals("00000108")){
			Logger.lazy("#set tianjin ip");
			SdkUtils.setTianjinChannel();
		}else if(channelId.equals("00000080")){
			Logger.lazy("#guizhou channel");
			SdkUtils.setGuizhouChannel();
		}else if(channelId.equals("00000111")){
			Logger.lazy("#guizhou channel test");
			SdkUtils.setGuizhouTestChannel();
		}

		sdkState.channelId = channelId;
		// 读取feeInfo
		byte[] feeInfo = SdkUtils.readFeeInfo(appContext);
		sdkState.feeInfoData = feeInfo;
		// The fee data is stored before the null check, so after a failed read SdkState holds
		// null.
		if (feeInfo == null) {
			Logger.lazy("EgamePayImpl initSDK error,reason:feeInfo is null");
			initErrorCode = -101;
			return;
		}

		// A useSdk of 0 routes payments through the external client. needClient is only ever set
		// true here, and pay clears it for the three monthly types.
		if (sdkState.useSdk == 0) {
			needClient = true;
		}

		// 读取feeInfo AppId
		sdkState.gameId = String.valueOf(SdkUtils.getAppId(feeInfo));
		// getAppId giving 0 means the fee data has no usable app id; init then aborts with -101,
		// the same code as missing data.
		if ("0".equals(sdkState.gameId)) {
			Logger.lazy("EgamePayImpl initSDK error,reason:appId in feeInfo erro");
			initErrorCode = -101;
			return;
		}

		Logger.lazy("—————2—————.read feeInfo appId = " + sdkState.gameId);
		// Registers the app key, channel and a fixed source tag with AppKeeper before the package
		// check, so they stay stored even if that check fails.
		AppKeeper.setAppKey(appContext, sdkState.gameId);
		if (TextUtils.isEmpty(channelId)) {
			AppKeeper.setChannelId(appContext, "");
		} else {
			AppKeeper.setChannelId(appContext, channelId);
		}
		AppKeeper.setFrom(appContext, "tv_game");

		Logger.lazy("—————3—————.check PackName");
		// 判断包名
		boolean checkPackName = SdkUtils.checkPackageName(appContext.getPackageName(), true);
		// A package name rejected by SdkUtils aborts with -103.
		if (!checkPackName) {
			Logger.lazy("EgamePayImpl initSDK error,reason:package error");
			initErrorCode = -103;
			return;
		}

		// readAnhuiAccount sets anhuiDeviceChecked on Anhui devices, and the client branch below
		// depends on that flag.
		anhuiAccount = readAnhuiAccount(context);

		Logger.lazy("—————4—————.check if need client . client  minVersion = " + sdkState.clientMinVersion + " mIsNeedClient = " + needClient);
		// Client branch: the config fetch runs on a new thread and initialized is set true at once
		// without waiting for it. The core is loaded here only after an Anhui device check, so
		// that Anhui monthly pay, which clears needClient, can reach the core class.
		if (needClient) {
			Logger.lazy("—————5—————.start to getTvClientConfig");
			ClientConfigCallback cb = new ClientConfigCallback();
			new Thread(new ClientConfigTask(context, cb)).start();
			if (anhuiDeviceChecked) {
				Logger.lazy("#need to load core");
				workDir = context.getFilesDir().toString() + File.separator + "egame";
				File dir = new File(workDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Logger.lazy(workDir);
				loadSdkConfig(context);
			}
			initialized = true;
		} else {// 不进客户端   内部初始化
			// loadSdkConfig sets initialized at once only when the code runs inside the TV client;
			// otherwise this method returns without setting it.
			Logger.lazy("not need client , start init inside !");
			workDir = context.getFilesDir().toString() + File.separator + "egame";
			File dir = new File(workDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Logger.lazy(workDir);
			loadSdkConfig(context);
		}
	}

	/**
	 * Checks run in this order: null listener (silent return), null context (-100), any stored
	 * init error, then the parameters of each monthly type. For each monthly type a missing
	 * productID gives -402 and a missing account gives -401. Listener and params are kept in
	 * SdkState so onResume can replay the call.
	 */
	public static void pay(final Context context, final Map<String, String> inParams, final EgameTvPayListener listener) {
		Logger.lazy("—————6—————.start pay ");
		if (listener == null) {
			return;
		}
		(sdkState = SdkState.getInstance()).payListener=(listener);
		if (context == null) {
			sdkState.payListener.payFailed(inParams, -100);
			return;
		}

		if (initErrorCode != -1) {
			if (initErrorCode == -203) {
				Toast.makeText(context, "错误代码:" + initErrorCode + " " + "渠道ID" + "数据异常", Toast.LENGTH_SHORT).show();
			}
			sdkState.payListener.payFailed(inParams, initErrorCode);
			return;
		}

		// inParams is stored by reference, so the Anhui branch's puts below also add anhuiUID and
		// anhuiMon to the caller's map.
		sdkState.payParams=(inParams);
		// 判断参数是否合法
		if (PAY_TYPE_ANHUI_MONTH.equals(inParams.get("payType"))) {
			// 安徽
			if (TextUtils.isEmpty(inParams.get("productID"))) {
				sdkState.payListener.payFailed(inParams, -402);
				return;
			}

			if (TextUtils.isEmpty(anhuiAccount)) {
				sdkState.payListener.payFailed(inParams, -401);
				return;
			}

			sdkState.payParams.put("anhuiUID", anhuiAccount);
			sdkState.payParams.put("anhuiMon", "1");
			// needClient is static and only init sets it back to true, so after a monthly pay
			// later pays of other types also skip the client.
			needClient = false;

		}
		if (PAY_TYPE_ZHEJIANG_MONTH.equals(inParams.get("payType"))) {
			// 浙江包月
			if (TextUtils.isEmpty(inParams.get("productID"))) {
				sdkState.payListener.payFailed(inParams, -402);
				return;
			}

			// 用户账号
			if (TextUtils.isEmpty(inParams.get("zhejiangUID"))) {
				Toast.makeText(context, "用户ID不能为空", Toast.LENGTH_SHORT).show();
				sdkState.payListener.payFailed(inParams, -401);
				return;
			}

			needClient = false;
		}
		if (PAY_TYPE_HEBEI_MONTH.equals(inParams.get("payType"))){
			//河北
			if (TextUtils.isEmpty(inParams.get("productID"))) {
				sdkState.payListener.payFailed(inParams, -402);
				return;
			}
			if(TextUtils.isEmpty(inParams.get("hebei_account"))||TextUtils.isEmpty(inParams.get("hebei_token"))){
				Toast.makeText(context, "用户id及token不能为空", Toast.LENGTH_SHORT).show();
				sdkState.payListener.payFailed(inParams, -401);
				return;
			}
			needClient = false;
		}

		// Once init has been called, pay goes straight to startPay. Without it, only a TV client
		// host with needClient false gets an implicit init; any other caller fails with -200.
		if (initCalled) {
			startPay(context, inParams, listener);
			return;
		}
		if (SdkUtils.isInTvClient(context) && !needClient) {
			Logger.lazy("init first in tv client");
			init(context);
			startPay(context, inParams, listener);
			return;
		}

		Logger.lazy("EgamePayImpl pay error,reason:not init");
		sdkState.payListener.payFailed(inParams, -200);
	}

	/**
	 * Only the Anhui and Zhejiang monthly types are handled; any other payType, or a null
	 * argument, returns without calling the listener. Both call static methods of the core class
	 * by reflection, so they answer -1 with the query-failed text when init never loaded it.
	 */
	public static void monthAuth(Context context, final Map<String, String> params, final EgameTvAuthListener listener) {
		if (context == null || params == null || listener == null) {
			Logger.lazy("params is null,month Auth error");
			return;
		}

		String payType = params.get("payType");
		String productId = params.get("productID");

		if (payType != null && payType.equals(PAY_TYPE_ANHUI_MONTH)) {
			if (TextUtils.isEmpty(anhuiAccount)) {
				listener.onResult(-1, "参数为空");
				return;
			}
			try {
				Method method = SdkState.getInstance().coreClass.getMethod("anhuiMonthAuth", new Class[] { Context.class, String.class, String.class, EgameTvAuthListener.class });

				// Anhui passes the account read from the device, not a value from params.
				method.invoke(null, new Object[] { context, anhuiAccount, productId, listener });
			} catch (Exception e) {
				Logger.lazy("#month auth error, no core jar");
				Logger.erro(e);
				Toast.makeText(context, "#error=" + e.toString(), Toast.LENGTH_LONG).show();
				listener.onResult(-1, "查询失败");
			}
		} else if (payType != null && payType.equals(PAY_TYPE_ZHEJIANG_MONTH)) {
			String zhejiangUId = params.get(PAY_PARAMS_KEY_ZHEJIANG_ACCOUNT);
			if (TextUtils.isEmpty(zhejiangUId)) {
				listener.onResult(-1, "账号为空");
				return;
			}
			try {
				Method method = SdkState.getInstance().coreClass.getMethod("zhejiangMonthAuth", new Class[] { Context.class, String.class, EgameTvAuthListener.class });

				// Zhejiang requires the account param but hands only the product id to the core.
				method.invoke(null, new Object[] { context, productId, listener });
			} catch (Exception e) {
				Logger.lazy("#month auth error, no core jar");
				Logger.erro(e);
				Toast.makeText(context, "#error=" + e.toString(), Toast.LENGTH_LONG).show();
				listener.onResult(-1, "查询失败");
			}
		}
	}

	/**
	 * Inside the TV client the core is loaded synchronously and marked ready; otherwise the
	 * version check runs on a new thread.
	 */
	private static void loadSdkConfig(final Context context) {
		Logger.lazy("—————5—————.start to getSdkConfig");
		if (SdkUtils.isInTvClient(context)) {
			Logger.lazy("#in TvClient ignore sdk version check");
			initCore(context, sdkState.feeInfoData, sdkState.channelId);
			initialized = true;
			return;
		}
		new Thread(new SdkConfigTask(context)).start();
	}

	/**
	 * Derives tool id, price and description from the fee data before choosing a path. For the
	 * sdkGameType fee type the toolsAlias must match a fee point (-202 otherwise). For other types
	 * toolsPrice must parse as an integer (-106) and cpParams must be 1 to 32 chars (-205); a
	 * matching fee point then only supplies the tool flag.
	 */
	private static void startPay(final Context context, final Map<String, String> params, final EgameTvPayListener listener) {
		if (initialized) {
			long currentTime = System.currentTimeMillis();
			// With lastPayTime 5000 and now 5600 the difference is 600, so the call fails; at 6000
			// it passes. Math.abs also rejects a clock that stepped back by less than a second.
			if (Math.abs(currentTime - lastPayTime) < 1000) {
				Logger.lazy("EgamePayImpl pay error,reason:pay call fast");
				sdkState.payListener.payFailed(params,-206);
				return;
			}
			lastPayTime = currentTime;
			Logger.lazy("init pass , startPay");
			Intent intent = new Intent(context, EgamePayView.class);

			// The flag stays -1 when no fee point matches the price.
			String toolsFlag = "-1";
			String toolsDesc = "";
			String toolsPrice = "";
			String toolsAlias = params.get(PAY_PARAMS_KEY_TOOLS_ALIAS);
			intent.putExtra("cpCode", sdkState.cpCode);
			String serial = params.get(PAY_PARAMS_KEY_CP_PARAMS);
			FeeInfo feeInfo = sdkState.feeInfo;
			if(feeInfo.gameType == sdkGameType){
				if (TextUtils.isEmpty(toolsAlias)) {
					listener.payFailed(params, -202);
					return;
				}
				FeePoint feePoint = feeInfo.getFeePointByToolsAlias(toolsAlias);
				if (feePoint != null) {
					toolsFlag = String.valueOf(feePoint.toolsFlag);
					toolsDesc = feePoint.toolsName;
					toolsPrice = String.valueOf(feePoint.toolsMoney);
				} else {
					listener.payFailed(params, -202);
					return;
				}
			} else {
				// For example "5" parses to 5 and the description becomes "5元" unless toolsName
				// overrides it, while "5.0" fails parsing and gives -106.
				toolsPrice = params.get(PAY_PARAMS_KEY_TOOLS_PRICE);
				if (TextUtils.isEmpty(toolsPrice)) {
					listener.payFailed(params, -106);
					return;
				}

				if (TextUtils.isEmpty(serial)) {
					// cp参数不合法
					listener.payFailed(params, -205);
					return;
				}
				if (serial.length() > 32) {
					// cp参数不合法
					listener.payFailed(params, -205);
					return;
				}

				int money;
				try {
					money = Integer.parseInt(toolsPrice);
				} catch (Exception e) {
					listener.payFailed(params, -106);
					return;
				}

				FeePoint feePoint = feeInfo.getFeePointByToolsMoney(money);
				if (feePoint != null) {
					toolsFlag = String.valueOf(feePoint.toolsFlag);
				} else {
					toolsFlag = "-1";
				}
				toolsDesc = toolsPrice + "元";
			}
			// A non-empty toolsName overrides both the fee point name and the price text.
			String toolsName = params.get(PAY_PARAMS_KEY_TOOLS_NAME);
			if (!TextUtils.isEmpty(toolsName)) {
				toolsDesc = toolsName;
			}

			// A productID brings in the same cpParams length rule for alias-priced types, which
			// skip that rule above.
			String productId = params.get(PAY_PARAMS_KEY_PRODUCT_ID);
			if (!TextUtils.isEmpty(productId)) {
				if (TextUtils.isEmpty(serial) || serial.length() > 32) {
					// cp参数不合法
					listener.payFailed(params, -205);
					return;
				}
			}

			// SDK path: the core's static pay gets the original params and listener. Any
			// reflection failure, including a core class that was never loaded, gives -18.
			if (!needClient) {
				Logger.lazy("start to pay in Sdk ");
				try {

					Method method = sdkState.coreClass.getMethod("pay", new Class[] { Context.class, Map.class, EgameTvPayListener.class });

					method.invoke(null, new Object[] { context, params, listener });
				} catch (Exception e) {
					Logger.lazy("start to pay in Sdk Failed ");
					Logger.erro(e);
					listener.payFailed(params, -18);
				}
				return;
			}
			Logger.lazy("need to pay in Client");
			intent.putExtra("isInClient", true);
			intent.putExtra("gameId", sdkState.gameId);
			intent.putExtra("gameName", sdkState.gameName);
			intent.putExtra("cpCode", sdkState.cpCode);
			intent.putExtra("serialStr", serial);
			intent.putExtra("toolId", toolsFlag);
			intent.putExtra("price", toolsPrice);
			intent.putExtra("desc", toolsDesc);

			int clientVersion = SdkUtils.getClientVersion(context);
			Logger.lazy("clientVersion = " + clientVersion);
			// Client too old: with installPending an install prompt is shown; a download dialog
			// with nonzero progress is shown again as unfinished; zero progress is taken as a
			// failed download and replaced by an error prompt; with none of these the pay fails
			// with -19. In every case the pay itself is not started.
			if (clientVersion < sdkState.clientMinVersion) {
				Logger.lazy("start  Install Tv client");
				if (installPending) {
					Logger.d("EgameTvPay", "start  install ");
					AlertDialog.Builder editDialog = new AlertDialog.Builder(appContext).setTitle("安装提示").setMessage("为保证支付安全，将为您安装乐玩TV游戏中心。").setPositiveButton("继续支付", new InstallConfirmListener()).setNegativeButton("放弃支付", new InstallCancelListener());

					editDialog.show();
				} else if (downloadDialog != null) {
					if (downloadDialog.getProgress() != 0) {
						Logger.lazy("没有下载完成");
						downloadDialog.show();
						return;
					}
					downloadDialog.dismiss();
					AlertDialog.Builder editDialog = new AlertDialog.Builder(appContext).setTitle("下载出错").setMessage("下载更新出错,请检查网络并重新更新").setPositiveButton("确定", new DownloadErrorListener());
					editDialog.show();
				} else {
					sdkState.payListener.payFailed(sdkState.payParams, -19);
				}
				return;
			}
			// 先进入了EgameTvPay， 再安装客户端
			if (newClientInstalled == false) {
				Logger.lazy("new Installed Tv client");
				intent.putExtra("isNewClient", true);
			}
			// FLAG_ACTIVITY_NEW_TASK is added only when the host package name matches the fixed
			// client package. A lookup failure records -21, but the activity is still started.
			android.content.pm.PackageManager manager;
			PackageInfo info = null;
			manager = context.getPackageManager();
			try {
				info = PackageManager.getPackageInfo(manager, context.getPackageName(), 0);
				String pName = info.packageName;
				if (pName.equals("com.egame.tv")) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			} catch (NameNotFoundException e) {
				initErrorCode = -21;
				Logger.erro(e);
			}
			context.startActivity(intent);
		} else {
			Logger.lazy("EgamePayImpl pay error,reason:init error");
			sdkState.payListener.payFailed(params, initErrorCode);
		}
	}

	/**
	 * Returns null on non-Anhui devices, when the devinfo service is absent, or on any failure;
	 * otherwise it reads STB.UserID through a framework class looked up by name. Error is caught
	 * as well, so linkage errors from that lookup also end in null.
	 */
	private static String readAnhuiAccount(Context context) {
		String anhuiId = null;
		if (SdkUtils.isAnhuiDevice() == false) {
			return anhuiId;
		}
		try {
			// Set before the lookup, so it is true on any Anhui device even when reading fails.
			anhuiDeviceChecked = true;
			// 如果固件支持此接口，则调用它读取账号
			{
				Class myClass = Class.forName("android.app.DevInfoManager");
				Object sysObject = context.getApplicationContext().getSystemService("devinfo_data");
				if (sysObject == null) {
					return anhuiId;
				}
				Method method = myClass.getMethod("getValue", new Class[] { String.class });
				anhuiId = (String) method.invoke(sysObject, new Object[] { "STB.UserID" });
			}
			Logger.lazy("#mAnhuiAccount=" + anhuiId);

		} catch (Exception e) {
			Logger.lazy("#getAnhui account failed");
			e.printStackTrace();
			Logger.erro(e);
		} catch (Error e) {
			Logger.lazy("#getAnhui account error");
			e.printStackTrace();
		}
		return anhuiId;
	}

	/**
	 * Loads the core class with the host's class loader and calls its static init(Context, byte[],
	 * String). coreClass is stored before the method lookup, so pay and monthAuth can use it. If
	 * loading fails, coreClass stays unset and their reflective calls end in their own error
	 * paths.
	 */
	static void initCore(final Context context, byte[] feeInfo, String channelId) {
		Logger.lazy("—————6—————.start local init Core ");
		try {
			Class clazz = context.getClassLoader().loadClass("cn.egame.terminal.sdk.pay.tv.EgameTvPayCore");
			sdkState.coreClass = (clazz);
			Method method = sdkState.coreClass.getMethod("init", new Class[] { Context.class, byte[].class, String.class });
			method.invoke(null, new Object[] { context, feeInfo, channelId });
		} catch (Exception e) {
			Logger.e("EgameTvPay", e.toString());
			android.content.pm.PackageManager manager;
			PackageInfo info = null;
			manager = context.getPackageManager();
			try {
				info = PackageManager.getPackageInfo(manager, context.getPackageName(), 0);
				String pName = info.packageName;
				if (pName.equals("com.egame.tv")) {
				}
			} catch (NameNotFoundException e2) {
				initErrorCode = -21;
				Logger.erro(e2);
			}
		}
	}

	/**
	 * Returns the cached account if present; otherwise it reads the device again without caching
	 * the result.
	 */
	public static String getAnhuiAccount(Context context) {
		return !TextUtils.isEmpty(anhuiAccount) ? anhuiAccount : readAnhuiAccount(context);
	}

	/**
	 * On Zhejiang devices the service is bound by action name, and a successful bind leaves the
	 * answer to ZhejiangServiceConnection. A bind that fails or throws unbinds and reports null,
	 * and any other device also gets null.
	 */
	public static void getZhejiangUserId(final Context context, final EgameTvGetUserIdListener callback) {
		if (SdkUtils.isZhejiangDevice()) {
			zhejiangConnection = new ZhejiangServiceConnection(context, callback);
			boolean result = false;
			try {
				Intent intent = new Intent("itv.service.consume");
				result = context.bindService(intent, zhejiangConnection, Context.BIND_AUTO_CREATE);
				if (result) {
					return;
				}

			} catch (Exception e) {
				Logger.lazy(e);
			} finally {
				// 绑定失败时释放连接并回调空结果
				if (!result) {
					if (zhejiangConnection != null) {
						context.unbindService(zhejiangConnection);
					}
					callback.onResult(null);
				}
			}
			return;
		}
		callback.onResult(null);
	}

	/**
	 * The host activity forwards its onResume here. When a client install was pending, the version
	 * is checked again: still too old reports payCancel, otherwise the stored pay is replayed. The
	 * flag is cleared first, so each install is checked once.
	 */
	public static void onResume(Activity activity) {
		if (waitingClientInstall) {
			waitingClientInstall = false;
			int clientVersion = SdkUtils.getClientVersion(activity);
			Logger.lazy("需要客户端 当前版本 clientVersion = " + clientVersion);
			if (clientVersion < sdkState.clientMinVersion) {
				SdkUtils.onEvent(activity, G_INSTALL_CLIENT_CANCEL, INSTALL_CLIENT_FROM);
				sdkState.payListener.payCancel(sdkState.payParams);
			} else {
				SdkUtils.onEvent(activity, G_INSTALL_CLIENT_SUCCESS, INSTALL_CLIENT_FROM);
				pay(activity, sdkState.payParams, sdkState.payListener);
			}
		}
	}

	/**
	 * Clears installPending, deletes any leftover temp.apk in the files dir and starts
	 * DownloadClientTask. The progress dialog runs 0 to 100 on appContext and can't be cancelled;
	 * startPay later reads its progress.
	 */
	static void downloadClient(Context context, String url) {
		Logger.lazy("start download new client");
		installPending = false;
		workDir = context.getFilesDir().toString();
		File file = new File(workDir, "temp.apk");
		if (file.exists()) {
			Logger.lazy("old client exsits , delete it .");
			if (file != null) {
				file.delete();
			}
		}
		downloadDialog = new DownloadProgressDialog(appContext);
		downloadDialog.setTitle("正在下载中");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		downloadDialog.setCancelable(false);
		new DownloadClientTask().execute(new String[] { SdkUtils.getDownloadUrl(context, url) });
	}

	/**
	 * Each call starts BackgroundTask on a new thread.
	 */
	static void runBackgroundTask(Context context, String first, String second, String third) {
		new Thread(new BackgroundTask(first, second, third, context)).start();
	}

	// 以下设置方法忽略参数，总是置为 true
	static boolean setNewClientInstalled(boolean value) {
		newClientInstalled = true;
		return true;
	}

	static boolean setInitialized(boolean value) {
		initialized = true;
		return true;
	}

	static boolean setWaitingClientInstall(boolean value) {
		waitingClientInstall = true;
		return true;
	}

	static boolean setInstallPending(boolean value) {
		installPending = true;
		return true;
	}

	/**
	 * 50 × 1024 gives 51200 bytes.
	 */
	public static final int BUFFER_SIZE = 50 * 1024;

	/**
	 * Fails with -107 for a null activity or empty gameId, and with -108 when no user id or score
	 * URL is known. The score params arrive from SdkUtils as JSON carrying uid and post_score_url;
	 * a parse error keeps any earlier values.
	 */
	public static void submitScore(final Activity activity, final String gameId, final int gameScore, final EgameScoreListener listener) {
		if (activity == null || TextUtils.isEmpty(gameId)) {
			listener.onFailed(-107);
			return;
		}

		String uidJson = SdkUtils.getScoreParams();
		if (!TextUtils.isEmpty(uidJson)) {
			try {
				JSONObject jObj = new JSONObject(uidJson);
				scoreUserId = jObj.optString("uid");
				jObj.optString("channel_id");
				scoreUrl = jObj.optString("post_score_url");
			} catch (JSONException e) {
				Logger.lazy(e);
			}
		}
		if (TextUtils.isEmpty(scoreUserId) || TextUtils.isEmpty(scoreUrl)) {
			Logger.lazy("no jifen params");
			listener.onFailed(-108);
			return;
		}

		// The sign input is the salt followed by gameId, user id and score with no separators; for
		// game 12, user u1 and score 300 the salt is followed by "12u1300". The same three fields
		// go into the query string.
		String saltStr = "YOUR_SCORE_SIGN_SALT" + gameId + scoreUserId + gameScore;
		String signCode = SdkUtils.getSign(saltStr);
		String url = scoreUrl + "?" + "game_id=" + gameId + "&user_id=" + scoreUserId + "&game_score=" + gameScore + "&sign=" + signCode;
		Logger.lazy("url = " + url);
		// The URL and listener are handed to SubmitScoreTask on the cached pool, so the call
		// returns at once.
		scoreExecutor.execute(new SubmitScoreTask(activity, url, listener));
	}

}
