/*
 * Collects an aidou (爱豆) top-up from the user and hands payment to AlipayMainActivity. onCreate
 * binds the views, reads the preset amount from the "aidouNum" intent extra, shows a LoadingDialog
 * and runs UserInfoTask. Once user info arrives, updateViewState shows either the free-entry panel
 * or the fixed-amount panel. Confirming creates a signed order through RequestSender and, from the
 * order reply, starts the Alipay screen for a result. The correlator that screen returns is kept
 * so onResume can ask the server whether the charge went through, and every result set here uses
 * RESULT_CANCELED, so success is told only by the "isCharge" extra.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.activity.alipay.AlipayMainActivity;
import cn.egame.terminal.sdk.pay.tv.cache.ClientInfo;
import cn.egame.terminal.sdk.pay.tv.net.UserInfoTask;
import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.widget.LoadingDialog;
import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.common.DeviceInfo;
import cn.egame.terminal.sdk.pay.tv.common.EventTracker;
import cn.egame.terminal.sdk.pay.tv.common.RequestSender;
import cn.egame.terminal.sdk.pay.tv.common.SignUtil;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import unnamed.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EgamePaidAmountActivity extends BaseActivity implements View.OnClickListener {

	private static final String logTag = "EgamePaidAmountActivity";

	/**
	 * amountText holds the label text, such as "50元", and amountValue holds the same text with its
	 * last character cut off, such as "50".
	 */
	private String amountText;
	private String amountValue;
	EditText amountInput;
	TextView paidMoneyText;
	private LinearLayout payLayout;
	private LinearLayout payWayLayout;
	private TextView quickPaidNumberText;
	private TextView quickShouldNumberText;
	private LoadingDialog loadingView;
	private Button cancelButton;
	private Button nextButton;
	private Button cancelWayButton;
	private Button nextWayButton;
	
	private String aliPayId;
	/**
	 * Preset amount as a decimal string from the intent. It is both the price sent to Alipay and
	 * the number shown on the fixed-amount panel, and updateViewState parses it as an integer.
	 */
	private String aidouNum; // 爱豆数
	UserInfoBean userInfo;
	/**
	 * Check code handed back by the Alipay screen in onActivityResult; while it is non-empty,
	 * onResume queries the charge result with it.
	 */
	private String correlator;
	
	/**
	 * Refers to the activity from inside anonymous callbacks, where this would mean the callback.
	 */
	Context context = this;
	@Override
	public void initView() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name at run time through getIdentifier, so these
		// names must match resources in the host package.
		setContentView(getResources().getIdentifier("egame_sdk_tv_paid_amount", "layout", getPackageName()));
		
		amountInput = (EditText)findViewById(getResources().getIdentifier("edit_input_amount", "id", getPackageName()));
	    // 设置对EditText内容改变监听
	    amountInput.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count,
	                int after) {
	        }
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before,
	                int count) {
	        }
	        @Override
	        public void afterTextChanged(Editable s) {
	        	// Mirrors the typed amount into the label with a 元 suffix. paidMoneyText is
	        	// assigned further down, which is in time because this runs only when the text
	        	// changes; the submit paths later strip that one-character suffix off again.
	        	paidMoneyText.setText(amountInput.getText().toString() + "元");
	        }
	    });

		paidMoneyText = (TextView)findViewById(getResources().getIdentifier("text_paid_money", "id", getPackageName()));
		cancelButton = (Button)findViewById(getResources().getIdentifier("btn_cancel", "id", getPackageName()));
		nextButton = (Button)findViewById(getResources().getIdentifier("btn_next", "id", getPackageName()));
		payLayout = (LinearLayout)findViewById(getResources().getIdentifier("egame_tv_ll_pay", "id", getPackageName()));
		payWayLayout = (LinearLayout)findViewById(getResources().getIdentifier("egame_tv_ll_pay_way", "id", getPackageName()));
		cancelWayButton = (Button)findViewById(getResources().getIdentifier("btn_cancel_way", "id", getPackageName()));
		nextWayButton = (Button)findViewById(getResources().getIdentifier("btn_next_way", "id", getPackageName()));
		quickPaidNumberText = (TextView)findViewById(getResources().getIdentifier("text_quick_paid_number", "id", getPackageName()));
		quickShouldNumberText = (TextView)findViewById(getResources().getIdentifier("text_quick_should_number", "id", getPackageName()));
		
		cancelButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cancelWayButton.setOnClickListener(this);
		nextWayButton.setOnClickListener(this);
		
		aidouNum = getIntent().getStringExtra("aidouNum");
		Logger.d(logTag, "EPA...aidouNum = " + aidouNum);
		// The entry panel stays hidden until the user info decides which panel to show.
		payLayout.setVisibility(View.INVISIBLE);
		loadingView = new LoadingDialog(this);
		loadingView.show();
	
		// On failure only a toast is shown and userInfo stays null, so the confirm buttons later
		// stop with a network message.
		UserInfoTask task = new UserInfoTask(context, false, new UserInfoTask.UserInfoCallback() {

			@Override
			public void onUserInfoLoaded(UserInfoBean user) {
				userInfo = user;
				updateViewState();
			}

			@Override
			public void onUserInfoFailed() {
				ToastUtil.show(context, "获取用户信息失败。");
			}
			
		});
		task.execute();
	}
	
	/**
	 * Repeats the view lookups from onCreate and attaches the watcher through addAmountWatcher.
	 * loadData touches payLayout, so it needs findViews to have run first.
	 */
	private void findViews() {
		amountInput = (EditText)findViewById(getResources().getIdentifier("edit_input_amount", "id", getPackageName()));
		addAmountWatcher();
		paidMoneyText = (TextView)findViewById(getResources().getIdentifier("text_paid_money", "id", getPackageName()));
		cancelButton = (Button)findViewById(getResources().getIdentifier("btn_cancel", "id", getPackageName()));
		nextButton = (Button)findViewById(getResources().getIdentifier("btn_next", "id", getPackageName()));
		payLayout = (LinearLayout)findViewById(getResources().getIdentifier("egame_tv_ll_pay", "id", getPackageName()));
		payWayLayout = (LinearLayout)findViewById(getResources().getIdentifier("egame_tv_ll_pay_way", "id", getPackageName()));
		cancelWayButton = (Button)findViewById(getResources().getIdentifier("btn_cancel_way", "id", getPackageName()));
		nextWayButton = (Button)findViewById(getResources().getIdentifier("btn_next_way", "id", getPackageName()));
		quickPaidNumberText = (TextView)findViewById(getResources().getIdentifier("text_quick_paid_number", "id", getPackageName()));
		quickShouldNumberText = (TextView)findViewById(getResources().getIdentifier("text_quick_should_number", "id", getPackageName()));
	}
	
	private void setListeners() {
		cancelButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cancelWayButton.setOnClickListener(this);
		nextWayButton.setOnClickListener(this);
	}
	
	private void loadData() {
		aidouNum = getIntent().getStringExtra("aidouNum");
		Logger.d(logTag, "EPA...aidouNum = " + aidouNum);
		payLayout.setVisibility(View.INVISIBLE);
		loadingView = new LoadingDialog(this);
		loadingView.show();
		loadUserInfo();
	}
	
	/**
	 * Sends the same user-info request, with the same callbacks, as onCreate.
	 */
	private void loadUserInfo() {
		new UserInfoTask(context, false, new UserInfoTask.UserInfoCallback() {

			@Override
			public void onUserInfoLoaded(UserInfoBean user) {
				userInfo = user;
				updateViewState();
			}

			@Override
			public void onUserInfoFailed() {
				ToastUtil.show(context, "获取用户信息失败。");
			}
			
		}).execute();
	}
	
	private void addAmountWatcher() {
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				paidMoneyText.setText(amountInput.getText().toString() + "元");
			}
		});
	}
	
	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.showMyToast(this, "充值失败!");
			Intent resultIntent = new Intent();
			resultIntent.putExtra("isCharge", false);
			_setResult(RESULT_CANCELED, resultIntent);
			finish();
			return true;
		}
		return handled;
	}
	
	/**
	 * Picks the panel from the preset amount. With aidouNum "30", the fixed-amount panel shows
	 * "30爱豆" and "30元" and focuses its confirm button; "0" or a negative value shows the
	 * free-entry panel. A null or non-numeric extra makes Integer.valueOf throw here.
	 */
	protected final void updateViewState() {
		int num = Integer.valueOf(aidouNum);
		if(num > 0) {
			loadingView.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			payWayLayout.setVisibility(View.VISIBLE);
			
			quickPaidNumberText.setText(aidouNum + "爱豆");
			quickShouldNumberText.setText(aidouNum + "元");
			
			nextWayButton.requestFocus();
		} else {
			loadingView.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
			payWayLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Concatenates userId, the equipment code, the constant "10000001" and a 14-digit
	 * yyyyMMddHHmmss timestamp in that order, signs the result and MD5-hashes it into encryptStr.
	 * The same parts go into the URL alongside it. Any exception, including one from a null
	 * userInfo, is only logged and the user sees no message.
	 */
	private void createOrder() {
		try {
			String userId = String.valueOf(userInfo.getId());
			String equipCode = DeviceInfo.getEquipCode("");
			Date date = new Date();
			String dateFormat = "yyyyMMddHHmmss";
			String dateTime = new SimpleDateFormat(dateFormat).format(date);
			
			String encryptStr = SignUtil.md5(SignUtil.sign(userId + equipCode + "10000001" + dateTime, "YOUR_SIGN_KEY"));
			String url = ApiParams.getOrderUrl(context, userId, equipCode, "10000001", dateTime, encryptStr);
			
			RequestSender.send(context, url, 
					new HttpRequest(context, new ResultCallback() {
						@Override
						public void onResult(ArrayList<ResultItem> data, int status, Object... objects) throws Exception {
							// 检查创建订单是否成功
							if(status == 0) {
								aliPayId = (String) objects[0];
								String isAuthPay = (String) objects[1];
								Logger.d("CheckAlipayAuthPay", "检查是否授权：" + isAuthPay);
								if("1".equals(isAuthPay)) {
									startPay(AlipayMainActivity.TYPE_FAST_PAY);
								} else {
									startPay(AlipayMainActivity.TYPE_PRICE_PAY);
								}
							} else {
								// 支付宝参数获取失败！
								showPayParamError();
							}
						}
					}, 54, -1, false));
		} catch (Exception e) {
			Logger.erro(e);
		}
	}
	
	/**
	 * The price comes from aidouNum, and the game, tool, cp and serial fields are sent empty. The
	 * payType tells the child screen which flow to run.
	 */
	private void startPay(int type) {
		Intent alipayIntent = new Intent(this, AlipayMainActivity.class);
		alipayIntent.putExtra("price", String.valueOf(aidouNum));
		alipayIntent.putExtra("gameId", "");
		alipayIntent.putExtra("toolId", "");
		alipayIntent.putExtra("cpCode", "");
		alipayIntent.putExtra("desc", "爱豆充值");
		alipayIntent.putExtra("serialStr", "");
		alipayIntent.putExtra("userId", String.valueOf(userInfo.getId()));
		alipayIntent.putExtra("payType", type);

		// The Alipay id is attached only for the fast-pay and authorise types, each with its own
		// tracking event. createOrder never passes TYPE_AUTHORIZE, so from there only fast pay
		// attaches it.
		if(type == AlipayMainActivity.TYPE_FAST_PAY) {
			alipayIntent.putExtra("aliPayId", aliPayId);
			EventTracker.track(this, "g_alipay_quick", EventTracker.getPageId(this), "爱豆充值界面");
		}
		
		if(type == AlipayMainActivity.TYPE_AUTHORIZE) {
			alipayIntent.putExtra("aliPayId", aliPayId);
			EventTracker.track(this, "g_alipay", EventTracker.getPageId(this), "爱豆充值界面");
		}
		
		// 启动子页面
		startActivityForResult(alipayIntent, 2);
	}
	
	/**
	 * Stores the check code for the onResume query and records the named event.
	 */
	private void setCorrelator(String correlator, String eventName) {
		this.correlator = correlator;
		EventTracker.trackEvent(this, eventName);
	}
	
	public final void showPayParamError() {
		ToastUtil.showMyToast(context, "获取支付宝参数失败！");
	}
	
	/**
	 * Runs the same checks as the btn_next branch of onClick, in order: empty input, then the
	 * exact string "0" (so "00" passes), then missing user info, before calling createOrder.
	 */
	private void submitAmount() {
		if (!TextUtils.isEmpty(amountInput.getText().toString())) {
			amountText = (String) paidMoneyText.getText();
			// Drops the last character, the 元 appended by the watcher, so "50元" becomes "50".
			amountValue = amountText.substring(0, amountText.length()-1);
			if (amountValue.equals("0")) {
				ToastUtil.showMyToast(this, "请先输入大于 0 的整数金额!");
				amountInput.setText("");
				amountInput.requestFocus();
				return;
			}
			
			if(userInfo != null) {
				createOrder();
				return;
			}
			ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
		} else {
			ToastUtil.showMyToast(this, "请先输入爱豆的金额!");
		}
	}
	
	@Override
	public void onClick(View view) {
		// Each branch resolves a button id by name at click time. Clicks on views that match none
		// of them do nothing.
		if(view.getId() == getResources().getIdentifier("btn_cancel", "id", getPackageName())) {
			ToastUtil.showMyToast(this, "充值取消!");
			Intent resultIntent = new Intent();
			resultIntent.putExtra("isCharge", false);
			_setResult(RESULT_CANCELED, resultIntent);
			finish();
		} else if(view.getId() == getResources().getIdentifier("btn_next", "id", getPackageName())) {
			// 获取支付金额
			if (!TextUtils.isEmpty(amountInput.getText().toString())) {
				amountText = (String) paidMoneyText.getText();
				amountValue = amountText.substring(0, amountText.length()-1);
				if (amountValue.equals("0")) {
					ToastUtil.showMyToast(this, "请先输入大于 0 的整数金额!");
					amountInput.setText("");
					amountInput.requestFocus();
					return;
				}
				
				if(userInfo == null) {
					ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
					return;
				}
				
				createOrder();
			} else {
				ToastUtil.showMyToast(this, "请先输入爱豆的金额!");
			}
		} else if(view.getId() == getResources().getIdentifier("btn_next_way", "id", getPackageName())) {
			if(userInfo == null) {
				ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
				return;
			}
			
			createOrder();
		} else if(view.getId() == getResources().getIdentifier("btn_cancel_way", "id", getPackageName())) {
			ToastUtil.showMyToast(this, "充值失败!");
			Intent resultIntent = new Intent();
			resultIntent.putExtra("isCharge", false);
			_setResult(RESULT_CANCELED, resultIntent);
			finish();
		}
	}
	
	/**
	 * Asks the server whether the charge tied to correlator succeeded. validate_code signs gameId,
	 * propsId, correlator and "10000001", concatenated in that order, and the same values also go
	 * as separate parameters. Status 0 with "true" as the first reply object counts as success;
	 * anything else counts as failure.
	 */
	private void checkCharge(String gameId, String propsId, String cpCode) {
		try {
			String channelTv = StroageManager.ShareInstance().getChannelTv(context);
			String equipCode = DeviceInfo.getEquipCode("");
			String clientUa = ClientInfo.getClientUa(context);
			String validate_code = SignUtil.md5(SignUtil.sign(gameId + propsId + correlator + "10000001", "YOUR_SIGN_KEY"));
			Logger.lazy("--------MD5加密后字符串:" + validate_code);

			HashMap<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("game_id", gameId);
			requestMap.put("props_id", propsId);
			requestMap.put("equip_code", equipCode);
			requestMap.put("phone", userInfo.getPhone());
			requestMap.put("check_code", correlator);
			requestMap.put("cp_code", cpCode);
			requestMap.put("fromer", "10000001");
			requestMap.put("client_ua", clientUa);
			requestMap.put("channel_code", channelTv);
			requestMap.put("validate_code", validate_code);
			// The common parameters are added last, so they replace any entry above that has the
			// same key.
			requestMap.putAll(ApiParams.getCommonParams(context));
			
			String url = ApiParams.getRequestUrl();
			RequestSender.send(context, url, new HttpRequest(context, new ResultCallback() {
				@Override
				public void onResult(ArrayList<ResultItem> data, int status, Object... objects) throws Exception {
					if (status == 0 && ((String)objects[0]).equals("true")) {
						onChargeSuccess();
					} else {
						onChargeFailed();
					}
				}
			}, 22, -1, false), requestMap);
		} catch (Exception e) {
			Logger.erro(e);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs the charge query only after a correlator has come back. It matches checkCharge with
		// the game and props ids fixed to "-1", which is why the signed string starts with "-1-1".
		// If userInfo is null, building the map throws and the error is only logged.
		if(!TextUtils.isEmpty(correlator)) {
			try {
				String channelTv = StroageManager.ShareInstance().getChannelTv(context);
				String equipCode = DeviceInfo.getEquipCode("");
				String clientUa = ClientInfo.getClientUa(context);
				String str = SignUtil.sign("-1-1" + correlator + "10000001", "YOUR_SIGN_KEY");
				String validate_code = SignUtil.md5(str);
				Logger.lazy("--------MD5加密后字符串:" + validate_code);

				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("game_id", "-1");
				requestMap.put("props_id", "-1");
				requestMap.put("equip_code", equipCode);
				requestMap.put("phone", userInfo.getPhone());
				requestMap.put("check_code", correlator);
				requestMap.put("cp_code", "");
				requestMap.put("fromer", "10000001");
				requestMap.put("client_ua", clientUa);
				requestMap.put("channel_code", channelTv);
				requestMap.put("validate_code", validate_code);
				requestMap.putAll(ApiParams.getCommonParams(context));
				
				String url = ApiParams.getRequestUrl();
				RequestSender.send(context, url, new HttpRequest(context, new ResultCallback() {
					@Override
					public void onResult(ArrayList<ResultItem> data, int status, Object... objects) throws Exception {
						if (status == 0 && ((String)objects[0]).equals("true")) {
							// 充值成功！
							onChargeSuccess();
						} else {
							// 充值失败！
							onChargeFailed();
						}
					}
				}, 22, -1, false), requestMap);
			} catch (Exception e) {
				Logger.erro(e);
			}
		}
	}
	
	/**
	 * Reports success through the isCharge extra and closes. The result code stays
	 * RESULT_CANCELED, as on every other path.
	 */
	public final void onChargeSuccess() {
		Logger.lazy(logTag + " onActivityResult 充值成功");
		Intent resultIntent = new Intent();
		resultIntent.putExtra("isCharge", true);
		_setResult(RESULT_CANCELED, resultIntent);
		finish();
	}
	
	/**
	 * Toasts and sets a failed result, but does not finish, so the activity stays open.
	 */
	public final void onChargeFailed() {
		Logger.lazy(logTag + " onActivityResult 充值失败!");
		ToastUtil.showMyToast(this, "充值失败!");
		Intent resultIntent = new Intent();
		resultIntent.putExtra("isCharge", false);
		_setResult(RESULT_CANCELED, resultIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, which is what the child returns when it sets no result, leaves this
		// screen open and the correlator unchanged.
		if (data != null) {
			// Overwrites the correlator from every returned intent, with null when the extra is
			// absent. Either branch below then finishes with the matching isCharge flag.
			correlator = data.getStringExtra("correlator");
			if (data.getBooleanExtra("isCharge", false)) {
				// 充值成功
				Logger.lazy(logTag + " onActivityResult 充值成功");
				Intent resultIntent = new Intent();
				resultIntent.putExtra("isCharge", true);
				_setResult(RESULT_CANCELED, resultIntent);
				finish();
			} else {
				Logger.lazy(logTag + " onActivityResult 充值失败!");
				Intent resultIntent = new Intent();
				resultIntent.putExtra("isCharge", false);
				_setResult(RESULT_CANCELED, resultIntent);
				finish();
			}
		}
	}
}
