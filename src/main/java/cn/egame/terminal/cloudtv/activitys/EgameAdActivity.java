/*
 * Shows a full-screen ad for a channel. start puts the channel, a display type and the source tag
 * into the intent, and onCreate reads them back. Type 1 shows a fixed image and closes itself
 * after 3.5 seconds. Any other type loads the channel icon with Glide, and only type 0 keeps the
 * close button. Clicking the image opens the channel unless the type is 1, and any EgameAdEvent on
 * the default EventBus closes the screen.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.event.EgameAdEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import unnamed.AnimationFactory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger3;
import unnamed.ActivityLauncher;
import unnamed.DeviceInfo;
import unnamed.DrawableFactory;
import com.bumptech.glide.Glide;

public class EgameAdActivity extends BaseActivity {

    @Bind(R.id.bg_img)
    ImageView bg_img;

    @Bind(R.id.bt_close)
    TextView btClose;
    DSFrom dsFrom;
    private Context context;
    private ChannelBean channelBean;
    /**
     * firstLoad stays true until Glide reports the icon ready, and while it is true focus
     * animations are suppressed. For type 1 nothing sets it false, so focus never animates.
     */
    private Boolean firstLoad = true;
    private int type;

    public static void start(Context context, ChannelBean channelBean, int type, DSFrom dsFrom) {
        Intent intent = new Intent(context, EgameAdActivity.class);
        intent.putExtra("channelBean", channelBean);
        intent.putExtra("type", type);
        intent.putExtra("dsFrom", dsFrom);
        // context must be an Activity, because it is cast after startActivity to apply the fade
        // transition.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        channelBean = getIntent().getParcelableExtra("channelBean");
        dsFrom = getIntent().getParcelableExtra("dsFrom");
        type = getIntent().getIntExtra("type", 0);
        // Registered with EventBus.getDefault() before the layout is set; closeWindow unregisters on the same
        // object.
        EventBus.getDefault().register(this);
        setContentView(2131427424);
        ButterKnife.bind(this);
        // The intent must carry channelBean, since its icon is read here for every type.
        Logger3.d("EgameAdDialog", channelBean.getIcon());

        if (type != 0) {
            btClose.setVisibility(View.GONE);
        }
        if (type == 1) {
            bg_img.setImageResource(2131493000);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            // The delayed finish is posted on the image view, so it runs on the main thread 3500
            // ms after this line.
            bg_img.postDelayed(runnable, 3500);

        } else {
            Glide.with(this)
                    .load(channelBean.getIcon())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Both callbacks return false, so Glide still puts the drawable or error
                        // into bg_img itself. The close button becomes focusable only once the
                        // icon is ready, and the first zoom-in runs here rather than in the focus
                        // listener.
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> bitmapTarget, boolean isFromMemoryCache, boolean isFirstResource) {
                            btClose.setFocusable(true);
                            bg_img.startAnimation(AnimationFactory.createZoomIn());
                            firstLoad = false;
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> bitmapTarget, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .placeholder(2131231054)
                    .into(bg_img);
        }

        ViewCompat.setBackground(btClose, DrawableFactory.createButtonBackground(this));
        // Once the icon is ready, gaining focus zooms the image in and losing focus zooms it out.
        bg_img.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (firstLoad) {
                    Logger3.d("first");
                    return;
                } else if (hasFocus) {
                    Logger3.d("anim1");
                    bg_img.startAnimation(AnimationFactory.createZoomIn());
                } else {
                    Logger3.d("anim2");
                    bg_img.startAnimation(AnimationFactory.createZoomOut());
                }
            }
        });

        // Each time the ad is shown, today's date is stored as an eight-digit yyyyMMdd string in
        // the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dateString = format.format(new Date());
        DeviceInfo.saveDate(dateString);
    }

    @OnClick(R.id.bg_img)
    void onButtonOk(View view) {
        // For type 1 a click does nothing.
        if (type != 1)
            ActivityLauncher.launchChannel(context, channelBean, dsFrom);
    }

    @OnClick(R.id.bt_close)
    void closeWindow() {
        // closeWindow unregisters before finishing, and onDestroy checks isRegistered first, so
        // the second unregister is skipped.
        EventBus.getDefault().unregister(this);
        finish();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish runs there whichever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEgameAdEvent(EgameAdEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
