/*
 * Help center screen built on a BrowsLayout of titled pages. After binding, initViews picks which
 * phone text to show, adds three titles, creates the notice and suggestion fragments and sends an
 * HTTP request. Only when the request succeeds are the two fragments handed to a BrowsPageAdapter
 * with the titles, and the layout moved to page 1. The loaded bulletin boards, feedback entries
 * and QR code URL are exposed through getters. Key events go to the layout whenever no view has
 * focus.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.os.Bundle;
import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.HelpCenterBean;
import cn.egame.terminal.cloudtv.brows.BrowsLayout;
import cn.egame.terminal.cloudtv.fragment.NoticeFragment;
import cn.egame.terminal.cloudtv.fragment.SuggestionFragment;
import cn.egame.terminal.cloudtv.view.SupperLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BrowsPageAdapter;
import unnamed.BrowsPageFragment;
import unnamed.DataCallback;
import unnamed.HttpClient2;
import unnamed.Logger3;

public class HelpCenterActivity extends BaseActivity {

    @Bind(R.id.tv_tel)
    TextView tvTel;
    @Bind(R.id.tv_brow)
    BrowsLayout tvBrow;
    @Bind(R.id.browsDecor_top)
    SupperLayout browsDecorTop;


    @Bind(R.id.tv_tel_special)
    TextView tvTelSpecial;


    /**
     * Holds three titles while fragments gets two entries; both lists go to the adapter together.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Both lists start empty, so the getters return empty lists until onSuccess replaces them with
     * the response's lists.
     */
    private List<HelpCenterBean.BulletinBoardBean> bulletinBoards = new ArrayList<>();
    private List<HelpCenterBean.FeedbackBean> feedbacks = new ArrayList<>();
    private BrowsPageAdapter adapter;
    private List<Fragment> fragments;
    private NoticeFragment noticeFragment;
    private SuggestionFragment suggestionFragment;
    private String qrCodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427372);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        if (AppConfig.getInstance().isSpecialTel()) {
            tvTelSpecial.setVisibility(View.VISIBLE);
            tvTel.setVisibility(View.GONE);
        } else {
            tvTelSpecial.setVisibility(View.GONE);
            tvTel.setVisibility(View.VISIBLE);
        }

        tvBrow.lockFocus();
        titles.add("帮助中心");
        titles.add("公告栏");
        titles.add("意见反馈");
        fragments = new ArrayList<>();
        noticeFragment = new NoticeFragment();
        suggestionFragment = new SuggestionFragment();
        loadHelpCenterData();

        // On each switch the decor slides back and the new page's fragment is told it is shown,
        // but only while isBrowReady holds.
        tvBrow.setOnPageSwitchListener(new BrowsLayout.OnPageSwitchListener() {
            @Override
            public void onPageSwitched(BrowsLayout l, int page) {
                tvBrow.slideDecor(true, 0);
                BrowsPageFragment pageFragment = (BrowsPageFragment) tvBrow.getAdapter().getFragment(page);
                if (pageFragment != null && isBrowReady()) {
                    pageFragment.setPageVisible(true);
                    pageFragment.onPageShown(pageFragment.getView());
                }

            }
        });
        browsDecorTop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Logs on every focus change of the top decor, whether focus is gained or lost.
                Logger3.log("有问题!");
            }
        });
    }

    /**
     * False when tvBrow is null or the layout is open.
     */
    public boolean isBrowReady() {
        return tvBrow != null && !tvBrow.isOpen();
    }


    private void loadHelpCenterData() {
        HttpClient2.request(this,
                "http://api.cloudtv.example/api/v2/tv/cloud/channel/help_center.json",
                null,
                new DataCallback<HelpCenterBean>() {
                    @Override
                    public void onSuccess(HelpCenterBean helpCenterBean) {
                        bulletinBoards = helpCenterBean.getBulletin_board();
                        feedbacks = helpCenterBean.getFeedback();
                        qrCodeUrl = helpCenterBean.getQrCodeUrl();
                        Logger3.log("builList :" + bulletinBoards.toString());
                        Logger3.log("feedList :" + feedbacks.toString());
                        Logger3.log("qrCodeUrl = " + qrCodeUrl + " qrCodeDesc = " + helpCenterBean.getQrCodeDesc());

                        // The fragments are added only here, after the response fields are stored,
                        // so the adapter is built once the getters already have data.
                        fragments.add(noticeFragment);
                        fragments.add(suggestionFragment);
                        adapter = new BrowsPageAdapter(HelpCenterActivity.this, titles, HelpCenterActivity.this, fragments);
                        tvBrow.setAdapter(adapter);
                        selectFirstPage();
                    }

                    @Override
                    public void onFailure() {
                        Logger3.log("帮助中心数据异常");
                    }
                });

    }

    private void selectFirstPage() {
        tvBrow.setCurrentPage(1);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The 2 key logs the layout's state, and the event still goes through the checks below.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_2) {
            tvBrow.logState();
        }
        // With nothing focused, only the action of every key event other than back is forwarded to
        // tvBrow, and the event is consumed here.
        if (getCurrentFocus() == null && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            tvBrow.sendKeyCode(event.getAction());
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each getter returns the current field itself, not a copy. A caller that kept an earlier list
     * does not see the list that onSuccess puts in its place.
     */
    public List<HelpCenterBean.BulletinBoardBean> getBulletinBoards() {
        return bulletinBoards;
    }

    public List<HelpCenterBean.FeedbackBean> getFeedbacks() {
        return feedbacks;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

}
