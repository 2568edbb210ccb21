/*
 * Shows the device's IPTV account, MAC address and user ID, plus a head icon and a VIP badge on
 * the IPTV line. refreshUserInfo re-reads every value and redraws all four views. It runs once
 * after binding and again on each VipAuthMessage or IptvUserEvent, both delivered on the main
 * thread. The activity stays registered on the EventBus from onCreate until onDestroy.
 */
package cn.egame.terminal.cloudtv.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.event.IptvUserEvent;
import cn.egame.terminal.cloudtv.event.VipAuthMessage;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.AppConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.DeviceInfo;
import unnamed.AppInfo2;
import unnamed.DeviceUtil;
import unnamed.ScreenUtil;
import com.bumptech.glide.Glide;

public class TVUserCenter2 extends BaseActivity {

    @Bind(R.id.tv_stb_code)
    TextView tv_stb_code;
    @Bind(R.id.tv_user_id)
    TextView tv_user_id;
    @Bind(R.id.tv_mac_id)
    TextView tv_mac_id;
    @Bind(R.id.iv_head_icon)
    ImageView head_icon;
    /**
     * setContentView, then bind, must precede initViews, since refreshUserInfo writes straight to
     * the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_user_center_2);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    public void initViews(){
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VipAuthMessage message) {
        refreshUserInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIPTVChange(IptvUserEvent event) {
        refreshUserInfo();
    }

    /**
     * Every value is read again on each call, so an event refresh picks up changes made elsewhere.
     * An empty or null value shows "--" through buildLabel. The head image skips the disk cache,
     * so it is downloaded on every refresh.
     */
    void refreshUserInfo(){
        String stbCode = AppConfig.getInstance().getIptvAccount();
        String macAddress = AppInfo2.getMacAddress(this);
        String uid = DeviceUtil.getUserId(this);
        String head_url = DeviceInfo.getHeadUrl(this);
        boolean stbValid = !TextUtils.isEmpty(stbCode);
        // An IPTV account of "-1" is treated the same as an empty one and shown as "--".
        stbValid = stbValid && !"-1".equals(stbCode);
        boolean macValid = !TextUtils.isEmpty(macAddress);
        boolean uidValid = !TextUtils.isEmpty(uid);
        tv_stb_code.setText(buildLabel("IPTV帐号", stbCode, stbValid));
        tv_mac_id.setText(buildLabel("MAC地址", macAddress, macValid));
        tv_user_id.setText(buildLabel("USER ID", uid, uidValid));
        Glide.with(this)
                .load(head_url)
                .asBitmap()
                .placeholder(R.mipmap.user_head_default)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        head_icon.setImageBitmap(resource);
                    }
                });
        // Badge size and padding scale with screen width over a 1080 base, with integer division:
        // 1080 gives 36 and 5, and 1920 gives 64 and 8. Bounds must be set because
        // setCompoundDrawables uses them as given.
        if (AppConfig.getInstance().isVip()) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.tv_vip_icon, null);
            int screenW = ScreenUtil.getScreenWidth();
            int iconW = 36 * screenW / 1080;
            drawable.setBounds(0,0,iconW,iconW);
            tv_stb_code.setCompoundDrawablePadding(5 * screenW / 1080);
            tv_stb_code.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv_stb_code.setCompoundDrawables(null, null, null, null);
            tv_stb_code.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Joins prefix, a full-width colon and the value, or "--" when isValid is false. For example,
     * ("MAC地址", "", false) yields "MAC地址：--". The info argument is ignored whenever isValid is
     * false.
     */
    private CharSequence buildLabel(String prefix,String info,boolean isValid) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(prefix).append("：");
        if (isValid) {
            span.append(info);
        } else {
            span.append("--");
        }
        return span;
    }



    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from any activity started from here closes this screen too.
        if(resultCode == 1) {
            finish();
        }
    }
    /**
     * Unregisters the subscriber added in onCreate, so the event handlers stop calling
     * refreshUserInfo on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
