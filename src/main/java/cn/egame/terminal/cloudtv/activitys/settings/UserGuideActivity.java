/*
 * Runs the first-use guide. It shows a blurred background from the starting intent, fetches guide
 * labels from the server and presents them as pages of child choices in a horizontal view.
 * guideLabels holds the pages shown and selectedLabels one choice entry per server label, at the
 * same index; an optional detection page goes into guideLabels only. Each child click records the
 * choice on the matching entry and moves focus to the next page. The click on the last page saves
 * the choices, sets RESULT_OK, may open the performance test and finishes.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.adapter.GuideAdapter;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.baselibrary.view.horizontalview.HorizontalView;
import cn.egame.terminal.cloudtv.bean.UserGuideInfoBean;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapBlurUtils;
import unnamed.EventTracker;
import unnamed.GuideLabelItem;
import unnamed.HttpCallback3;
import unnamed.HttpRequestHelper;
import unnamed.PreferenceUtil;
import com.kw.keyboard.util.LogUtils;
import unnamed.ScaleTransformer;
import unnamed.TokenStore;
import unnamed.ToastThrottle;

public class UserGuideActivity extends BaseActivity implements GuideAdapter.FocusChangeListener, GuideAdapter.ChildClickListener {

    @BindView(R.id.guide_hv)
    public HorizontalView mGuideHv;
    @BindView(R.id.guide_img_bg)
    public ImageView mGuideImgBg;

    /**
     * Previously saved choices, read from TokenStore when the adapter is built and handed to it.
     */
    private List<GuideLabelItem> cachedLabels;
    /**
     * Pages shown, in order: server labels first, then the detection page when it is added.
     */
    private List<UserGuideInfoBean.GuideLablesDTO> guideLabels = new ArrayList<>();
    private GuideAdapter guideAdapter;
    /**
     * One entry per server label, in guideLabels order; onChildClick fills in the chosen child,
     * and the last click saves them.
     */
    private List<GuideLabelItem> selectedLabels = new ArrayList<>();
    private String bgUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userguide_layout);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Read under the key "bgurl"; an empty or missing value leaves the background image as the
        // layout sets it.
        bgUrl = intent.getStringExtra("bgurl");
        if (!TextUtils.isEmpty(bgUrl)) {
            BitmapBlurUtils.loadBlurredUrl(this, bgUrl, mGuideImgBg, 25);
        }
        loadGuideLabels();
    }

    private void loadGuideLabels() {
        // Sends a GET with no extra parameters; the adapter is built only once a non-empty label
        // list arrives.
        HttpRequestHelper.getWithParams(this, "http://api.cloudgame.example/api/v2/tv/cloud/channel/guide/labels.json", null
                , new HttpCallback3<UserGuideInfoBean>() {
                    @Override
                    public void onSuccess(UserGuideInfoBean resultBean) {
                        // A null or empty list shows a toast and builds no adapter. Otherwise one
                        // selection entry is made per label, in the same order, with id and name.
                        // The chosen child is filled in later by onChildClick. Where the server
                        // offers the performance test (check_module, as in the settings), the
                        // detection entry follows the labels.
                        if (resultBean.getGuide_lables() != null && resultBean.getGuide_lables().size() > 0) {
                            guideLabels.addAll(resultBean.getGuide_lables());
                            for (UserGuideInfoBean.GuideLablesDTO guideLablesDTO : guideLabels) {
                                GuideLabelItem item = new GuideLabelItem();
                                item.setId(guideLablesDTO.getId());
                                item.setLabelName(guideLablesDTO.getLabel_name());
                                selectedLabels.add(item);
                            }
                            if (PreferenceUtil.hasCheckModule()) {
                                addDetectionGuide();
                            }
                            // Built only after both lists and the optional detection page are
                            // complete, so the adapter sees the final page count.
                            initGuideAdapter();
                        } else {
                            ToastThrottle.showShortToast(UserGuideActivity.this, "未获取到标签数据");
                        }
                    }

                    // A failed request is only logged: there is no toast and no adapter, so the
                    // screen shows no pages.
                    @Override
                    public void onFailed(TubeException e) {
                        LogUtils.error("数据错误");
                    }

                    @Override
                    public void onEmpty() {
                        ToastThrottle.showShortToast(UserGuideActivity.this, "未获取到标签数据");
                        super.onEmpty();
                    }
                });
    }

    /**
     * Appended after all server labels and never to selectedLabels, so with n labels it sits at
     * index n and onChildClick treats it as the step after the last choice.
     */
    private void addDetectionGuide() {
        UserGuideInfoBean.GuideLablesDTO detectionGuide = new UserGuideInfoBean.GuideLablesDTO();
        detectionGuide.title = "检测";
        detectionGuide.desc = "进入网络及游戏性能测试，生成最优配置";
        detectionGuide.action = "马上开始";
        detectionGuide.setType(-1000);
        guideLabels.add(detectionGuide);
    }

    /**
     * Shows the pages from the first one, with 150 ms item transitions, fling sliding, and items
     * scaled down to no less than 0.8.
     */
    private void initGuideAdapter() {
        cachedLabels = TokenStore.getCachedLabels(this);
        guideAdapter = new GuideAdapter(this, guideLabels, cachedLabels);
        guideAdapter.setFocusListener(this);
        guideAdapter.setClickListener(this);
        mGuideHv.setSlideOnFling(true);
        mGuideHv.setAdapter(guideAdapter);
        mGuideHv.scrollToPosition(0);
        mGuideHv.setItemTransitionTimeMillis(150);
        ScaleTransformer scaleTransformer = new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build();
        mGuideHv.setItemTransformer(scaleTransformer);
    }

    @Override
    public void onFocusChange(boolean hasFocus, int position) {

    }

    @Override
    public void onChildClick(String content, int id, int childid, int parentPosition) {
        EventTracker.track(this, "c_like")
                .from(new DSFrom(7))
                .send(id + "", childid + "");
        if (selectedLabels != null && selectedLabels.size() > 0) {
            // Every entry with the clicked page's id receives the child, so duplicate ids would
            // all be updated.
            for (GuideLabelItem selectedLabel : selectedLabels) {
                if (selectedLabel.getId() == id) {
                    selectedLabel.setChildId(childid);
                    selectedLabel.setChildName(content);
                }
            }
        }
        // Example with three labels plus the detection page: selectedLabels has 3 entries and
        // guideLabels 4. Clicks on pages 0 and 1 go to the next choice list, page 2 goes to the
        // detection button on page 3, and page 3 ends the guide. Without the detection page both
        // sizes are 3, and a click on page 2 ends it.
        if (selectedLabels != null && selectedLabels.size() > 0) {
            // Below the last selection entry, focus moves to the next label's group list. Past it
            // but before the final guide entry, focus moves to the next item's detection button.
            // On the final entry, the selections are saved and RESULT_OK is set, "检测" then also
            // opens the performance test, and the activity finishes.
            if (parentPosition < selectedLabels.size() - 1) {
                // 聚焦下一项的标签列表
                mGuideHv.scrollToPosition(parentPosition + 1);
                // The 10 ms delay lets the scroll lay out the next page so findViewByPosition can
                // return it; the helper adds 1 to the position itself.
                mGuideHv.postDelayed(() -> focusGroupChild(parentPosition), 10);
            } else if (parentPosition >= selectedLabels.size() - 1 && parentPosition < guideLabels.size() - 1) {
                // 聚焦检测按钮
                mGuideHv.scrollToPosition(parentPosition + 1);
                mGuideHv.postDelayed(() -> focusTextChild(parentPosition), 10);
            } else {
                // Compared first, so a null label name still fails before anything is saved.
                boolean detection = content.equals("检测");
                // Saved before finishing; the caller gets RESULT_OK whether or not the test is
                // started.
                TokenStore.saveSelectedLabels(this, selectedLabels);
                setResult(RESULT_OK);
                if (detection) {
                    Intent intent = new Intent(getApplicationContext(), PerformanceTestActivity.class);
                    // Passed on under the key "bgUrl", with a capital U, unlike the key read in
                    // onCreate.
                    intent.putExtra("bgUrl", bgUrl);
                    startActivity(intent);
                }
                finish();
            }
        }
    }

    /**
     * Does nothing if the next page is not laid out yet or has no child list, so focus stays where
     * it was.
     */
    private void focusGroupChild(int parentPosition) {
        android.view.View itemView = mGuideHv.getLayoutManager().findViewByPosition(parentPosition + 1);
        if (itemView == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_child_guide_item);
        if (recyclerView != null) {
            recyclerView.requestFocus();
        }
    }

    /**
     * Same lookup as focusGroupChild, but focuses the next page's detection button.
     */
    private void focusTextChild(int parentPosition) {
        android.view.View itemView = mGuideHv.getLayoutManager().findViewByPosition(parentPosition + 1);
        if (itemView == null) {
            return;
        }
        TextView detectionBtn = (TextView) itemView.findViewById(R.id.performance_check);
        if (detectionBtn != null) {
            detectionBtn.requestFocus();
        }
    }

    /**
     * Appends a page of type 1 with two child choices, ids 1000 and 1001 of type 2, after the
     * pages already in guideLabels, and adds no selection entry.
     */
    private void addPrivacyGuide() {
        UserGuideInfoBean.GuideLablesDTO privacyGuide = new UserGuideInfoBean.GuideLablesDTO();
        List<UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO> child = new ArrayList<>();
        UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO agreeBtn = new UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO();
        agreeBtn.setId(1000);
        agreeBtn.setType(2);
        agreeBtn.setLabel_name("同意");
        child.add(agreeBtn);
        UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO lookBtn = new UserGuideInfoBean.GuideLablesDTO.ChildLabelsDTO();
        lookBtn.setId(1001);
        lookBtn.setType(2);
        lookBtn.setLabel_name("查看");
        child.add(lookBtn);
        privacyGuide.setChild_labels(child);
        privacyGuide.setLabel_name("天翼云游戏隐私协议");
        privacyGuide.setType(1);
        guideLabels.add(privacyGuide);

    }
}
