/*
 * Full-screen payment activity. It reads JSON pay parameters from the "trans_http_mode_key" intent
 * extra, validates them with PayUrlHelper, builds the pay URL and loads it in a JavaScript-enabled
 * WebView. Each URL the page navigates to is GBK-decoded. A URL holding "<result>" and
 * "serverPaymentRequest" makes the activity finish with result code 1 and the text inside the
 * result tags. Invalid parameters or network errors show a dialog that finishes with code 3.
 * Remote-control back and digit keys are passed to the page as JavaScript keydown calls.
 */
package com.quaribex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PayParams;
import unnamed.PayUrlHelper;

public class IpTvPayMainActivity extends BaseActivity {

	private String payUrl = "";

	private PayParams payParams = null;

	private WebView webView;

	/** 
	 * 日志TAG
	 */ 
	private static final String TAG = "IpTvPayMainActivity";
	
	/**
	 * Created in initWebView before handleIntentParams, which needs it.
	 */
	PayUrlHelper payHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Must run before any setContentView, which happens only in loadPayPage; otherwise
		// requestWindowFeature throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initWebView();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "SetJavaScriptEnabled", "SetJavaScriptEnabled", "SetJavaScriptEnabled", "SetJavaScriptEnabled", "SetJavaScriptEnabled" })
	@SuppressWarnings("deprecation")
	public void initWebView() {
		payHelper = new PayUrlHelper();
		webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		// Needed both for the pay page's scripts and for the "javascript:" URLs sent from
		// onKeyDown.
		webSettings.setJavaScriptEnabled(true);

		// 数据处理
		handleIntentParams();

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading" + url);
				try {
					// An UnsupportedEncodingException is only logged, and loading continues. A
					// malformed "%" escape throws IllegalArgumentException, which is not caught
					// here.
					String dataDecode = URLDecoder.decode(url, "gbk");

					if (dataDecode.contains("<result>")
							&& dataDecode.contains("serverPaymentRequest")) {
						// The greedy group reaches from the first "<result>" to the last
						// "</result>" and does not cross line breaks. For "a<result>OK</result>b"
						// it captures "OK". If nothing matches, the result stays empty.
						String regex = "<result>(.*)</result>";
						Matcher sumMatcher = Pattern.compile(regex).matcher(
								dataDecode);

						// 支付结果
						String payResultStr = "";
						while (sumMatcher.find()) {
							payResultStr = sumMatcher.group(1);
						}

						// The caller reads the text under "bundlePayResult" inside the Bundle
						// extra "pay_result_string".
						Bundle bundle = new Bundle();
						bundle.putString("bundlePayResult", payResultStr);

						Intent intent = new Intent();
						intent.putExtra("pay_result_string", bundle);

						// 设置支付结果返回码，并返回支付结果
						IpTvPayMainActivity.this.setResult(
								1, intent);
						IpTvPayMainActivity.this.finish();
					}
				} catch (UnsupportedEncodingException e) {
					Log.d(TAG, "UnsupportedEncodingException" + e);
				}
				// Returning false lets the WebView go on loading the URL, even after finish.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				//页面开始加载时显示加载动画
				showLoadingDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				//页面加载完成时隐藏加载动画
				dismissLoadingDialog();
			};

			//网络错误时提示支付请求失败
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// These are WebViewClient.ERROR_HOST_LOOKUP, ERROR_CONNECT and ERROR_TIMEOUT.
				// Other errors show no dialog.
				if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
					showResultDialog("支付请求失败，请检查网络连接！", 0);
				}
			};

		});

	}

	// 遥控器返回键及数字键事件处理
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 机顶盒遥控器按键处理
		// 返回
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back, so the activity is not closed. The page gets keyCode 8
			// instead and decides what to do.
			webView.loadUrl("javascript:document.onkeydown({keyCode:8})");
			return true;
		}
		// 数字0
		if (keyCode == KeyEvent.KEYCODE_0) {
			// Digits 0 to 9 map to keyCodes 48 to 57, the character codes of '0' to '9'.
			webView.loadUrl("javascript:document.onkeydown({keyCode:48})");
			return true;
		}
		// 数字1
		if (keyCode == KeyEvent.KEYCODE_1) {
			webView.loadUrl("javascript:document.onkeydown({keyCode:49})");
			return true;
		}
		// 数字2
		if (keyCode == KeyEvent.KEYCODE_2) {
			webView.loadUrl("javascript:document.onkeydown({keyCode:50})");
			return true;
		}
		// 数字3
		if (keyCode == KeyEvent.KEYCODE_3) {
			webView.loadUrl("javascript:document.onkeydown({keyCode:51})");
			return true;
		}
		// 数字4
		if (keyCode == KeyEvent.KEYCODE_4) {
			webView.loadUrl("javascript:document.onkeydown({keyCode:52})");
			return true;
		}
		// 数字5
		if (keyCode == KeyEvent.KEYCODE_5) {
			webView.loadUrl("javascript:document.onkeydown({keyCode:53})");
			return true;
		}
		// 数字6
		if (keyCode == KeyEvent.KEYCODE_6) {
			webView.loadUrl("javascript:document.onkeydown({keyCode:54})");
			return true;
		}
		// 数字7
		if (keyCode == KeyEvent.KEYCODE_7) {
			webView.loadUrl("javascript:document.onkeydown({keyCode:55})");
			return true;
		}
		// 数字8
		if (keyCode == KeyEvent.KEYCODE_8) {
			webView.loadUrl("javascript:document.onkeydown({keyCode:56})");
			return true;
		}
		// 数字9
		if (keyCode == KeyEvent.KEYCODE_9) {
			webView.loadUrl("javascript:document.onkeydown({keyCode:57})");
			return true;
		}

		// All other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The view is stopped and destroyed before super.onDestroy, and the field is cleared
			// so later key events find no view.
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	//参数处理
	private void handleIntentParams() {
		//传递过来的支付参数
		String paramsJson = getIntent().getStringExtra("trans_http_mode_key");
		// The JSON shape must match PayParams.
		payParams = new Gson().fromJson(paramsJson, PayParams.class);
		String errorMsg = payHelper.checkParams(payParams);
		// On a validation error the page is never loaded and setContentView is never called, so
		// only the failure dialog shows.
		if (!TextUtils.isEmpty(errorMsg)) {
			Log.d(TAG, "BMS:应用商城传入参数为空：" + errorMsg);
			showResultDialog(errorMsg, 0);
			return;
		}
		loadPayPage(payParams);
	}

	private void showResultDialog(String message, final int type) {
		// Only type 0 shows anything; both callers pass 0.
		if (type == 0) {
			// 请求失败提示
			new AlertDialog.Builder(this).setTitle("请求结果")
					.setMessage(message).setCancelable(false)
					.setPositiveButton("失败", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							// Result code 3 tells the caller the request failed; the intent
							// carries no extras.
							IpTvPayMainActivity.this.setResult(3,
									intent);
							IpTvPayMainActivity.this.finish();
						}
					}).create().show();
		}
	}

	//页面加载
	private void loadPayPage(PayParams payParams) {
		payUrl = payHelper.buildPayUrl(payParams);

		// The WebView becomes the content view only after parameters pass validation.
		webView.loadUrl(payUrl);
		setContentView(webView);
	}
}
