/*
 * Shows a TV help screen: a vertical grid with up to two sections, a guide section (type 0) and a
 * feedback section (type 1), built from the data HelpPresenter delivers to showHelpCenter.
 * Focusing a guide item shows its HTML description in the WebView, and focusing any other item
 * shows the QR code panel instead. Clicking a guide item either opens its URL in the in-app
 * browser with game id and access token appended, or fades the grid out so the WebView can take
 * focus; BACK then brings the grid back. Clicking a feedback item posts a feedback record, sending
 * a logged-out user to the type 42 route first.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.annotation.SuppressLint;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.adapter.ProblemVerticalAdapter;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.HelpProblemCenterBean;
import cn.egame.terminal.cloudtv.bean.ProblemInfoBean;
import cn.egame.terminal.cloudtv.bean.ProblemItemInfoBean;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;
import cn.egame.terminal.net.exception.TubeException;

import com.open.leanback.widget.VerticalGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextProvider;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.EventTracker;
import unnamed.LoginChecker;
import unnamed.HelpPresenter;
import unnamed.ChannelRouter;
import unnamed.ResponseCallback2;
import unnamed.HttpRequestHelper;
import com.bumptech.glide.Glide;
import unnamed.BitmapBlurUtils;
import androidx.annotation.NonNull;
import unnamed.SkinManager;
import androidx.annotation.Nullable;
import unnamed.Logger7;

/**
 * 问题反馈
 */
public class ProblemFeedbackActivity extends BaseActivity implements HelpPresenter.HelpView, ProblemVerticalAdapter.OnItemListener {

    @BindView(R.id.img_bg)
    public ImageView mImgBg;
    @BindView(R.id.qr_suggest)
    public ImageView mQrCodeSuggest;
    @BindView(R.id.ll_qr_code)
    public LinearLayout mLlQrCode;
    @BindView(R.id.wb_problem)
    public WebView mWbProblem;
    /**
     * Looked up with findViewById in initView, not bound by ButterKnife.
     */
    private VerticalGridView verticalGridView;

    //二维码
    private String qrCodeUrl;
    private String userId;
    /**
     * Read once from the launching intent and sent as game_id on every page that openProblemPage
     * opens.
     */
    private String gameId;
    //已登录的用户 手机号码
    private String mobileNum;
    private String accessToken;
    private HelpPresenter presenter;
    /**
     * Set to "?" or "&" for each URL in openProblemPage, and read only there.
     */
    private String urlSeparator;
    private ProblemVerticalAdapter adapter;
    /**
     * Sections for the grid; showHelpCenter appends to it and nothing clears it, with the guide
     * section always added before the feedback section.
     */
    private ArrayList<ProblemItemInfoBean> problemItems = new ArrayList<>();

    //提交问题反馈
    private void submitFeedback(int advid) {
        // Logged out: open the page routed by type 42 with source 14 and stop. Nothing is sent, so
        // the user must click again after logging in.
        if (!LoginChecker.isLoggedIn()) {
            ChannelRouter.startActivityByType(ProblemFeedbackActivity.this, 42, null, null, new DSFrom(14));
            return;
        }

        //打点
        EventTracker.start(ProblemFeedbackActivity.this, "c_help")
                .withFrom(new DSFrom(14))
                .send("2",""+advid);


        // Read here, not when the screen opens: the user may have logged in from here (above).
        userId = TokenStore.getUserId(ProblemFeedbackActivity.this);
        mobileNum = TokenStore.getMobileNum(ProblemFeedbackActivity.this);
        // user_id and adv_id are always sent; mobile_num is sent only when the stored number
        // passes isValidMobile, so a missing or malformed number is simply left out.
        Map<String, Object> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("adv_id", advid);
        if (LoginChecker.isValidMobile(mobileNum))
            param.put("mobile_num", mobileNum);

        // The post is asynchronous. doInBackground passes the response through unchanged, and each
        // outcome only shows a toast, so the response body is never read.
        HttpRequestHelper.postWithConfig(AppContextProvider.getAppContext(),
                "http://feedback.example/api/v2/tv/cloud/channel/feedback.json", param,
                new ResponseCallback2() {
                    @Override
                    public Object doInBackground(Object obj) {
                        return obj;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.show("问题已反馈，我们马上跟进", true);
                    }

                    @Override
                    public void onFailed(TubeException e) {
                        ToastUtil.show("反馈失败，请稍后再试！", true);
                    }
                }
        );
    }

    //初始化数据
    private void initPresenter() {
        // The presenter reports back through this class's HelpView methods, and showHelpCenter
        // fills the grid. The adapter must already exist, which the order in onCreate ensures.
        presenter = new HelpPresenter(this, this);
        presenter.loadData();
    }

    private void initView() {
        gameId = getIntent().getStringExtra("mGameId");
        Logger7.debug("mGameId","mGameId=="+gameId);
        BitmapBlurUtils.loadBlurredUrl(this, SkinManager.getInstance().getBackgroundFile(), mImgBg,25);

        verticalGridView = findViewById(R.id.vgv_problem);
        adapter = new ProblemVerticalAdapter(this);
        // The adapter calls back onItemFocus and onItemClick with the section type of the item.
        adapter.setListener(this);
        verticalGridView.setAdapter(adapter);
        verticalGridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.x15));
        verticalGridView.setHasFixedSize(true);
        // The focused row lines up near the top: the window offset is 30 px from the top edge with
        // 0 percent, and the item is aligned at its own top including padding.
        verticalGridView.setWindowAlignmentOffset(30);
        verticalGridView.setWindowAlignmentOffsetPercent(0.0F);
        verticalGridView.setItemAlignmentOffsetPercent(0.0F);
        verticalGridView.setItemAlignmentOffset(0);
        verticalGridView.setItemAlignmentOffsetWithPadding(true);

        // Transparent so the blurred background shows through. It is not focusable until a guide
        // item with no URL is clicked.
        mWbProblem.setBackgroundColor(Color.TRANSPARENT);
        mWbProblem.setFocusable(false);
        // Links inside descriptions load in this same WebView. Returning true after loadUrl marks
        // the URL as handled here.
        mWbProblem.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }


    //打开问题链接
    private void openProblemPage(ProblemInfoBean problemInfoBean) {
        if (problemInfoBean != null) {
            String url = problemInfoBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Choose the joiner: "page?a=1" becomes "page?a=1&game_id=…", while "page" becomes
                // "page?game_id=…".
                if (url.contains("?")) {
                    urlSeparator = "&";
                } else {
                    urlSeparator = "?";
                }
                // As in submitFeedback: read here, for a login made from this screen.
                accessToken = TokenStore.getAccessToken(ProblemFeedbackActivity.this);
                // Query order is fixed as game_id, access_token, client_id. Values are appended as
                // they are, with no URL encoding.
                StringBuilder sb = new StringBuilder();
                sb.append(url);
                sb.append(urlSeparator);
                sb.append("game_id=");
                sb.append(gameId);
                sb.append("&access_token=");
                sb.append(accessToken);
                sb.append("&client_id=");
                sb.append("YOUR_CLIENT_ID");
                EgameBrowserActivity.launchWithUrl(this, sb.toString());
            }

        }

        // Tracked with action 1 and the item id even when the URL was empty and no page was
        // opened.
        EventTracker.start(ProblemFeedbackActivity.this,
                "c_help")
                .withFrom(new DSFrom(14))
                .send("1", ""+problemInfoBean.getId());

    }


    /**
     * 设置控件可见性
     *
     * @param view     对应控件
     * @param resId    动画资源
     * @param isOption 为true时动画结束后显示，否则隐藏
     */
    private void animateViewVisibility(final View view, int resId, final Boolean isOption) {
        // Visibility changes only in onAnimationEnd, so a view that is fading out stays VISIBLE
        // and focusable until the animation finishes.
        Animation animation = AnimationUtils.loadAnimation(this, resId);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isOption)
                    view.setVisibility(View.VISIBLE);
                else
                    view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }



    @Override
    public void onItemFocus(@Nullable ProblemInfoBean problemInfoBean, int type) {
        Logger7.debug("onItemFocus","type===="+type);

        // Guide item: hide the QR panel and show the WebView. An empty description leaves the
        // previously loaded HTML on screen.
        if (type ==0){
            if (mLlQrCode.getVisibility() == View.VISIBLE) {
                mLlQrCode.setVisibility(View.GONE);
            }
            if (mWbProblem.getVisibility() == View.GONE) {
                mWbProblem.setVisibility(View.VISIBLE);
            }
            String desc = problemInfoBean.getDesc();
            if (!TextUtils.isEmpty(desc)){
                // The description is HTML text, loaded with a null base URL rather than fetched
                // from the network.
                mWbProblem.loadDataWithBaseURL(null,desc,"text/html","utf-8",null);
            }
            EventTracker.start(this, "g_notice")
                    .click(43)
                    .send(String.valueOf(problemInfoBean.getId()), "1");
        }else {
            // Any other type shows the QR panel only after showHelpCenter has stored a non-empty
            // QR URL, and hides the WebView.
            if (mLlQrCode.getVisibility() == View.GONE &&!TextUtils.isEmpty(qrCodeUrl)) {
                mLlQrCode.setVisibility(View.VISIBLE);
            }
            if (mWbProblem.getVisibility() == View.VISIBLE) {
                mWbProblem.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onItemClick(@Nullable ProblemInfoBean channelBean, int type) {
        // A guide item with no URL fades the grid out, and at the end of the animation the grid is
        // GONE and the WebView is focusable for reading; BACK reverses this. A type 1 item is
        // submitted with its id as adv_id. Other types do nothing.
        if (type == 0) {
            if (TextUtils.isEmpty(channelBean.getUrl())) {
                animateViewVisibility(verticalGridView, R.anim.option_fadeout, false);
                mWbProblem.setFocusable(true);
            } else {
                openProblemPage(channelBean);
            }
        } else if (type ==1){
            submitFeedback(channelBean.getId());
        }


    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        // Only a BACK key-down while the grid is GONE is consumed. The grid is
                        // made VISIBLE before the fade-in so the animation can be seen. During a
                        // fade-out the grid is still VISIBLE, so BACK passes to super.
                        if (verticalGridView.getVisibility() == View.GONE) {
                            mWbProblem.setFocusable(false);
                            verticalGridView.setFocusable(true);
                            verticalGridView.setVisibility(View.VISIBLE);
                            animateViewVisibility(verticalGridView, R.anim.option_fadein, true);
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showHelpCenter(@NonNull HelpProblemCenterBean helpProblemCenterBean) {
        if (helpProblemCenterBean != null){
            // Kept for onItemFocus. Glide shows the img_qrcode placeholder until the image has
            // loaded.
            qrCodeUrl = helpProblemCenterBean.getQrCodeUrl();
            Glide.with(this)
                    .load(qrCodeUrl)
                    .centerCrop()
                    .placeholder(R.drawable.img_qrcode)
                    .into(mQrCodeSuggest);

            ArrayList<ProblemInfoBean> bulletin_board = helpProblemCenterBean.getBulletin_board();
            ArrayList<ProblemInfoBean> feedback = helpProblemCenterBean.getFeedback();
            // Each section is added only when its list is non-empty, so the grid gets zero, one or
            // two rows.
            if (bulletin_board!= null && bulletin_board.size()>0){
                ProblemItemInfoBean itemInfoBean = new ProblemItemInfoBean();
                itemInfoBean.setName("官方指引");
                itemInfoBean.setProblemInfoBeans(bulletin_board);
                itemInfoBean.setType(0);
                problemItems.add(itemInfoBean);
            }

            if (feedback!= null && feedback.size()>0){

                ProblemItemInfoBean infoBean = new ProblemItemInfoBean();
                infoBean.setName("问题反馈");
                infoBean.setType(1);
                infoBean.setProblemInfoBeans(feedback);
                problemItems.add(infoBean);
            }

            // With no sections the adapter is left untouched and the grid stays empty.
            if (problemItems.size()>0){
                adapter.setData(problemItems);
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must come after setContentView and before initView, because initView uses the bound
        // mImgBg and mWbProblem.
        setContentView(R.layout.activity_problem_feedback);
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }



    /**
     * This callback and the remaining HelpView callbacks do nothing here, so errors and loading
     * cause no visible change.
     */
    @Override
    public void onRequestResult(int requestCode, Object data) {

    }

    @Override
    public void showError(@NonNull String errMessage) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


}
