/*
 * Shows the resolution settings screen. onCreate inflates the layout, binds the views, gives both
 * rows their item background and then runs setupViews. setupViews either sends a user who must log
 * in but has no user id to the role management launch and closes, or shows or hides the 4K row
 * from config, wires both rows and fills the default resolution label. The default row opens
 * DefaultPxActivity for a result, and a RESULT_OK reply with a non-empty "defaul_px" extra
 * replaces the label. The 4K row opens Check4kActivity without waiting for a result.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.ds.DSFrom;

import unnamed.AppConfig;
import unnamed.ActivityLauncher;
import unnamed.DeviceInfo;
import unnamed.DrawableFactory;
import unnamed.DeviceUtil;

/**
 * 转码分辨率设置界面
 */
public class ExchangePxActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the DefaultPxActivity launch; onActivityResult only applies replies that
     * carry this code.
     */
    private static final int DEFAULT_PX_REQUEST_CODE = 0;

    @Bind(R.id.ll_default_px)
    LinearLayout llDefaultPx;
    @Bind(R.id.ll_default_px2)
    LinearLayout llCheck4k;
    @Bind(R.id.tv_default_px)
    TextView tvDefaultPx;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427355);
        // Binding has to follow setContentView so the fields resolve in the inflated layout, and
        // it has to come before applyBackgrounds and setupViews, which both dereference those
        // fields.
        ButterKnife.bind(this);
        applyBackgrounds();
        setupViews();

    }

    private void setupViews() {
        // Login gate: when login is enabled and no user id is stored, this launches type 42 tagged
        // with the 个人中心 source and finishes; the early return skips wiring views on a screen that
        // is already closing.
        if (AppConfig.getInstance().isLoginEnabled() && TextUtils.isEmpty(DeviceUtil.getUserId(ExchangePxActivity.this))) {
            ActivityLauncher.launch(ExchangePxActivity.this, 42, null, "角色管理", new DSFrom("个人中心"));
            finish();
            return;
        }
        if (!AppConfig.getInstance().isCheck4kEnabled()) {
            llCheck4k.setVisibility(View.GONE);
        } else {
            llCheck4k.setVisibility(View.VISIBLE);
        }
        llDefaultPx.setOnClickListener(this);
        llCheck4k.setOnClickListener(this);
        updateDefaultPxText();
    }

    /**
     * Maps the stored default type to a label: each code from 101 to 105 picks its own string
     * resource, and any other code leaves the label as the empty string.
     */
    private void updateDefaultPxText() {
        String pxText = "";
        switch (DeviceInfo.getDefaultPxType()) {
            case 101:
                pxText = getResources().getString(2131624146);
                break;
            case 102:
                pxText = getResources().getString(2131624147);
                break;
            case 103:
                pxText = getResources().getString(2131624143);
                break;
            case 104:
                pxText = getResources().getString(2131624144);
                break;
            case 105:
                pxText = getResources().getString(2131624145);
                break;
            default:
                break;
        }
        tvDefaultPx.setText(pxText);
    }

    /**
     * 处理背景
     */
    private void applyBackgrounds() {
        ViewCompat.setBackground(llDefaultPx, DrawableFactory.createItemBackground(this));
        ViewCompat.setBackground(llCheck4k, DrawableFactory.createItemBackground(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_default_px:
                Intent intent = new Intent(this, DefaultPxActivity.class);
                startActivityForResult(intent, DEFAULT_PX_REQUEST_CODE);
                break;
            case R.id.ll_default_px2:
                Intent intent1 = new Intent(this, Check4kActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a reply to another request code leaves the label unchanged, and so
        // does an empty or missing extra, so the previous text stays.
        if (resultCode == Activity.RESULT_OK && requestCode == DEFAULT_PX_REQUEST_CODE) {
            String defaultPx = data.getStringExtra("defaul_px");
            if (!TextUtils.isEmpty(defaultPx)) {
                tvDefaultPx.setText(defaultPx);
            }
        }
    }
}
