/*
 * Shows the signed-in user's screenshots in a four-column grid and lets the user preview or delete
 * one. onCreate checks login, then loadScreenshots sends a signed request whose callback builds a
 * fresh adapter. Tapping an item opens an image preview, or a review dialog when its URL is still
 * empty. A successful delete posts a RefreshEvent that this same activity receives through
 * EventBus and answers by reloading, so the register in onCreate must stay paired with the
 * unregister in onDestroy.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.ScreenshotListAdapter;
import cn.egame.terminal.cloudtv.bean.ScreenshotListBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ScreenshotUploader;
import unnamed.ImageDialog;
import unnamed.ResultCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger3;
import unnamed.ActivityLauncher;
import unnamed.SignUtil;
import unnamed.ConfirmDialog;
import unnamed.DeviceUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil2;
import unnamed.RefreshEvent;
import unnamed.ScreenshotListRequest;

/**
 * 我的截图
 * 1.需要登录账号才能查看
 * 2.已截图用户可以在列表选择查看、删除图片
 */
public class MyScreenshotActivity extends BaseActivity {
    @Bind(R.id.rv_my_screenshot)
    RecyclerView rvMyScreenshot;

    /**
     * Hold the latest dialogs so deleteScreenshot and onDestroy can dismiss them; each show call
     * replaces the reference with a new dialog.
     */
    private ConfirmDialog reviewDialog;
    private ImageDialog imageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_screenshot);
        ButterKnife.bind(this);
        // Registered before any request so the RefreshEvent posted after a delete reaches
        // onMessage; this also runs on the login path, where onDestroy still unregisters.
        EventBus.getDefault().register(this);
        // Added once here rather than in the response handler, because loadScreenshots runs again
        // on every refresh and repeated decorations would stack their offsets.
        rvMyScreenshot.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Scales a 40 by 50 pixel top-left gap from a 1920x1080 design to the real screen;
                // on 1280x720, 1280*40/1920 gives 26 and 720*50/1080 gives 33 after integer
                // division.
                outRect.set(ScreenUtil.getWidth() * 40 / 1920, ScreenUtil.getHeight() * 50 / 1080, 0, 0);
            }
        });
        // Without a user id the list cannot be requested, so when login is required the page opens
        // login and closes itself instead of loading.
        if (AppConfig.getInstance().isLoginRequired() && TextUtils.isEmpty(DeviceUtil.getUserId(this))) {
            ActivityLauncher.openLogin(this, 42, null, "账号登录", new DSFrom("我的截图"));
            finish();
        } else {
            loadScreenshots();
        }
    }

    /**
     * Can run many times; each response builds a new layout manager and adapter that replace the
     * old ones.
     */
    private void loadScreenshots() {
        showLoading();
        // 请求截图列表
        Map<String, Object> params = new HashMap<>(2);
        String userId = DeviceUtil.getUserId(this);
        // The sign is computed over a fixed prefix followed by the user id, so it changes with the
        // id it is sent beside.
        String sign = SignUtil.sign("YOUR_SIGN_SALT" + userId);
        params.put("user_id", userId);
        params.put("sign", sign);
        ScreenshotListRequest request = new ScreenshotListRequest(this, params, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object resp) {
                handleResponse(code, (JSONObject) resp);
            }

            public void handleResponse(int code, JSONObject result) {
                // Hidden first, so the spinner clears even when the activity is finishing or the
                // result is null.
                hideLoading();
                if (isFinishing()) {
                    return;
                }
                // A null result leaves whatever list was shown before untouched.
                if (result == null) {
                    return;
                }
                Logger3.log(tag, result.toString());
                ScreenshotListBean bean = ScreenshotListBean.createBean(result);
                GridLayoutManager layoutManager = new GridLayoutManager(MyScreenshotActivity.this, 4);
                rvMyScreenshot.setLayoutManager(layoutManager);
                List<ScreenshotListBean.ImageListBean> image_list = bean.getImage_list();
                ScreenshotListAdapter adapter = new ScreenshotListAdapter(MyScreenshotActivity.this, image_list);
                rvMyScreenshot.setAdapter(adapter);
                adapter.setOnItemClickListener(new ScreenshotListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ScreenshotListBean.ImageListBean bean, View view) {
                        // Ignores taps that arrive while the activity is closing.
                        if (!isFinishing()) {
                            // 如果为空，则弹窗显示截图审核中
                            // 如果地址不为空，则显示图片预览
                            if (TextUtils.isEmpty(bean.getUrl())) {
                                showReviewDialog(bean);
                            } else {
                                showImageDialog(bean);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, Object resp) {
                String msg;
                // Only the codes 0, -5 and -312 get their own text (empty server data, missing
                // parameters, signature failure); anything else gets a generic failure text. The
                // message is only logged, never shown.
                switch (code) {
                    case 0:
                        msg = "服务器返回数据为空";
                        break;
                    case -5:
                        msg = "参数缺失";
                        break;
                    case -312:
                        msg = "签名失败";
                        break;
                    default:
                        msg = "请求失败";
                        break;
                }
                hideLoading();
                Logger3.log(tag, msg);
            }
        });
        request.execute();
    }

    private void showImageDialog(ScreenshotListBean.ImageListBean bean) {
        imageDialog = new ImageDialog(this, bean);
        imageDialog.setCancelable(true);
        imageDialog.setCanceledOnTouchOutside(true);
        imageDialog.show();
    }

    /**
     * Used for items whose URL is still empty, meaning the screenshot is under review; its confirm
     * button deletes the item.
     */
    private void showReviewDialog(final ScreenshotListBean.ImageListBean bean) {
        reviewDialog = new ConfirmDialog(this, R.style.AppTheme_Dialog_Update);
        reviewDialog.show();
        reviewDialog.setMessage("您的截图正在审核中，请耐心等待～");
        reviewDialog.setCancelText("知道了");
        reviewDialog.setConfirmText("删除截图");
        reviewDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteScreenshot(bean.getId());
            }
        });
    }

    /**
     * A success callback with code 0 confirms the delete, closes the review dialog and triggers a
     * reload through EventBus; a success callback with any other code does nothing visible.
     */
    private void deleteScreenshot(int id) {
        ScreenshotUploader uploader = new ScreenshotUploader();
        uploader.delete(id, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object resp) {
                if (code == 0) { // 删除成功
                    ToastUtil2.show("删除成功");
                    if (reviewDialog != null) {
                        reviewDialog.dismiss();
                    }
                    EventBus.getDefault().post(new RefreshEvent());
                }
            }

            @Override
            public void onFailure(int code, Object resp) {
                ToastUtil2.show("删除失败");
            }
        });
    }

    /**
     * Delivered on the main thread because loadScreenshots touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent event) {
        loadScreenshots();
    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are dismissed so none outlives the activity window.
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
            imageDialog = null;
        }
        if (reviewDialog != null && reviewDialog.isShowing()) {
            reviewDialog.dismiss();
            reviewDialog = null;
        }
        // Unregistered before super.onDestroy so no later RefreshEvent reloads a destroyed page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
