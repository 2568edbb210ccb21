package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.bean.QualityBean;

import unnamed.QualityLoader;

/**
 * 性能测试页：显示上次网络/性能检测的结果；新的结果经 onQualityResult 保存并显示。
 */
public class PerformanceTestActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    private TextView resultView;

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
}
