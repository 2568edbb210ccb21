/*
 * Runs a purchase of an in-game item and returns the outcome to the caller. The intent extras are
 * copied into payParams, and then the game detail is fetched. If the member package is a trial or
 * already ordered, an ad screen opens and the purchase counts as paid. Otherwise the pay SDK is
 * initialised if needed and called with "payForOld". Every SDK outcome ends in finishWithResult,
 * which sets the result intent and finishes. On failure with a member package known, it also
 * requests a pop-up that may open an ad screen.
 */
package cn.egame.terminal.cloudtv.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.activitys.EgameAdActivity;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.ClientPop;
import cn.egame.terminal.cloudtv.bean.GameDetail;
import cn.egame.terminal.cloudtv.bean.GameDetailBean;
import cn.egame.terminal.cloudtv.bean.VipPackageBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.net.exception.TubeException;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.DataCallback;
import unnamed.DeviceUtil;
import unnamed.HttpClient2;
import unnamed.InitListener;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import unnamed.PayListener;
import unnamed.PaySdk;
import unnamed.ScreenConfig;

public class EgameFee extends BaseActivity {

    private static final String TAG = "EgameFee";
    private String gameId;
    private String gameName;
    private String toolId;
    private String price;
    private String cpCode;
    private String desc;
    private String isDownload;
    private String serialStr;
    private GameDetailBean gameDetail;
    /**
     * Holds this activity so the anonymous listeners can pass it to the pay SDK.
     */
    private Activity activity = this;
    private String packageName;
    /**
     * True from the SDK call until finishWithResult runs; while it is set, the back key is
     * swallowed.
     */
    private boolean isPaying = false;
    private Map<String, Object> payParams;
    private VipPackageBean vipPackage;

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen configuration is applied before the view hooks and the data loading run.
        DeviceUtil.applyScreenConfig(this, ScreenConfig.from(this));
        setupViews();
        setupListeners();
        readIntentExtras();
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent nothing is loaded, and the screen stays until the user presses back.
        if (intent == null) {
            return;
        }
        gameId = intent.getStringExtra("gameId");
        gameName = intent.getStringExtra("gameName");
        toolId = intent.getStringExtra("toolId");
        price = intent.getStringExtra("price");
        cpCode = intent.getStringExtra("cpCode");
        desc = intent.getStringExtra("desc");
        // The download flag arrives as an int and is stored as text; when the extra is absent it
        // becomes "0".
        isDownload = "" + intent.getIntExtra("isdownload", 0);
        serialStr = intent.getStringExtra("serialStr");
        // payParams is only created here, and startPay is only reached through the load started
        // below, so the map exists before payment begins.
        payParams = new HashMap<>();
        payParams.put("EGAME_TV_GAMECODE", gameId);
        payParams.put("EGAME_TV_APPNAME", gameName);
        payParams.put("EGAME_TV_TOOLID", toolId);
        payParams.put("EGAME_TV_PRICE", price);
        payParams.put("EGAME_TV_CPCODE", cpCode);
        payParams.put("EGAME_TV_TOOLDESC", desc);
        payParams.put("EGAME_TV_SERIAL", serialStr);
        payParams.put("EGAME_TV_ID_DOWNLOAD", isDownload);
        loadGameDetail();
    }

    private void loadGameDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", gameId);
        HttpClient2.request(AppContext.get(), "http://api.cloudgame.example/api/v2/tv/cloud/game_detail.json", params, new DataCallback<GameDetail>() {
            @Override
            public void onData(GameDetail s) {
                // Keeps the member package for later: finishWithResult checks it to decide whether
                // to ask for a pop-up.
                gameDetail = s.getGame_detail();
                vipPackage = s.getRef_member_package_info();
                packageName = gameDetail.getPackage_name();
                ChannelBean channelBean = new ChannelBean();
                channelBean.setIcon("2131558488");
                if (vipPackage != null) {
                    // A trial package, or a fee code already ordered, skips the SDK completely. An
                    // ad screen opens with type 1, and the caller gets isPay true with code 0.
                    if (vipPackage.isTrial()) {
                        EgameAdActivity.start(EgameFee.this, channelBean, 1, new DSFrom(""));
                        finishWithResult(true, 0);
                        return;
                    } else {
                        if (AppConfig.getInstance().isOrdered(vipPackage.getFee_code())) {
                            EgameAdActivity.start(EgameFee.this, channelBean, 1, new DSFrom(""));
                            finishWithResult(true, 0);
                            return;
                        }
                    }

                }
                // Reached when there is no member package, or it is neither a trial nor ordered.
                initSdkAndPay();
            }

            @Override
            public void onNoData() {
                super.onNoData();
                // With no data, vipPackage stays null, so a later payment failure shows no pop-up.
                initSdkAndPay();
            }


            @Override
            public void onFailed(TubeException e) {
                // Finishes without setResult, so the caller receives Android's default cancelled
                // result with no isPay extra.
                super.onFailed(e);
                Toast.makeText(EgameFee.this, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void initSdkAndPay() {
        // Any initState other than 0 means the SDK still needs init; a failed init reports isPay
        // false with error code -1.
        if (PaySdk.initState != 0) {
            LogUtil.printWithTag("lazy", "init first");
            PaySdk.init(activity, null, new InitListener() {
                @Override
                public void onSuccess() {
                    LogUtil.printWithTag("lazy", "init success");
                    startPay();
                }

                @Override
                public void onFailed(int i) {
                    finishWithResult(false, -1);
                }
            });
        } else {
            startPay();
        }
    }

    private void startPay() {
        LogUtil.print("调用sdk");
        // Set before the SDK call so back presses during payment are ignored.
        isPaying = true;
        PayListener payListener = new PayListener() {
            @Override
            public void onPaySuccess(Map<String, String> tradeResult) {
                // Each callback ends the screen. A cancel reports isPay false with code 0, while a
                // failure passes on the SDK's error code.
                finishWithResult(true, 0);
            }

            @Override
            public void onPayFailed(Map<String, String> tradeResult, int errorCode) {
                finishWithResult(false, errorCode);
            }

            @Override
            public void onPayCancel(Map<String, String> tradeResult) {
                finishWithResult(false, 0);
            }
        };
        // The activity and listener go into the same map as the game fields, so the SDK receives
        // everything in one parameter map.
        payParams.put("activity", activity);
        payParams.put("listener", payListener);
        //老的支付接口
        PaySdk.call("payForOld", payParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While paying, back is consumed and nothing happens. Otherwise the caller gets isPay
        // false with no error code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPaying) {
                return true;
            } else {
                Intent intent = new Intent();
                intent.putExtra("isPay", false);
                setResult(0, intent);
                finish();
                return true;
            }
        }
        // Other keys return false without calling super, so no default handling runs here.
        return false;
    }

    /**
     * Clears isPaying, puts the outcome in the isPay extra and finishes, so every path that
     * reaches it ends the screen.
     */
    private void finishWithResult(boolean isPay, int errorCode) {
        isPaying = false;
        Intent intent = new Intent();
        intent.putExtra("isPay", isPay);
        if (!isPay) {
            // The extra key is "erroCode" as written, so callers must read that exact name.
            intent.putExtra("erroCode", errorCode);
            LogUtil.print("支付失败 错误码为： " + errorCode);
            // The pop-up request is made only when the game detail carried a member package that
            // was neither a trial nor ordered.
            if (vipPackage != null) {
                try {
                    Map<String, Object> p = new HashMap<>();
                    p.put("type", 1);
                    // The request runs asynchronously while finish() below proceeds, so its
                    // callback may arrive after this activity has finished.
                    HttpClient2.request(EgameFee.this, "http://api.cloudgame.example/api/v2/tv/cloud/channel/client_pop.json", p,
                            new DataCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    showPopOver((ClientPop) o);
                                }

                                public void showPopOver(ClientPop data) {
                                    ChannelBean over = data.getTag_pop_over();
                                    if (over != null) {
                                        // The ad screen is tagged with this game's id and package
                                        // name and opened with type 3, only when the response
                                        // holds a pop-over entry.
                                        DSFrom dsFrom = new DSFrom("游戏内特权弹窗").withGameId(gameId).withPackageName(packageName);
                                        EgameAdActivity.start(EgameFee.this, over, 3, dsFrom);
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The result code is 0 in every case, so callers tell success from failure only by the
        // isPay extra.
        setResult(0, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.print("EgameFee ondestroy");
    }

    /**
     * Empty hook called from onCreate; setupListeners below is the same.
     */
    public void setupViews() {

    }

    public void setupListeners() {

    }
}
