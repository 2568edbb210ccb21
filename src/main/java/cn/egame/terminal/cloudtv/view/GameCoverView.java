/*
 * Shows a game's cover as either a playing video or a still banner image, both taken from one
 * inflated layout, with setBannersAndVideo choosing which child to show and hiding the other.
 * Lifecycle calls go through onPause, onResume and releaseVideo to the embedded player. The shared
 * VideoBackHandler is paused when switching to the image and released before this view's own
 * player.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.video.SampleCoverVideo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Random;

import unnamed.AppContextProvider;
import com.bumptech.glide.Glide;
import com.kw.keyboard.util.LogUtils;
import unnamed.VideoBackHandler;

public class GameCoverView extends FrameLayout {

    private View coverView;
    public SampleCoverVideo videoPlayer;
    private ImageView coverImage;

    // last banner loaded into the cover image
    private String lastBanner;

    private static final String TAG = "GameCoverView";

    public GameCoverView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GameCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public GameCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout under this FrameLayout and returns this
        // view itself, so the lookups below search the inflated children.
        coverView = LayoutInflater.from(context).inflate(R.layout.game_video_view, this, true);

        videoPlayer = coverView.findViewById(R.id.game_video_player);
        coverImage = coverView.findViewById(R.id.game_cover_image);

    }

    public void onPause() {
        LogUtils.debug("kytex","GameCoverView onPause");
        if(null!=videoPlayer){
            videoPlayer.onVideoPause();
        }
    }

    public void onResume() {
        if(null!=videoPlayer){
            videoPlayer.onVideoResume();
        }
    }

    public void releaseVideo() {
        LogUtils.debug("kytex","GameCoverView releaseVideo");
        // The shared handler is released on every call; this view's player is then released only
        // while visible, that is in video mode.
        VideoBackHandler.releaseAll();
        if(null != videoPlayer && videoPlayer.getVisibility()==View.VISIBLE){
            videoPlayer.release();
        }

    }

    public void clearCover(){

    }


    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

    }

    public void setBannersAndVideo(List<String> banners, String videoUrl) {
        LogUtils.debug("kytex","调用视频");
        // A URL counts as absent when empty, null or the literal text "null"; in video mode an
        // empty or null banner list leaves the view unchanged.
        if(!TextUtils.isEmpty(videoUrl) && !videoUrl.equals("null")) {
            if(null!=banners && banners.size()>0) {
                try {
                    coverImage.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    new Random().nextInt(banners.size());

                    // The first banner is passed as the video's cover along with the URL; any
                    // exception is swallowed, keeping the visibility already set.
                    videoPlayer.playVideo(banners.get(0), videoUrl);
                }catch (Exception e){

                }
            }
        }else {
            if(VideoBackHandler.getPlayer().isPlaying()) {
                VideoBackHandler.pause();
            }
            videoPlayer.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            if(null!=banners && banners.size()>0) {
                int num = new Random().nextInt(banners.size());
                String banner = banners.get(0);
                // Loading is skipped when the first banner matches the last one loaded, since the
                // image view keeps its picture while hidden; both Glide caches are bypassed, so
                // each new banner is fetched again.
                if(!banner.equals(lastBanner)) {
                    Glide.with(AppContextProvider.getContext())
                            .load(banner)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(coverImage);
                    lastBanner = banner;
                }
            }

        }

    }

}
