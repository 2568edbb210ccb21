/*
 * Wraps the Commplatform SDK in a lazily created singleton for three flows: SDK initialisation,
 * member authorisation and monthly subscription payment. init builds an AppInfo and calls Init,
 * and the result is posted to the main looper, where success sets hasInit and a -1 result can
 * schedule a retry on a Timer. auth first sends a signed request through RequestSender, and only a
 * server code of 0 leads to the SDK's authPermission call, whose result goes to the
 * EgameTvAuthListener on the main thread. payMonth hands a CyclePayment to subsPay and maps the
 * asynchronous result code onto a PayCallback.
 */
package cn.egame.terminal.sdk.pay.tv.feechannel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.egame.terminal.sdk.pay.tv.EgameTvAuthListener;
import cn.egame.terminal.sdk.pay.tv.callback.PayCallback;
import cn.egame.terminal.sdk.pay.tv.response.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.common.DeviceInfo;
import cn.egame.terminal.sdk.pay.tv.common.RequestSender;
import cn.egame.terminal.sdk.pay.tv.common.SignUtil;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.CyclePayment;
import com.sdk.commplatform.listener.CallbackListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TianJinUnicomFeeChannel {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static TianJinUnicomFeeChannel feeChannel = null;

    public static TianJinUnicomFeeChannel getInstance() {
        if (feeChannel == null) {
            feeChannel = new TianJinUnicomFeeChannel();
        }
        return feeChannel;
    }
    
    private static final String appid  = "YOUR_APP_ID";
    private static final String appkey = "YOUR_APP_KEY";
    
    /**
     * Set to true only on the main thread, after Init reports result code 0.
     */
    boolean hasInit = false;
    
    public interface InitCallback {
    	void onInitSuccess();
    	void onInitFailed();
    }
    
    /***
     * 初始化天津联通sdk
     */
    public void init(Activity ctx, final InitCallback initCallback) {
    	AppInfo mAppInfo = new AppInfo();
        mAppInfo.setAppId(appid); 
        mAppInfo.setAppKey(appkey);
        mAppInfo.setCtx(ctx);
        mAppInfo.setVersionCheckStatus(0);
        
        callSdkInit(ctx, mAppInfo, initCallback);
    }
    
    /**
     * Base listener with an empty callback; every use in this class overrides callback with its
     * own handling.
     */
    public class MyCallbackListener<T> extends CallbackListener<T> {
        // 异步消息回调方法
        @Override
        public void callback(final int resultcode, T msg) {
        
        }
    }
    
    /**
     * A retry is scheduled only while this is below 3.
     */
    int initRetryCount = 0;
    /***
     * 调用sdk初始化，结果在主线程处理
     */
    private void callSdkInit(final Activity activity, final AppInfo mAppInfo, final InitCallback initCallback) { 	
        // postInitResult moves result handling onto the main looper, so hasInit and the retry
        // decision run on the UI thread whatever thread the SDK calls back on.
        Commplatform.getInstance().Init(0, mAppInfo, new MyCallbackListener<Object>() {
            private void postInitResult(final int resultCode) {
            	Logger.lazy("TianJin init resultcode=" + resultCode);
            	
            	Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	if (resultCode == 0) {
                    		Logger.lazy("TianJin init success");
                    		hasInit = true;
                    	} else {
                    		// Example: resultCode -1 with initRetryCount 0 starts a new Timer that
                    		// calls callSdkInit again after 1000 ms with the same activity,
                    		// AppInfo and callback; any other nonzero code ends handling here.
                    		if (initRetryCount < 3) {
                    			if (resultCode == -1) {
                    				// 结果为-1时，一秒后重新初始化
                    				Timer t = new Timer();
                    				t.schedule(new TimerTask() {                                
                    			        public void run() {
                    			        	// This runs on the Timer's thread, so a retried Init
                    			        	// call is made from that thread.
                    			        	callSdkInit(activity, mAppInfo, initCallback);
                    			        }
                    			    }, 1 * 1000);
                    				return;
                    			}
                    		}
                    	}
                    }
                });
            }
            
            @Override
            public void callback(int resultCode, Object arg1) {
                postInitResult(resultCode);
            }
        });
    }
    
    /***
     * 获取用户id
     */
    public String getUserId() {
        // A null or empty login uin is replaced by a fixed fallback id.
        String id = Commplatform.getInstance().getLoginUin();
        if (TextUtils.isEmpty(id)) {
            id = "666666";
        }

        return id;
    }
    
    /**
     * The listener gets 0 on SDK success, 1 with "error:<code>" on SDK failure, and -1 when the
     * server code is nonzero or an exception occurs while building and sending the request.
     */
    public void auth(Context context, final String productId, final EgameTvAuthListener listener) {
		try {
			String mdd = "";
			if(StroageManager.ShareInstance().userInfoBean != null){
				mdd = String.valueOf(StroageManager.ShareInstance().userInfoBean.getId());
			}
			final String userId = getUserId();
			String mddKey = "YOUR_SIGN_KEY";
			String deviceId = DeviceInfo.getDeviceId("");
			final String cpAuthType = "8";
			Date d = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			final String time = dateFormat.format(d);
			// The string to sign is cpAuthType, deviceId, the 14-digit yyyyMMddHHmmss time and
			// userId joined in that order; it is signed with the key and then digested.
			String mddSign = cpAuthType + deviceId + time + userId;
			mddSign = SignUtil.sign(mddSign, mddKey);
			mddSign = SignUtil.digest(mddSign);
			// The URL carries the same type, device id, user id and time that went into the
			// signature.
			String url = ApiParams.buildAuthUrl(context, "10000001", productId, cpAuthType, mddSign, deviceId, userId, time);

			Logger.lazy("#tianjinMemberAuth url = " + url);
			
			ResultCallback callback = new ResultCallback() {
				
				@Override
				public void onResponse(ArrayList<ResultItem> arrayList, int code, Object... var) throws Exception {
					
					Logger.lazy("tianjin auth code = " + code + " szie = " + arrayList.size());
					
					if (code == 0) {
						// var[0] is read as the product id string; if it is not a String, the cast
						// throws from onResponse.
						String productId = (String) var[0];
						Logger.lazy("productId = " + productId);
						Commplatform.getInstance().authPermission(productId, "2",
								new MyCallbackListener<Object>() {
									@Override
									public void callback(final int resultCode, Object var) {
										// The SDK result is posted to the main looper before the
										// listener is called.
										Handler handler = new Handler(Looper.getMainLooper());
										handler.post(new Runnable() {
											@Override
											public void run() {
												if (resultCode == 0) {
													Logger.lazy("auth sucess");
													listener.onResult(0, "");
												} else {
													Logger.lazy("auth failed");
													listener.onResult(1, "error:"
															+ resultCode);
												}
											}
										});
									}
								});
					} else {
						listener.onResult(-1, "");
					}
				}
			};

			String[] params = new String[] { "" };
			
			// Exceptions thrown while building the URL or sending the request are caught below and
			// reported as -1.
			RequestSender.send(context, url, new HttpRequest(context, callback, 81, -1, false));
			
		} catch (Exception e) {
			Logger.lazy(e);
			listener.onResult(-1, "");
		}
    }
    
    private void payMonthInSdk(final Activity activity, String tradeNo, String productId, String notifyURL, String unsubNotifyURL, final PayCallback callback) {
    	Logger.lazy("tianjin payMonthInSdk");
    	CyclePayment payInfo = new CyclePayment();
        payInfo.setTradeNo(tradeNo);
        payInfo.setProductId(productId);
        payInfo.setNotifyURL(notifyURL);
        payInfo.setUnsubNotifyURL(unsubNotifyURL);
		Logger.lazy("tradeNo=" + tradeNo + ",productId=" + productId + ",notifyURL=" + notifyURL + ",unsubNotifyURL=" + unsubNotifyURL);
        
        // subsPay's immediate return value is only logged below; this method never calls the
        // PayCallback for it.
        int result = Commplatform.getInstance().subsPay(payInfo, activity, new MyCallbackListener<Object>() {
            @Override
            public void callback(final int resultcode, Object cyclePayResp) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 is treated as success, -18004 as cancel and any other code as
                        // failure, which also shows a Toast; this is why the handling is posted to
                        // the main looper.
                        if (resultcode == 0) {
                            Logger.lazy("pay success");
                            callback.onPaySuccess();
                        } else if(resultcode == -18004){
                            Logger.lazy("pay cancel");
                            callback.onPayCancel();
                        } else {
                            Logger.lazy("Purchase failed. Error code:" + resultcode);
                            Toast.makeText(activity, "Purchase failed. Error code:" + resultcode, Toast.LENGTH_SHORT).show();
                            callback.onPayFailed(resultcode);
                        }
                    }
                });

            }
        });
        if (result != 0) {
        	Logger.lazy("Purchase failed. Error code:" + result);
        }
    }
    
    /**
     * Public entry point; it passes every argument straight to payMonthInSdk.
     */
    public void payMonth(final Activity activity, String tradeNo, String productId, String notifyURL, String unsubNotifyURL, final PayCallback callback) {
    	payMonthInSdk(activity, tradeNo, productId, notifyURL, unsubNotifyURL, callback);
    }
}
