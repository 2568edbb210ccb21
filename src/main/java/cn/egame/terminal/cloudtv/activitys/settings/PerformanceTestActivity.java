package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.bean.QualityBean;
import cn.egame.terminal.cloudtv.fragment.InternetTestFragment;

import com.caltetix.CyberConfig;
import com.caltetix.speed.CyberStartCheck;
import com.cloud.network.CallBackUtil;
import com.cloud.queue.CloudEdgeUtil;
import com.draletro.netestimate.NetworkEstimator;

import unnamed.PreferenceUtil;
import unnamed.QualityLoader;
import unnamed.TokenStore;

/**
 * 性能测试页：InternetTestFragment 运行网络检测（首个 SDK 的 CyberStartCheck，或第二个 SDK 的
 * NetworkEstimator），结果经 onQualityResult 保存并显示；上次的结果在打开时即显示。
 */
public class PerformanceTestActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    private TextView resultView;
    private CyberStartCheck cyberCheck;
    private NetworkEstimator transport;

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context, int from) {
            Intent intent = new Intent(context, PerformanceTestActivity.class);
            intent.putExtra("from", from);
            context.startActivity(intent);
        }
    }

    public int getFromId() {
        return getIntent().getIntExtra("from", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_test);
        resultView = findViewById(R.id.tv_performance_result);
        showQuality(QualityLoader.Companion.getInstance().getQuality(this));
        // The decode check would play into the view given here; only the net check runs from this page.
        cyberCheck = new CyberStartCheck(this, new FrameLayout(this), TokenStore.getUserId(this));
        transport = new NetworkEstimator(this);
        setFragmentContainer(R.id.fl_performance_test);
        String cyberServer = PreferenceUtil.getCyberServerUrl();
        if (useCyberCheck() || TextUtils.isEmpty(cyberServer)) {
            addFragment(InternetTestFragment.class, null);
            return;
        }
        // The start check measures against the first SDK's first edge: its list comes from that SDK's
        // server, as the SDK's init loads it; the test starts once it is answered either way.
        CloudEdgeUtil.getInstance().initCyberEdge(cyberServer + "/CyberOpenPlatform/RunTimeAPI/GetEdgeList",
                new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        onResponse(errorMessage);
                    }

                    @Override
                    public void onResponse(String response) {
                        runOnUiThread(() -> {
                            if (!isFinishing()) {
                                addFragment(InternetTestFragment.class, null);
                            }
                        });
                    }
                });
    }

    public CyberStartCheck getCyberCheck() {
        return cyberCheck;
    }

    /** The second SDK's network estimate. */
    public NetworkEstimator getTransport() {
        return transport;
    }

    /**
     * The first SDK's start check needs that SDK's edge list (its speed test address); without one
     * the second SDK's estimate runs.
     */
    public boolean useCyberCheck() {
        return CyberConfig.EdgeList != null && !CyberConfig.EdgeList.isEmpty();
    }

    /** After the start check, whether the second SDK's estimate runs too; the start check's result is the one kept. */
    public boolean shouldRestartTransport() {
        return false;
    }

    /** No other test page follows the network test here. */
    public boolean hasPendingTest() {
        return false;
    }

    /** Whether the test goes on after a result; the network test is the last one. */
    public boolean shouldContinueTest() {
        return false;
    }

    /** Starts the test after this result; with none left, the result shows. */
    public void startNextTest(QualityBean quality) {
        showResult();
    }

    /** Ends the test page and leaves the kept result on the screen. */
    public void showResult() {
        findViewById(R.id.fl_performance_test).setVisibility(View.GONE);
        showQuality(QualityLoader.Companion.getInstance().getQuality(this));
    }

    public void onQualityResult(QualityBean quality) {
        QualityLoader.Companion.getInstance().saveQuality(this, quality);
        showQuality(quality);
    }

    private void showQuality(QualityBean quality) {
        if (quality == null) {
            resultView.setText(R.string.performance_no_result);
            return;
        }
        resultView.setText(getString(R.string.performance_result, quality.getDownNet(), quality.getPing(),
                quality.getJitter(), quality.getLost()));
    }

    @Override
    protected void onDestroy() {
        transport.setCallback(null);
        transport.stop();
        cyberCheck.release();
        super.onDestroy();
    }
}
