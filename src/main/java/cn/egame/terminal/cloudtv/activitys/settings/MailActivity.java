/*
 * Shows the user's inbox messages in a horizontal grid along the bottom and renders the selected
 * message's HTML in a WebView above it. onCreate binds the views and configures the grid and
 * WebView, then requests the message list for the current user id. The response either shows the
 * "no mail" text or fills the adapter and stores the highest message id in preferences. The
 * adapter calls back onItemSelected on focus and onItemClick on click. A click on a message with
 * no URL hides the bottom bar so the WebView can take focus, and Back brings the bar back.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.adapter.MailHorizontalIAdapter;
import cn.egame.terminal.cloudtv.bean.InMailListBean;
import cn.egame.terminal.cloudtv.event.MessageReadEvent;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;
import cn.egame.terminal.net.exception.TubeException;

import com.open.leanback.widget.HorizontalGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import unnamed.HttpCallback3;
import unnamed.HttpRequestHelper;
import unnamed.Logger3;
import androidx.annotation.NonNull;
import unnamed.PreferenceUtil;
import unnamed.TokenStore;

public class MailActivity extends BaseActivity implements MailHorizontalIAdapter.OnItemListener {
	private final static String TAG = "InMainActivity";

	// 顶部的大背景
	@BindView(R.id.im_bg) public ImageView mImgBg;
	//没有收件箱
	@BindView(R.id.tv_no_data_in_mail) public TextView mNoDataInMail;

	@BindView(R.id.tv_title) public TextView mTvTitle;
	@BindView(R.id.ll_bottom) public LinearLayout mLlBottom;
	@BindView(R.id.wb_details) public WebView mWbDetails;

	// 底部的多消息栏
	private HorizontalGridView mGridView;

	/**
	 * Set in setupGridView from TokenStore and sent as the user_id request parameter.
	 */
	private String mUserId;
	private List<InMailListBean.MessageListBean> mMessageList;
	private MailHorizontalIAdapter mAdapter;
	//当前选中的邮件位置，返回时重新聚焦
	private int mSelectedPosition = 0;
	//记录最大的邮件id
	private int mMaxMessageId = -1;

	/**
	 * Static accessors through which the callback in loadMessages reads and writes this activity's
	 * state; each setter returns the value it stored.
	 */
	public static List getMessageList(MailActivity mailActivity) {
		return mailActivity.mMessageList;
	}

	public static List setMessageList(MailActivity mailActivity, List list) {
		mailActivity.mMessageList = list;
		return list;
	}

	public static MailHorizontalIAdapter getAdapter(MailActivity mailActivity) {
		return mailActivity.mAdapter;
	}

	public static MailHorizontalIAdapter setAdapter(MailActivity mailActivity, MailHorizontalIAdapter mailHorizontalIAdapter) {
		mailActivity.mAdapter = mailHorizontalIAdapter;
		return mailHorizontalIAdapter;
	}

	public static HorizontalGridView getGridView(MailActivity mailActivity) {
		return mailActivity.mGridView;
	}

	public static int getSelectedPosition(MailActivity mailActivity) {
		return mailActivity.mSelectedPosition;
	}

	public static int getMaxMessageId(MailActivity mailActivity) {
		return mailActivity.mMaxMessageId;
	}

	public static int setMaxMessageId(MailActivity mailActivity, int i) {
		mailActivity.mMaxMessageId = i;
		return i;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_mail);
		ButterKnife.bind(this);
		// Must run before loadMessages, because it fills mUserId and mGridView, which the request
		// and its callback use.
		setupGridView();
		loadMessages();
	}

	private void loadMessages() {
		Map<String, Object> params = new HashMap<>();
		params.put("user_id", mUserId);

		HttpRequestHelper.getWithParams(this, "http://api.example/api/v2/tv/cloud/channel/message.json", params, new HttpCallback3<InMailListBean>() {

			@Override
			public void onSuccess(InMailListBean resultBean) {
				// A null body is treated like an empty inbox, but the stored max id is left
				// unchanged.
				if (resultBean == null) {
					mNoDataInMail.setVisibility(View.VISIBLE);
					return;
				}

				setMessageList(MailActivity.this, resultBean.getMessage_list());

				if (getMessageList(MailActivity.this) == null || getMessageList(MailActivity.this).size() == 0) {
					// An empty list resets the stored max id to -1, so any id that arrives later
					// counts as new.
					PreferenceUtil.setMaxInMailId(-1);
					mNoDataInMail.setVisibility(View.VISIBLE);
				} else {
					setAdapter(MailActivity.this, new MailHorizontalIAdapter(MailActivity.this, getMessageList(MailActivity.this), MailActivity.this));
					getGridView(MailActivity.this).setAdapter(getAdapter(MailActivity.this));
					getGridView(MailActivity.this).setFocusable(true);
					// On first load this is 0; it restores the remembered position when the list
					// is loaded again.
					getGridView(MailActivity.this).setSelectedPositionSmooth(getSelectedPosition(MailActivity.this));

					mNoDataInMail.setVisibility(View.GONE);

					//更新未读邮件id
					for (int i = 0; i < getMessageList(MailActivity.this).size(); i++) {
						setMaxMessageId(MailActivity.this, PreferenceUtil.getMaxInMailId());
						if (((InMailListBean.MessageListBean) getMessageList(MailActivity.this).get(i)).getId() > getMaxMessageId(MailActivity.this)) {
							//最大的邮件ID
							setMaxMessageId(MailActivity.this, ((InMailListBean.MessageListBean) getMessageList(MailActivity.this).get(i)).getId());
							PreferenceUtil.setMaxInMailId(getMaxMessageId(MailActivity.this));
							PreferenceUtil.setInMailClickFlag(true);
						}
					}
				}
			}

			@Override
			public void onFailed(TubeException exception) {
				Logger3.log(TAG, "信息获取失败");
				mNoDataInMail.setVisibility(View.VISIBLE);
			}
		});

		// Posted as soon as the request is issued, without waiting for it to succeed or fail.
		EventBus.getDefault().post(new MessageReadEvent());//标记收件箱已读
	}

	private void setupGridView() {
		mUserId = TokenStore.getUserId(this);

		// Keeps D-pad focus off the WebView until onItemClick hands it over.
		mWbDetails.setFocusable(false);

		mGridView = (HorizontalGridView) findViewById(R.id.gv_message_list);

		mGridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.dp_160_x));//设置两个item间的横间距。
		mGridView.setClipChildren(false);
		mGridView.setClipToPadding(false);
		mGridView.setHasFixedSize(true);

		mGridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ALIGNED);//设置滚动策略.
		int s = (int) getResources().getDimension(R.dimen.dp_210_x);
		mGridView.setWindowAlignmentOffset(s);//item 默认显示起始缩进位置

		// With both percents at 0, the focused item's alignment point is placed at the pixel
		// offset s from the grid's start edge.
		mGridView.setWindowAlignmentOffsetPercent(0f);
		mGridView.setItemAlignmentOffsetPercent(0f);//设置焦点item起始缩进位置
		int itemAlignmentOffsetValue = (int) getResources().getDimension(R.dimen.dp_185_x);//item相对窗口的缩进值(px)
		mGridView.setItemAlignmentOffset(itemAlignmentOffsetValue);
		mGridView.setItemAlignmentOffsetWithPadding(true);//计算item对齐偏移时包含padding

		int extra = (int) getResources().getDimension(R.dimen.dp_75_x);
		// Extra pixels laid out beyond the visible area, so neighbouring items already exist when
		// focus scrolls to them.
		mGridView.setExtraLayoutSpace(extra);

		mWbDetails.setBackgroundColor(Color.TRANSPARENT);

		//设置Web视图
		mWbDetails.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { //	通过重写这个方法使得在打开网页时，页面跳转将从主页面完成，不会重新打开浏览器窗口
				// Loads the link in this same WebView and then returns the superclass result.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
	}

	@Override
	public void onItemClick(@NonNull InMailListBean.MessageListBean itemBean) {
		String url = itemBean.getUrl();

		EventTracker.page(this, "c_mail").onEvent("2", itemBean.getId() + "");//点击
		// A message with no URL is read in place: the bottom bar slides out and the WebView
		// becomes focusable. Otherwise the URL opens in the browser activity.
		if (TextUtils.isEmpty(url)) {
			animateViewVisibility(mLlBottom, R.anim.def_out, Boolean.FALSE);
			mWbDetails.setFocusable(true);
		} else {
			EgameBrowserActivity.start(this, url);
		}
	}

	@Override
	public void onItemSelected(@NonNull InMailListBean.MessageListBean itemBean, int position) {
		// Remembered so that Back from the detail view and a reload can put focus back on this
		// item.
		mSelectedPosition = position;
		mTvTitle.setText(itemBean.getName());

		String itemContext = itemBean.getValue();

		// Empty content leaves the previously loaded page in the WebView.
		if (!TextUtils.isEmpty(itemContext)) {
			mWbDetails.loadDataWithBaseURL(null, itemContext, "text/html", "utf-8", null);
		}

		EventTracker.page(this, "c_mail").onEvent("1", itemBean.getId() + "");//聚焦
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only handles Back while the bar is GONE. Visibility changes only when the out animation
		// ends, so a Back pressed during that animation goes to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& mLlBottom.getVisibility() == View.GONE) {
			mWbDetails.setFocusable(false);
			mGridView.setFocusable(true);

			animateViewVisibility(mLlBottom, R.anim.def_in, Boolean.TRUE);
			mGridView.setSelectedPositionSmooth(mSelectedPosition);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void animateViewVisibility(final View view, int resId,
			final Boolean becomeVisible) {
		// The visibility is applied in onAnimationEnd, after the animation has played, not when it
		// starts.
		Animation animation = AnimationUtils.loadAnimation(this, resId);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (becomeVisible) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		view.startAnimation(animation);
	}
}
