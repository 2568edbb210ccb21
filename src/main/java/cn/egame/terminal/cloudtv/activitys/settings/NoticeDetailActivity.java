/*
 * Shows one notice, with its title and HTML body taken from the intent extras "title" and
 * "content", over a blurred copy of the current skin background.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;

import unnamed.BitmapBlurUtils;
import unnamed.SkinManager;

public class NoticeDetailActivity extends BaseActivity {
    @BindView(R.id.img_bg)
    public ImageView mImgBg;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_detail_content)
    public TextView tvDetailContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_notice_detail);
        ButterKnife.bind(this);
        // Blurs the skin background with radius 25 into the background image before the text is
        // loaded.
        BitmapBlurUtils.blur(this, SkinManager.getInstance().getBackground(), mImgBg, 25);
        loadContent();
    }

    /**
     * 加载通知的内容
     */
    private void loadContent() {
        // Requires extras; a missing extras bundle fails here. The content is parsed by
        // Html.fromHtml, so markup in it renders as styled text.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        tvTitle.setText(title);
        tvDetailContent.setText(Html.fromHtml(content));
    }
}
