/*
 * Displays one notice passed in by the caller, with the title as plain text and the content
 * rendered from HTML.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

public class NoticeDetailActivity extends BaseActivity {

    @Bind(R.id.tv_detail_title)
    TextView tvTitle;
    @Bind(R.id.tv_detail_content)
    TextView tvDetailContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
        showNotice();
    }


    private void showNotice() {
        // The starting intent must carry extras under the keys title and content, since the bundle
        // is read directly.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        tvTitle.setText(title);
        // Content is parsed as HTML, so markup in it is shown as formatting rather than as raw
        // tags.
        tvDetailContent.setText(Html.fromHtml(content));
    }

}
