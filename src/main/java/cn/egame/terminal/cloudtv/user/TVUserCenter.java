/*
 * Shows the signed-in user's account screen (nickname, account id, phone, head icon) and handles
 * logging out. onCreate binds the views and registers on the EventBus, and onDestroy unregisters.
 * loadUserInfo takes one of two paths: a local account is filled at once from locally stored
 * values, and any other account is filled later by an asynchronous UserInfoLoader callback, which
 * sends the user to a login screen on failure. A VIP badge beside the nickname is set at start and
 * redrawn on every VipAuthMessage. Confirming the logout dialog clears the stored login data,
 * posts a LoginStateEvent, opens the login activity and finishes this one.
 */
package cn.egame.terminal.cloudtv.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.event.VipAuthMessage;
import cn.egame.terminal.cloudtv.user.beans.UserUserInfoBean;
import cn.egame.terminal.cloudtv.view.CircleImageView;
import cn.egame.terminal.cloudtv.view.EgameConfirmDialog;
import cn.egame.terminal.cloudtv.view.SupperLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppState;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.ClickReporter;
import unnamed.LoginRedirect;
import unnamed.LoginStateEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger3;
import unnamed.DeviceInfo;
import unnamed.DrawableFactory;
import unnamed.AppInfo2;
import unnamed.DeviceUtil;
import com.bumptech.glide.request.animation.GlideAnimation;
import unnamed.ScreenUtil;
import com.bumptech.glide.Glide;
import unnamed.UserInfoLoader;
import unnamed.LoginPrefs;

public class TVUserCenter extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "TVUserCenter";
    /**
     * Holds this activity so the anonymous callbacks and the dialog can use it as a Context
     * without qualifying the outer class.
     */
    private Context context;
    @Bind(R.id.tv_btn_logout_bind)
    TextView mBtnLogoutBind;
    @Bind(R.id.tv_nickname)
    TextView mNickName;
    @Bind(R.id.tv_account)
    TextView mTvAccount;
    @Bind(R.id.iv_head_icon)
    CircleImageView mIvHeadIcon;
    @Bind(R.id.layout_normal)
    SupperLayout layoutNormal;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    /**
     * setContentView must come before ButterKnife.bind because bind looks the views up in that
     * layout. setupViews, the background call and loadUserInfo all touch bound fields, so they
     * must follow bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_user_center_layout);
        context = this;
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setupViews();
        applyLogoutButtonBackground();
        loadUserInfo();
    }

    public void setupViews() {
        mBtnLogoutBind.setOnClickListener(this);
        updateNicknameIcon();
    }

    public void applyLogoutButtonBackground() {
        ViewCompat.setBackground(mBtnLogoutBind, DrawableFactory.getButtonBackground(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VipAuthMessage message) {
        updateNicknameIcon();
    }

    /**
     * The badge size scales with screen width against a 1080-pixel base, using integer division.
     * For example, a 1920-wide screen gives 36*1920/1080 = 64 pixels square and padding
     * 5*1920/1080 = 8. A 720-wide screen gives 24 and 3. setBounds is required because
     * setCompoundDrawables draws the drawable with the bounds it already has. A non-VIP user has
     * the badge removed, so this also undoes an earlier VIP state.
     */
    void updateNicknameIcon() {
        if (AppConfig.getInstance().isVip()) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.tv_vip_icon, null);
            int screenW = ScreenUtil.getScreenWidth();
            int iconW = 36 * screenW / 1080;
            drawable.setBounds(0,0,iconW,iconW);
            mNickName.setCompoundDrawablePadding(5 * screenW / 1080);
            mNickName.setCompoundDrawables(null, null, drawable, null);
        } else {
            mNickName.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Fills the account fields. A local account hides the phone row and reads the head URL,
     * nickname and user id from local storage. Each visible string comes from a format resource
     * with the value substituted. The head image skips the disk cache, so it is fetched again on
     * every visit.
     */
    public void loadUserInfo() {
        if(AppInfo2.isLocalAccount()){
            tvPhone.setVisibility(View.GONE);
            Glide.with(this)
                    .load(DeviceInfo.getHeadUrl(this))
                    .asBitmap()
                    .placeholder(R.mipmap.user_head_default)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            mIvHeadIcon.setImageBitmap(resource);
                        }
                    });
            mNickName.setText(String.format(getResources().getString(R.string.username),LoginPrefs.getNickname(this)));
            mTvAccount.setText(String.format(getResources().getString(R.string.user_id), DeviceUtil.getUserId(this)));
        } else {
            // The callback can arrive after the screen is gone; only the null check on mTvAccount
            // below guards against that.
            UserInfoLoader.load(this, new UserInfoLoader.Callback() {
                @Override
                public void onSuccess(UserUserInfoBean beanInfo, int type) {
                    Logger3.debug("登录成功");
                    if (beanInfo != null) {
                        // onDestroy sets mTvAccount to null, so a success callback that arrives
                        // after the activity is destroyed returns here without writing to any
                        // view.
                        if (mTvAccount == null) return;
                        mNickName.setText(String.format(getResources().getString(R.string.username), beanInfo.getNickname()));
                        mTvAccount.setText(String.format(getResources().getString(R.string.user_id), DeviceUtil.getUserId(TVUserCenter.this)));
                        userType = type;
                        // Type 5 hides the phone row. Any other type shows the full phone number,
                        // which the type 3 branch below may overwrite.
                        if (userType != 5) {
                            tvPhone.setVisibility(View.VISIBLE);
                            tvPhone.setText(String.format(getResources().getString(R.string.minda_phone), beanInfo.getPhone()));
                        } else {
                            tvPhone.setVisibility(View.GONE);
                        }
                        Logger3.debug("headIcon :" + beanInfo.getHead_url());
                        Glide.with(context)
                                .load(beanInfo.getHead_url())
                                .asBitmap()
                                .placeholder(R.mipmap.user_head_default)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                        mIvHeadIcon.setImageBitmap(resource);
                                    }
                                });
                        // For type 3, the number is masked only when it is longer than 10
                        // characters and bit value 2 of account_valid is set. In every other type
                        // 3 case, layoutNormal is made visible instead.
                        if (type == 3) {
                            String replaceAccountnumber = "";
                            // The length check keeps both substring calls in range. For example,
                            // "13812345678" becomes "138" + "****" + "5678" = "138****5678". Any
                            // characters past index 7 are kept, so longer numbers keep their full
                            // tail.
                            if (!TextUtils.isEmpty(beanInfo.getPhone()) && beanInfo.getPhone().length() > 10) {
                                if ((beanInfo.getAccount_valid() & 2) != 0) {
                                    try {
                                        // mask the middle digits of the phone number
                                        replaceAccountnumber = beanInfo.getPhone().substring(0, 3) + "****" + beanInfo.getPhone().substring(7);
                                        tvPhone.setText(String.format(getResources().getString(R.string.minda_phone), replaceAccountnumber));
                                    } catch (Exception e) {
                                        Logger3.error(null, null, e);
                                    }
                                } else {
                                    layoutNormal.setVisibility(View.VISIBLE);
                                }
                            } else {
                                layoutNormal.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int failType) {
                    Logger3.debug("登录失败" + " type:" + failType);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_into_user_center", false);
                    if (failType == -261) {
                        LoginRedirect.redirect(TVUserCenter.this, true);
                        return;
                    }
                    //登录失败去EgameloginActivity登录
                    ActivityLauncher.start(TVUserCenter.this, EgameloginActivity.class, bundle);
                }
            });
        }
    }



    /**
     * Only the logout button is handled. The click report is built before the dialog, so it is
     * recorded even if the user then cancels.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtnLogoutBind) {
            final EgameConfirmDialog dialog = new EgameConfirmDialog(context);
            ClickReporter.create(v.getContext(), "g_account_edit")
                    .setPage("账号管理")
                    .setDetail("点击退出登录按钮");
            dialog.setTitleText("退出")
                    .setMessageText("您确定要退出登录吗？")
                    .setButtonTwo("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The three stores are cleared before the LoginStateEvent is posted,
                            // so any subscriber that reads them while handling the event already
                            // sees them empty. finish comes last, after the login activity is
                            // started and the dialog is dismissed.
                            DeviceUtil.clearUserInfo(TVUserCenter.this);
                            AppConfig.getInstance().reset();
                            LoginPrefs.clear(TVUserCenter.this);
                            //发送登出消息
                            EventBus.getDefault().post(new LoginStateEvent(
                                    1, false, 1));
                            ActivityLauncher.start(TVUserCenter.this, EgameloginActivity.class, null);
                            dialog.dismiss();
                            TVUserCenter.this.finish();
                        }
                    }).setButtonOne("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from any launched activity closes this screen as well.
        if(resultCode == 1) {
            finish();
        }
    }

    /**
     * Set from the success callback's type and read only inside that callback.
     */
    private int userType;
    /**
     * Clearing mTvAccount is what makes a late UserInfoLoader success callback return early. Glide
     * requests are paused only while AppState reports running and the activity is not finishing.
     * Unregistering here pairs with the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTvAccount = null;
        if (AppState.isRunning() && !isFinishing()) {
            Glide.with(this).pauseRequests();
        }
        EventBus.getDefault().unregister(this);
    }
}
