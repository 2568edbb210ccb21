/*
 * Shows an about page with three clickable entries: the software detail entry opens a native
 * screen, while tvUserAgreement and tvPrimaryArrange open their pages in the in-app browser.
 * onCreate binds the views before initViews, which styles them and makes this activity their
 * shared click listener.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;

import unnamed.AppConfig;
import unnamed.DrawableFactory;

/**
 * 新版关于界面
 */
public class NewAboutActiviry extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_soft_detail)
    TextView tvSoftDetail;
    @Bind(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @Bind(R.id.tv_primary_arrange)
    TextView tvPrimaryArrange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_about_activiry);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        applyBackgrounds();
        tvSoftDetail.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrimaryArrange.setOnClickListener(this);
        // Registers the activity with AppConfig only after its views are ready.
        AppConfig.getInstance().addActivity(this);
    }

    private void applyBackgrounds() {
        ViewCompat.setBackground(tvSoftDetail, DrawableFactory.createBackground(this));
        ViewCompat.setBackground(tvUserAgreement, DrawableFactory.createBackground(this));
        ViewCompat.setBackground(tvPrimaryArrange, DrawableFactory.createBackground(this));
    }

    @Override
    public void onClick(View v) {
        String url;
        // Dispatches on the clicked view's id: the soft detail entry starts its activity and
        // returns, the two web entries only choose a URL and fall through to the shared browser
        // call, and an unknown id returns without opening anything.
        switch (v.getId()) {
            case R.id.tv_soft_detail:
                startActivity(new Intent(this, SoftDetailsActivity.class));
                return;
            case R.id.tv_user_agreement:
                url = "http://service.example/support/cloudgaming/ua";
                break;
            case R.id.tv_primary_arrange:
                url = "http://service.example/support/cloudgaming/upa";
                break;
            default:
                return;
        }
        EgameBrowserActivity.start(this, url);
    }
}
