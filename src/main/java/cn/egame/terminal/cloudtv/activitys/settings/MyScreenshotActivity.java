/*
 * Shows the signed-in user's screenshots in a horizontal leanback grid, with a full-size preview
 * of the selected one and two actions: share, which shows a QR code of its URL, and delete.
 * onCreate binds the views and registers with EventBus. It then configures the grid, builds the
 * signed request values and loads the list. A successful delete posts a ScreenshotDeletedEvent;
 * this activity receives it on the main thread and reloads the list. The adapter's selection
 * callback sets selectedItem, which share and delete both act on. bottomVisible records whether
 * the bottom grid bar is shown or the top action bar has replaced it; item clicks and the back key
 * toggle it.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.adapter.ScreenShotHorizontalIAdapter;
import cn.egame.terminal.cloudtv.bean.ScreenshotListBean;

import com.open.leanback.widget.HorizontalGridView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.SignUtil2;
import unnamed.ScreenshotListRequest;
import unnamed.ToastUtil;
import unnamed.QrCodeUtils;
import unnamed.TokenStore;
import unnamed.RequestCallback;
import unnamed.ScreenshotDeletedEvent;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import unnamed.ScreenshotService;
import androidx.annotation.NonNull;
import unnamed.Logger3;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的截图Activity
 */
public class MyScreenshotActivity extends BaseActivity implements View.OnClickListener, ScreenShotHorizontalIAdapter.OnItemListener {
    @BindView(R.id.hg_screenshot_select)
    public HorizontalGridView mHorizontalGridView;
    @BindView(R.id.ll_bottom)
    public LinearLayout mLlBottom;
    @BindView(R.id.ll_top)
    public LinearLayout mLlTop;
    @BindView(R.id.rl_share)
    public RelativeLayout mRlShare;
    @BindView(R.id.rl_delete)
    public RelativeLayout mRlDelete;
    @BindView(R.id.ll_qrcode)
    public LinearLayout mLlQrCode;
    @BindView(R.id.img_qrcode)
    public ImageView mImgQrCode;
    @BindView(R.id.tv_no_data)
    public TextView mTvNoData;
    @BindView(R.id.img_show)
    public ImageView mImgShow;
    @BindView(R.id.tv_game_name)
    public TextView mTvGameName;

    /**
     * True while the bottom grid bar is shown; an item click sets it false, and the back key only
     * intercepts while it is false.
     */
    private boolean bottomVisible = true;

    /**
     * Last list received from the server; null before the first load, after a response without a
     * list, and after onDestroy.
     */
    private List<ScreenshotListBean.ImageListBean> imageList;
    private ScreenShotHorizontalIAdapter adapter;

    /**
     * Rebuilt on every load with the two entries user_id and sign.
     */
    private Map<String, Object> requestParams;
    private String userId;
    /**
     * Computed once in initView from userId and reused by every list request.
     */
    private String sign;

    /**
     * Set only by onItemSelected; while it is null, share renders no code and delete sends
     * nothing.
     */
    private ScreenshotListBean.ImageListBean selectedItem;//当前选中的item
    private ScreenshotService screenshotApi=new ScreenshotService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_screenshot);
        ButterKnife.bind(this);
        // Registration precedes the first load so delete events posted from then on reach
        // onMessage.
        EventBus.getDefault().register(this);
        // initView must run before loadScreenshots because it fills userId and sign, which the
        // request parameters read.
        initView();
        loadScreenshots();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
        if (imageList != null) {
            imageList = null;
        }
        selectedItem = null;
    }

    /**
     * 接收删除成功的消息，更新界面
     *
     * @param deleteEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ScreenshotDeletedEvent deleteEvent) {
        // Every delete event triggers a full reload, which also resets the grid selection to the
        // first item.
        loadScreenshots();
    }

    /**
     * 根据截图ID删除截图
     *
     * @param imgId 截图ID
     */
    private void deleteScreenshot(int imgId) {
        // Only code 0 counts as success; any other code reaching onSuccess shows no toast and
        // posts no event. Posting an event instead of reloading directly lets every subscriber,
        // this activity included, refresh.
        screenshotApi.deleteScreenshot(imgId, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object msg) {
                if (code == 0) {
                    ToastUtil.show("删除成功", true);
                    EventBus.getDefault().post(new ScreenshotDeletedEvent());
                }
            }

            @Override
            public void onFailure(int code, Object msg) {
                ToastUtil.show("删除失败", true);
            }
        });
    }

    private void initView() {
        userId = TokenStore.getUserId(this);
        // The signature digests a fixed prefix followed by the user ID, so it changes only when
        // the user changes.
        sign = SignUtil2.sign("SIGN_SALT_PLACEHOLDER" + userId);
        // Spacing, alignment offsets and extra layout space come from dimension resources. Window
        // and item alignment percents are both 0, so the focused item sits at a fixed pixel offset
        // from the grid's left edge while the list scrolls under it.
        mHorizontalGridView.setHorizontalSpacing((int) getResources().getDimension(2131165314));
        // Clipping is off for both children and padding, so items can draw outside their cells and
        // the grid's padding area.
        mHorizontalGridView.setClipChildren(false);
        mHorizontalGridView.setClipToPadding(false);
        mHorizontalGridView.setHasFixedSize(true);
        mHorizontalGridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ALIGNED);
        mHorizontalGridView.setWindowAlignmentOffset((int) getResources().getDimension(2131165538));
        mHorizontalGridView.setWindowAlignmentOffsetPercent(0f);
        mHorizontalGridView.setItemAlignmentOffsetPercent(0f);
        mHorizontalGridView.setItemAlignmentOffset((int) getResources().getDimension(2131165503));
        mHorizontalGridView.setItemAlignmentOffsetWithPadding(true);
        mHorizontalGridView.setExtraLayoutSpace((int) getResources().getDimension(2131165369));
        // Focusing share is enough to show the QR panel; no click is needed. Delete acts on click
        // instead, through onClick.
        mRlShare.setOnFocusChangeListener((v, hasFocus) -> {
            onShareFocusChanged(v, hasFocus);
        });
        mRlDelete.setOnFocusChangeListener((v, hasFocus) -> {

        });
        mRlShare.setOnClickListener(this);
        mRlDelete.setOnClickListener(this);
    }

    /**
     * 分享选中，显示/隐藏二维码
     *
     * @param v        View
     * @param hasFocus 是否有焦点
     */
    private void onShareFocusChanged(View v, boolean hasFocus) {
        // Gaining focus shows the panel and renders the code for the current selection; losing
        // focus hides it.
        if (hasFocus) {
            mLlQrCode.setVisibility(View.VISIBLE);
            showQrCode(selectedItem);
        } else {
            if (mLlQrCode.getVisibility() == View.VISIBLE) {
                mLlQrCode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载用户的截图列表
     */
    private void loadScreenshots() {
        requestParams = new HashMap<>(2);
        requestParams.put("user_id", userId);
        requestParams.put("sign", sign);
        ScreenshotListRequest request = new ScreenshotListRequest(this, requestParams, new RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(int code, JSONObject data) {
                // The loading indicator is dismissed before the isFinishing check, so it is
                // cleared even when the activity is closing.
                dismissLoading();
                Logger3.log("JSONObject", "JSONObject=" + data);

                if (isFinishing()) {
                    return;
                }

                // A null response only shows the no-data text and leaves the other views as they
                // were.
                if (data == null) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    return;
                }

                ScreenshotListBean bean = ScreenshotListBean.createBean(data);
                imageList = bean.getImage_list();
                if (imageList != null) {
                    if (imageList.size() == 0) {//列表为空时不显示中间图片，显示暂无数据
                        mTvGameName.setVisibility(View.GONE);
                        mLlTop.setVisibility(View.GONE);
                        mLlBottom.setVisibility(View.GONE);
                        mImgShow.setVisibility(View.GONE);
                        mTvNoData.setVisibility(View.VISIBLE);
                    } else {
                        // A non-empty list restores the browsing state: preview and bottom bar
                        // shown, bottomVisible reset to true, top bar and QR panel hidden.
                        mImgShow.setVisibility(View.VISIBLE);
                        mLlBottom.setVisibility(View.VISIBLE);
                        bottomVisible = true;
                        mTvNoData.setVisibility(View.GONE);
                        if (mLlTop.getVisibility() == View.VISIBLE) {
                            mLlTop.setVisibility(View.GONE);
                        }
                        if (mLlQrCode.getVisibility() == View.VISIBLE) {
                            mLlQrCode.setVisibility(View.GONE);
                        }
                    }
                    // The first load creates the adapter and attaches it. Later loads, such as
                    // after a delete, reuse it, move the selection back to position 0 and give the
                    // grid focus.
                    if (adapter != null) {
                        adapter.updateData(imageList);
                        if (imageList != null && imageList.size() > 0) {
                            mHorizontalGridView.setSelectedPositionSmooth(0);
                            mHorizontalGridView.requestFocus();
                        }
                    } else {
                        adapter = new ScreenShotHorizontalIAdapter(MyScreenshotActivity.this, bean.getImage_list(), MyScreenshotActivity.this);
                        mHorizontalGridView.setAdapter(adapter);
                    }
                } else {
                    mTvGameName.setVisibility(View.GONE);
                    mLlTop.setVisibility(View.GONE);
                    mLlBottom.setVisibility(View.GONE);
                    mImgShow.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errorCode, Object errorMsg) {
                // Every failure shows the no-data text; the error code only chooses the log
                // message: -312 signature, 0 empty data, -5 missing parameter, anything else
                // generic.
                mTvNoData.setVisibility(View.VISIBLE);
                switch (errorCode) {
                    case -312:
                        Logger3.log(getLogTag(), "签名失败");
                        break;
                    case 0:
                        Logger3.log(getLogTag(), "服务器返回数据为空");
                        break;
                    case -5:
                        Logger3.log(getLogTag(), "参数缺失");
                        break;
                    default:
                        Logger3.log(getLogTag(), "请求失败");
                        break;
                }
            }
        });
        // Results arrive later through the callback above, not from this call.
        request.send();
    }


    @Override
    public void onItemClick(@NonNull ScreenshotListBean.ImageListBean itemBean) {
        // Switches to action mode. The top bar appears with the game name hidden, and focus moves
        // to share, whose focus listener then shows the QR code. The bottom bar animates out and
        // becomes GONE when the animation ends.
        bottomVisible = false;
        if (mLlTop.getVisibility() == View.GONE) {
            mLlTop.setVisibility(View.VISIBLE);
            mTvGameName.setVisibility(View.GONE);
            mRlShare.requestFocus();
        }
        animateVisibility(mLlBottom, R.anim.def_out, bottomVisible);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed only in action mode with a non-empty list. Example: clicking an item
        // sets bottomVisible false; the first back sets it true and animates the bar in; a second
        // back finds it true and falls through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//当BottomVisible为false的时候
            if (!bottomVisible && imageList != null && imageList.size() > 0) {
                if (mLlTop.getVisibility() == View.VISIBLE) {
                    mLlTop.setVisibility(View.GONE);
                    mTvGameName.setVisibility(View.VISIBLE);
                }
                bottomVisible = !bottomVisible;
                animateVisibility(mLlBottom, R.anim.def_in, bottomVisible);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemSelected(@NonNull ScreenshotListBean.ImageListBean itemBean) {
        // Every selection replaces selectedItem and loads its URL into the preview. An empty game
        // name clears the text but leaves its visibility unchanged; a non-empty name also makes
        // the view visible.
        selectedItem = itemBean;
        Glide.with(this).load(itemBean.getUrl()).into(mImgShow);
        if (TextUtils.isEmpty(itemBean.getGame_name())) {
            mTvGameName.setText("");
        } else {
            mTvGameName.setText(itemBean.getGame_name());
            if (mTvGameName.getVisibility() == View.GONE) {
                mTvGameName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only delete is handled here; share works through focus, so its click does nothing.
        switch (v.getId()) {
            case R.id.rl_delete:
                //调用删除接口
                if (selectedItem != null) {
                    deleteScreenshot(selectedItem.getId());
                }
                break;
        }
    }

    private void showQrCode(ScreenshotListBean.ImageListBean itemBean) {
        // A null item or an empty URL returns early and leaves the previously shown QR image in
        // place.
        if (itemBean == null) {
            return;
        }
        String url = itemBean.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // Encodes the screenshot URL as a 360 by 360 QR bitmap, then compresses it to PNG
            // bytes so Glide can load it; dontAnimate skips the fade each time the code changes.
            Bitmap qrCode = QrCodeUtils.createQrCode(url, 360, 360, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (qrCode == null) {
                return;
            }
            qrCode.compress(Bitmap.CompressFormat.PNG, 100, baos);
            Glide.with(this).load(baos.toByteArray()).dontAnimate().into(mImgQrCode);
        }
    }

    /**
     * 动画显示/隐藏view，同步改变visibility
     *
     * @param view        需要显示的view
     * @param animationId 动画Id
     * @param visible     动画结束后是否显示
     */
    private void animateVisibility(final View view, int animationId, final boolean visible) {
        // Skipped while finishing, so no animation starts on a closing screen.
        if (isFinishing()) {
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(this, animationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is applied only when the animation ends, so a view animating out
                // stays visible until the out animation finishes.
                if (visible) {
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
