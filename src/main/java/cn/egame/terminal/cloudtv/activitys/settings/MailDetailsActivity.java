/*
 * Shows one message's text and start time over a blurred copy of the current skin background.
 * start packs the two strings into the Intent as extras, and onCreate reads them back after
 * binding the views. If an extra is absent, getStringExtra returns null and the TextView shows
 * empty text.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;

import unnamed.BitmapBlurUtils;
import unnamed.SkinManager;

public class MailDetailsActivity extends BaseActivity {
	private final static String TAG = "InMailDetailsActivity";
	private final static String EXTRA_IN_MAIL_CONTEXT = "in_mail_context";//收件箱详情
	private final static String EXTRA_MAIL_START_TIME = "mail_start_time";//收件箱开始时间

	@BindView(R.id.details_of_mail) public TextView mDetailsOfMail;
	//邮件开始时间
	@BindView(R.id.mail_start_time) public TextView mMailStartTime;

	@BindView(R.id.im_bg) public ImageView mImgBg;

	private String mInMailContext;
	private String mStartTime;

	/**
	 * Both strings travel as Intent extras, so this is the way to pass them; launching the
	 * activity by another route leaves the fields null.
	 */
	public static void start(Context c, String inMainContext, String mailSTartTime) {
		Intent intent = new Intent(c, MailDetailsActivity.class);
		intent.putExtra(EXTRA_IN_MAIL_CONTEXT, inMainContext);
		intent.putExtra(EXTRA_MAIL_START_TIME, mailSTartTime);
		c.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_mail_details);
		ButterKnife.bind(this);
		mInMailContext = getIntent().getStringExtra(EXTRA_IN_MAIL_CONTEXT);
		mStartTime = getIntent().getStringExtra(EXTRA_MAIL_START_TIME);

		// Blurs the skin manager's background file into mImgBg, passing 25 to the blur loader.
		BitmapBlurUtils.loadBlurredUrl(this, SkinManager.getInstance().getBackgroundFile(), mImgBg, 25);

		mDetailsOfMail.setText(mInMailContext);
		mMailStartTime.setText(mStartTime);
	}
}
