/*
 * Shows the outcome of a redeem-code attempt, using the description and validity window from the
 * intent extras that ExchangeCodeAcitivity sets. readResultIntent also reports an activation for
 * the current user and the entered code, and ignores the reply. The play button hands the
 * launching intent to ChannelRouter and closes this screen.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.ds.DSFrom;

import unnamed.ChannelRouter;
import unnamed.TokenStore;
import unnamed.ToastLogger;

public class ExchangeCodeResultActivity extends BaseActivity {
    @BindView(R.id.tv_activation_result)
    public TextView tvActivationResult;
    @BindView(R.id.tv_time_duration)
    public TextView tvTimeDuration;
    @BindView(R.id.tv_play)
    public TextView tvPlay;
    private Intent intent;
    private String resultDesc;//激活结果
    /*参数*/
    private String startTime;
    private String endTime;
    private String inputCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_code_result);
        ButterKnife.bind(this);
        readResultIntent();

    }

    private void readResultIntent() {
        intent = getIntent();
        resultDesc = intent.getStringExtra("result_desc");
        startTime = intent.getStringExtra("start_time");
        endTime = intent.getStringExtra("end_time");
        inputCode = intent.getStringExtra("input_code");
        // This report runs on every open, including results 3 and 4, where no input_code is sent
        // and inputCode is null.
        reportActivation(TokenStore.getUserId(this), "1", new DSFrom(32, inputCode), (data, ret) -> {
        });

        // Only resultDesc is checked; a missing start or end time prints as "null" in the validity
        // line.
        if (resultDesc != null) {
            tvActivationResult.setText(resultDesc);
            tvTimeDuration.setText("有效期:" + startTime + "至" + endTime);
        } else {
            ToastLogger.show("数据错误");
        }
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPlay();
            }
        });

    }

    private void goToPlay() {
        // goToPlay is called from a click listener on the UI thread, so runOnUiThread runs the
        // block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity context = ExchangeCodeResultActivity.this;
                ChannelRouter.openFromIntent(context, context.getIntent());
                finish();
            }
        });

    }
}
