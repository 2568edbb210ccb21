/*
 * Runs the TV screen that pays for an in-game item with the user's aidou balance and reports the
 * outcome to the calling activity through a pay_result extra: 0 for success, 1 for failure and 2
 * for cancelled or unavailable. onCreate binds the views, and initData then calls loadUserInfo. On
 * success, startPayment calls createAidouOrder, whose reply reaches onOrderCreated, which calls
 * loadBalance, whose reply reaches showBalance. showBalance shows either the confirm panel or the
 * recharge panel. Confirm submits the payment through onCaptchaInputted, while recharge and
 * profile completion open other activities, and their results restart the flow at loadUserInfo.
 * transactionId, once set, changes how the confirm button and the back key behave.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.sdk.pay.tv.cache.ClientInfo;
import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.net.UserInfoTask;
import cn.egame.terminal.sdk.pay.tv.widget.LoadingDialog;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.common.DeviceInfo;
import cn.egame.terminal.sdk.pay.tv.common.EventTracker;
import cn.egame.terminal.sdk.pay.tv.common.RequestSender;
import cn.egame.terminal.sdk.pay.tv.common.SignUtil;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import unnamed.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps one payment attempt's parameters, server order id and panel state in fields shared by the
 * network callbacks, click handlers and countdown thread.
 */
public class EgameAidouPaidActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * gameId, price, toolId, cpCode and serialNo come from intent extras in initData and go
	 * unchanged into the order, pay and cancel requests; price must be a decimal integer string
	 * because showBalance parses it.
	 */
	private String gameId;
	private String price;
	private String toolId;
	private String cpCode;
	private String serialNo;
	/**
	 * 正常时取消支付按钮
	 */
	private Button cancelButton;
	/**
	 * 正常时确定按钮
	 */
	private Button ensureButton;
	/**
	 * 余额不足时的取消支付按钮
	 */
	private Button cancelShortButton;
	/**
	 * 余额不足时的充值按钮
	 */
	private Button paidButton;
	private TextView balanceText;
	private TextView promptText;
	private TextView numberText;
	/**
	 * Shown from initData until showBalance or the profile redirect in startPayment hides it.
	 */
	private LoadingDialog loader;
	private LinearLayout shortPayLayout;
	private LinearLayout normalPayLayout;
	/**
	 * 爱豆个数不够时，需要充值的数额
	 */
	private int remainingAidou;
	private static final String logTag = "EgameAidouPaidActivity.this";
	/**
	 * The same object as this, used where anonymous callbacks need the activity as a Context.
	 */
	Context context = this;
	/**
	 * 交易号
	 */
	private String transactionId;
	/**
	 * 电视的mac地址
	 */
	private String tvMac;
	/**
	 * Last balance string returned by loadBalance, stored as received before showBalance parses
	 * it.
	 */
	String balance;
	/**
	 * Set only in loadUserInfo's success callback; every later step reads id, status or phone from
	 * it, so nothing past startPayment can run before that callback.
	 */
	UserInfoBean userInfo;

	/**
	 * 读取支付参数，显示加载框并请求用户信息
	 */
	@Override
	public void initData() {
		// The extras are read before any request because createAidouOrder signs with gameId and
		// price; note that serialNo is read from the key serialStr.
		Intent it =getIntent();
		gameId=it.getStringExtra("gameId");
		toolId=it.getStringExtra("toolId");
		price=it.getStringExtra("price");
		cpCode=it.getStringExtra("cpCode");
		serialNo=it.getStringExtra("serialStr");
		Logger.d(logTag, "serialStr="+serialNo);
		promptText.setText("您确定支付"+price+"爱豆吗?");
		// The confirm panel stays hidden until showBalance knows the balance covers the price.
		normalPayLayout.setVisibility(View.INVISIBLE);
		loader=new LoadingDialog(this);
		loader.showLoading();
		loadUserInfo();
		// tvMac is read only when the recharge button opens EgamePaidAmountActivity.
		tvMac=DeviceInfo.getMacAddress("");
	}

	@Override
	public void initEvent() {
		ensureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		paidButton.setOnClickListener(this);
		cancelShortButton.setOnClickListener(this);

	}

	@Override
	public void initView() {
		// Ids are resolved by name at runtime with getIdentifier, so the layout in the host
		// package must define exactly these id names.
		ensureButton=(Button)findViewById(getResources().getIdentifier("btn_ensure","id",getPackageName()));
		cancelButton=(Button)findViewById(getResources().getIdentifier("btn_cancel","id",getPackageName()));
		balanceText=(TextView)findViewById(getResources().getIdentifier("text_balance","id",getPackageName()));
		promptText=(TextView)findViewById(getResources().getIdentifier("text_prompt","id",getPackageName()));
		normalPayLayout=(LinearLayout)findViewById(getResources().getIdentifier("linearLayout1","id",getPackageName()));
		shortPayLayout=(LinearLayout)findViewById(getResources().getIdentifier("egame_tv_ll_pay_short","id",getPackageName()));
		paidButton=(Button)findViewById(getResources().getIdentifier("btn_paid","id",getPackageName()));
		cancelShortButton=(Button)findViewById(getResources().getIdentifier("btn_cancel_short","id",getPackageName()));
		numberText=(TextView)findViewById(getResources().getIdentifier("text_number","id",getPackageName()));
	}


	/**
	 * 请求用户信息
	 */
	private void loadUserInfo() {
		// Success continues to startPayment; failure closes the screen with pay_result 2.
		UserInfoTask task = new UserInfoTask(context, false, new UserInfoTask.UserInfoCallback() {

			@Override
			public void onSuccess(UserInfoBean info) {
				userInfo = info;
				startPayment();
			}

			@Override
			public void onFailed() {
				ToastUtil.show(context,"爱豆支付暂不可用，请选择其他支付方式");
				Intent intent_msg=new Intent();
				intent_msg.putExtra("pay_result", 2);
				_setResult(0,intent_msg);
				finish();
			}
		});
		task.execute();
	}

	/**
	 * 开始付款：用户资料不完整时先去完善个人资料，然后创建爱豆交易号createAidouOrder()，
	 * 获取到交易号后调获取余额接口，有余额了再调showBalance()显示。
	 */
	protected final void startPayment() {
		// The profile counts as complete only when status equals 2 and phone is non-null,
		// non-empty and not the text null; otherwise the loader is hidden and the profile screen
		// is opened with request code 0.
		if(!(userInfo.getStatus()==2) || userInfo.getPhone()==null||"".equals(userInfo.getPhone())||"null".equals(userInfo.getPhone())){
			loader.setLoadingVisibility(View.GONE);
			Logger.lazy("爱豆充值前需要先去完善个人资料");
			Intent intent=new Intent(EgameAidouPaidActivity.this,EgameCompletePersonDataActivity.class);
			intent.putExtra("aidouNum",price);
			startActivityForResult(intent, 0);
			EventTracker.track(this, 
					"g_recharge_modify_info", EventTracker.getSource(this), "收费界面");

		}
		// createAidouOrder runs in both cases, including right after the profile screen has been
		// launched.
		Logger.lazy("进入爱豆的交易号...");
		createAidouOrder();
	}

	/**
	 * 创建爱豆订单
	 */
	private void createAidouOrder() {
		try {

			// Channel, MAC address and client UA describe the device and are sent alongside the
			// order fields.
			String no = StroageManager.ShareInstance().getChannelTv(context);
			
			String equipCode = DeviceInfo.getMacAddress("");
			String clientUa = ClientInfo.getClientUa(context);
			String validateCode = "";
			// Joins user id, MAC, gameId, price and the fromer constant with no separators; for
			// example, id 7, gameId 12 and price 50 give 7, then the MAC, then 1250, then the
			// constant, which is signed and then MD5-hashed.
			String str = userInfo.getId() + equipCode + gameId + price + "10000001";

			validateCode = SignUtil.md5(SignUtil.sign(str, "YOUR_SIGN_KEY"));
			
			String board = Build.BOARD;
			String model = Build.MODEL;
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("serial_no", serialNo);
			map.put("user_id", String.valueOf(userInfo
					.getId()));
			map.put("props_id", toolId);
			map.put("equip_code", equipCode);
			map.put("game_id", gameId);
			map.put("fromer", "10000001");
			map.put("client_ua", clientUa);
			map.put("channel_code", no);
			map.put("validate_code", validateCode);
			map.put("cp_code", cpCode);
			map.put("board", board);
			map.put("model", model);
			map.put("aidou_num", price);
			// The common params are merged last, so any key they share with the fields above
			// replaces that field.
			map.putAll(ApiParams.getCommonParams(context));
			Logger.d(logTag, "爱豆交易号的list=" + map.toString());
			HttpRequest request = new HttpRequest(context,
					new ResultCallback() {

						@Override
						public void onResult(ArrayList<ResultItem> list, int requestType,
								Object... params) throws Exception {
							// Only requestType 0 with state 120 counts as a created order; every
							// other combination falls through to onOrderFailed.
							if (requestType == 0) {
								String orderId = (String) params[0];
								String state = (String) params[1];
								if (state.equals("120")) {
									onOrderCreated(orderId);
									return;
								}
							} 
							onOrderFailed();

						}
					}, 18, -1, false);
			RequestSender.send(context, ApiParams.getCreateOrderUrl(), request, map);
		} catch (Exception e) {
			Logger.erro(e);
		}
	}

	/**
	 * 显示余额：余额够时显示确定支付，不够时显示充值
	 * @param balance
	 */
	protected final void showBalance(String balance) {		
		// The text is set before any check, so even an empty balance is written to the view.
		balanceText.setText(balance);
		// With an incomplete profile the method returns here, leaving both panels as they were.
		if(!(userInfo.getStatus()==2) || userInfo.getPhone()==null||"".equals(userInfo.getPhone())){
			return;
		}
		if(TextUtils.isEmpty(balance)){
			ToastUtil.showMyToast(this, "余额为null或者用户不存在");
			
			Intent intent_msg=new Intent();
			intent_msg.putExtra("pay_result", 2);
			_setResult(0,intent_msg);
			finish();
			
		}else{

			// remainingAidou is price minus balance. Price 50 and balance 30 give 20, which the
			// recharge button later sends as aidouNum; price 50 and balance 80 give -30, which
			// goes unused because the confirm panel is chosen. Both strings must parse as
			// integers, or Integer.valueOf throws NumberFormatException.
			remainingAidou=Integer.valueOf(price)-Integer.valueOf(balance);
			if(Integer.valueOf(balance)<Integer.valueOf(price)){
				loader.setLoadingVisibility(View.GONE);
				normalPayLayout.setVisibility(View.GONE);
				shortPayLayout.setVisibility(View.VISIBLE);
				numberText.setText(balance);
				
				// Focus moves to the main button of the visible panel so the remote's OK key acts
				// on it.
				paidButton.requestFocus();
			}else{
				loader.setLoadingVisibility(View.GONE);
				normalPayLayout.setVisibility(View.VISIBLE);
				shortPayLayout.setVisibility(View.GONE);
				ensureButton.requestFocus();
				
			}
		}
	}

	/**
	 * 爱豆订单创建失败, 结束支付
	 */
	public final void onOrderFailed() {
		Logger.lazy("获取爱豆支付的交易号失败!");
		ToastUtil.showMyToast(this, "获取爱豆支付的交易号失败!");
		
		Intent intent_msg=new Intent();
		intent_msg.putExtra("pay_result", 2);
		_setResult(0,intent_msg);
		finish();
	}

	/**
	 * 创建爱豆交易号成功，调余额
	 */
	public final void onOrderCreated(String orderId) {
		Logger.lazy("获取爱豆支付的交易号成功!");
		// Storing the id lets the confirm button submit the payment and switches the back key to
		// the cancel request.
		transactionId = orderId;
		loadBalance(userInfo.getId());
	}

	/**
	 * 查询用户的爱豆余额
	 * @param userId
	 */
	private void loadBalance(int userId) {
		

		// Only user_id and the common params are sent; the order id is not part of this request.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", String.valueOf(userId));
		map.putAll(ApiParams.getCommonParams(context));
		Logger.d(logTag, "余额的list = " + map.toString());

		HttpRequest request = new HttpRequest(context, new ResultCallback() {

			@Override
			public void onResult(ArrayList<ResultItem> list, int requestType,
					Object... params) throws Exception {
				// A non-zero requestType goes to doNothing, so the loader stays visible and
				// neither panel is shown.
				if (requestType == 0) {
					String balance = (String) params[0];
					Logger.lazy("balance =" + balance);
					EgameAidouPaidActivity.this.balance = balance;
					showBalance(EgameAidouPaidActivity.this.balance);
					return;
				} else {
					doNothing();
				}
			}
		}, 9, -1, false);

		RequestSender.send(context, ApiParams.getBalanceUrl(), request, map);
	}

	protected static void doNothing() {
		

	}

	/**
	 * 显示提示
	 */
	public final void onPaySucceeded() {
		ToastUtil.showMyToast(this, "付费成功!");
		
		Intent intent_msg=new Intent();
		intent_msg.putExtra("pay_result", 0);
		_setResult(0,intent_msg);
		finish();
	}

	/**
	 * The only path that reports pay_result 1.
	 */
	public final void onPayFailed() {
		ToastUtil.showMyToast(this, "付费失败!");
		
		Intent intent_msg=new Intent();
		intent_msg.putExtra("pay_result", 1);
		_setResult(0,intent_msg);
		finish();

	}

	/**
	 * 取消支付接口返回true时，提示付费成功
	 */
	public final void onPayVerified() {
		
		ToastUtil.showMyToast(this, "付费成功!");
		
		Intent intent_msg=new Intent();
		intent_msg.putExtra("pay_result", 0);
		_setResult(0,intent_msg);
		finish();
	}

	/**
	 * 未付费成功，返回结果并关闭
	 */
	public final void onPayNotCompleted() {
		ToastUtil.showMyToast(this, "对不起,您未付费成功,请再次尝试");
		
		Intent intent_msg=new Intent();
		intent_msg.putExtra("pay_result", 2);
		_setResult(0,intent_msg);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The profile screen and the recharge screen both use request code 0, so only the isCharge
		// extra decides the outcome, and a null intent is ignored.
		if(null!=intent){
			boolean isCharge=intent.getBooleanExtra("isCharge",false);
			if(isCharge){
				ToastUtil.showMyToast(this, "充值成功!");
				
				// A successful recharge restarts from loadUserInfo, which creates a fresh order
				// and re-evaluates the new balance.
				loadUserInfo();
			}else{
				onPayNotCompleted();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initEvent and initData, because both use the fields it fills.
		setContentView(getResources().getIdentifier("egame_sdk_tv_fee_aidou_layout", "layout", getPackageName()));
		initView();
		initEvent();
		initData();
	}

	@Override
	public void onClick(View view) {
		// Each branch compares the clicked id against an id resolved at runtime, so at most one
		// branch acts per click.
		if(view.getId()==getResources().getIdentifier("btn_ensure", "id",getPackageName())){
			// The button is disabled at once, and the countdown thread re-enables it after about
			// ten seconds, which blocks repeat submissions during that time.
			ensureButton.setFocusable(false);
			ensureButton.setClickable(false);
			CountdownRunnable cRunnable=new CountdownRunnable();
			//启动线程
			countdownThread=new Thread(cRunnable);
			countdownThread.start();
			// Without a transactionId the click only starts the countdown.
			if(transactionId != null){
				onCaptchaInputted(transactionId);
			}
		}
		if(view.getId()==getResources().getIdentifier("btn_cancel", "id",getPackageName())){
			Intent intent_msg=new Intent();
			intent_msg.putExtra("pay_result", 2);
			_setResult(0,intent_msg);
			finish();
		}
		if(view.getId()==getResources().getIdentifier("btn_paid", "id",getPackageName())){
			/*充值，传入电视mac地址和所需爱豆个数*/
			Intent intent =new Intent(EgameAidouPaidActivity.this,EgamePaidAmountActivity.class);
			intent.putExtra("tv_mac", tvMac);
			// Sends the shortfall computed in showBalance, not the full price.
			intent.putExtra("aidouNum", String.valueOf(remainingAidou));
			startActivityForResult(intent, 0);
			EventTracker.track(this, 
					"g_gameinner_rechage_aidou", EventTracker.getSource(this), "收费界面");
		}
		if(view.getId()==getResources().getIdentifier("btn_cancel_short", "id",getPackageName())){
			Intent intent_msg=new Intent();
			intent_msg.putExtra("pay_result", 2);
			_setResult(0,intent_msg);
			finish();
		}
	}


	/**
	 * 确定支付，调支付检验接口
	 * @param checkCode
	 */
	private void onCaptchaInputted(String checkCode) {
		// The argument is the order id stored by onOrderCreated; the signature covers it joined to
		// the fromer constant.
		String transactionId = checkCode;

		try {
			String validatedCode = SignUtil.md5(SignUtil.sign(transactionId + "10000001", "YOUR_SIGN_KEY"));

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("transaction_id", transactionId);
			map.put("fromer", "10000001");
			map.put("validate_code", validatedCode);
			map.putAll(ApiParams.getCommonParams(context));
			Logger.d(logTag, "爱豆付费的参数：" + map.toString());
			HttpRequest request = new HttpRequest(context, new ResultCallback() {

				@Override
				public void onResult(ArrayList<ResultItem> list, int requestType,
						Object... params) throws Exception {
					if (requestType == 0) {
						String status = (String) params[0];
						// Status 120 means success here, as in order creation; any other reply
						// reports pay_result 1.
						if (status.equals("120")) {
							onPaySucceeded();
							return;
						}
					} 
					onPayFailed();
				}

			}, 20, -1, false);        
			RequestSender.send(context, ApiParams.getPayUrl(), request, map);
		} catch (Exception e) {
			Logger.erro(e);
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on that
	 * thread and may change views posted from the countdown thread.
	 */
	private ButtonStateHandler handler = new ButtonStateHandler();
	/**
	 * tickWhat and doneWhat must stay 1 and 0, because ButtonStateHandler compares against those
	 * literals.
	 */
	private int tickWhat = 1;//发送消息的what值
	private int doneWhat = 0;//发送消息的what值
	private Thread countdownThread;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only from a request
		// callback or the else branch.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			if(transactionId != null){
				try {
					String no = StroageManager.ShareInstance().getChannelTv(context);
					
					String equipCode = DeviceInfo.getMacAddress("");
					String clientUa = ClientInfo.getClientUa(context);
					String validateCode = "";
					// This signature joins gameId, toolId, transactionId and the fromer constant,
					// a different field set from the order signature.
					String str = gameId + toolId + transactionId + "10000001";
					validateCode = SignUtil.md5(SignUtil.sign(str, "YOUR_SIGN_KEY"));
					Logger.lazy("--------MD5加密后字符串:" + validateCode);
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("game_id", gameId);
					map.put("props_id", toolId);
					map.put("equip_code", equipCode);
					// userInfo is non-null here, because transactionId is set only after an order
					// created from loaded user info.
					map.put("phone", userInfo.getPhone());
					map.put("check_code", transactionId);
					map.put("cp_code", cpCode);
					map.put("fromer", "10000001");
					map.put("client_ua", clientUa);
					map.put("channel_code", no);
					map.put("validate_code", validateCode);
					map.putAll(ApiParams.getCommonParams(context));
										
					HttpRequest req = new HttpRequest(context, new ResultCallback() {

						@Override
						public void onResult(ArrayList<ResultItem> list, int requestType,
								Object... params) throws Exception {
							if (requestType == 0) {
								String state = (String) params[0];
								// A reply of true is reported as a completed payment with
								// pay_result 0; any other reply reports pay_result 2.
								if (state.equals("true")) {
									onPayVerified();
									return;
								}
							}
							onPayNotCompleted();

						}
					}, 22, -1, false);
					RequestSender.send(context, ApiParams.getCancelPayUrl(), req, map);
					return true;
				} catch (Exception e) {
					Logger.erro(e);
					return true;
				}
			}else{
				Intent intent_msg=new Intent();//传给上一界面
				intent_msg.putExtra("pay_result", 2);
				_setResult(0,intent_msg);
				finish();
				return true;
			}
		}

		// Other keys return false and fall through to default handling.
		return false;
	}

	/**
	 * 更新爱豆支付button的状态，倒计时结束之后button才可点
	 */
	final class ButtonStateHandler extends Handler {
		@Override
		public final void handleMessage(Message msg){
			//倒计时未结束时时设为不可点，背景设灰
			if(msg.what==1){					
				// Every tick re-applies the disabled state and grey background; arg1 carries the
				// remaining seconds but is not read here.
				ensureButton.setFocusable(false);		
				ensureButton.setClickable(false);	
				ensureButton.setBackgroundResource(getResources().getIdentifier("egame_sdk_tv_simple_btn_hui","drawable",getPackageName()));
				
			}else if(msg.what==0){//倒计时结束时设button为可点，背景恢复
				// The selector background is restored before focus and click are enabled again.
				ensureButton.setBackgroundResource(getResources().getIdentifier("egame_sdk_tv_egame_listitem_selector","drawable",getPackageName()));
				ensureButton.setFocusable(true);		
				ensureButton.setClickable(true);	
			}
		}
	}

	/**
	 * 倒计时功能实现
	 */
	final class CountdownRunnable
	implements Runnable{
		@Override
		public final void run() {			
			// Starting at 10, each pass sleeps one second, decrements and posts a tick, so ten
			// ticks carrying 9 down to 0 come before the done message.
			int num = 10;
			do{
				try {
					// If sleep throws, that pass's decrement and tick are skipped and the pass
					// repeats.
					Thread.sleep(1000);
					//设置倒计时时间
					num--;
					Message msg =new Message();		
					msg.what =tickWhat;
					msg.arg1=num;
					//发送消息
					handler.sendMessage(msg);
				} catch (Exception e) {					
					Logger.erro(e);					
				}
			}while(num >0);

			Message doneMsg =new Message();		
			doneMsg.what = doneWhat;
			handler.sendMessage(doneMsg);			
		}
	}
}
