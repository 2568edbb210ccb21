/*
 * Shows a full-screen, swipeable viewer for one image URL or a list of them, with a row of dot
 * indicators under the pager. onCreate reads the intent and finishes early if no URLs arrive.
 * Otherwise it builds one PhotoView per URL, hands them to an ImageAdapter and loads only the
 * opening page's bitmap through Glide. On each page change, the listener empties Glide's memory
 * cache, loads the newly selected image and swaps dot backgrounds, using selectedDots so the scale
 * animators run only when a dot's state actually flips. The finish override adds a fade transition
 * to exits that go through finish().
 */
package cn.egame.terminal.cloudtv.activitys;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.ImageAdapter;
import cn.egame.terminal.cloudtv.view.PhotoView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import unnamed.ShapeDrawables;

public class DisplayImageActivity extends BaseActivity {
    public static final String EXTRA_INDEX = "index";  //点击的index
    public static final String EXTRA_IMAGE_LIST = "imageList";
    public static final String EXTRA_IMAGE_SINGLE = "imageSingle";
    @BindView(R.id.vp)
    public ViewPager viewPager;
    @BindView(R.id.ll_image_dot)
    public LinearLayout llDot;
    private Context context;
    private int currentIndex;//当前页,点击的索引
    private int imageCount;
    private ArrayList<PhotoView> photoViews = new ArrayList<PhotoView>();
    private List<String> imageUrls = new ArrayList<String>();//图片url集合
    private Animator selectAnimator;
    private Animator unselectAnimator;
    /**
     * Maps dot index to whether it currently shows the selected state, so the select and unselect
     * animations run once per change rather than on every page callback.
     */
    private SparseBooleanArray selectedDots;
    /**
     * Dot diameter and total spacing in pixels; each side gets half the spacing, so 30 gives 15 px
     * on every side of a 15 px dot.
     */
    private int dotSize = 15;
    private int dotMargin = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        ButterKnife.bind(this);
        context = this;
        readIntentData();
        // readIntentData calls finish() when there are no URLs; returning here keeps
        // setupViewPager from indexing into an empty or null list.
        if (isFinishing()) {
            return;
        }
        setupViewPager();

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /*获取intent传进来的数据(图片集合url 和 点击的 index)*/
    private void readIntentData() {
        String singleUrl = getIntent().getStringExtra(EXTRA_IMAGE_SINGLE);
        // A non-empty single URL wins, and the list extra is then not read at all.
        if (!TextUtils.isEmpty(singleUrl)) {
            imageUrls.add(singleUrl);
        } else {
            // Replaces the initial empty list, and may leave null when the extra is absent, which
            // the check below handles.
            imageUrls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);

        }
        if (imageUrls == null || imageUrls.size() == 0) {
            finish();
            return;
        }
        currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // An index at or past the end falls back to the first image; for example, index 5 with 3
        // URLs becomes 0.
        if (currentIndex >= imageUrls.size()) {//防止索引越界
            currentIndex = 0;
        }
        imageCount = imageUrls.size();
    }

    private void setupViewPager() {
        // The animators must exist before setupDots, which starts selectAnimator on the initially
        // selected dot.
        loadAnimators();
        setupDots(imageCount, currentIndex);
        for (int i = 0; i < imageUrls.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.init();
            photoViews.add(photoView);
        }
        ImageAdapter imageAdapter = new ImageAdapter(photoViews);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(currentIndex);
        // At startup only the opening page gets a bitmap; every other PhotoView stays empty until
        // its page is selected.
        Glide.with(context).load(imageUrls.get(currentIndex)).asBitmap().into(photoViews.get(currentIndex));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {//清理内存缓存，只加载当前图片
                // Each selection requests a GC and empties Glide's memory cache before loading the
                // chosen page, so bitmaps are fetched one page at a time as the user swipes.
                System.gc();
                Glide.get(context).clearMemory();
                Glide.with(context).load(imageUrls.get(position))
                        .asBitmap()
                        .into(photoViews.get(position));
                // Every dot's background is reset, but an animator starts only on a state flip:
                // moving from page 0 to 1 animates dot 1 in and dot 0 out and leaves the rest
                // untouched.
                for (int i = 0; i < llDot.getChildCount(); i++) {
                    if (i == position) {
                        ViewCompat.setBackground(llDot.getChildAt(i), ShapeDrawables.createDotSelected(context));
                        if (!selectedDots.get(i)) {//防止重复执行动画
                            // One shared animator instance is retargeted and restarted, so a newer
                            // selection takes over the running animation.
                            selectAnimator.setTarget(llDot.getChildAt(i));
                            selectAnimator.start();
                            selectedDots.put(i, true);
                        }
                    } else {
                        ViewCompat.setBackground(llDot.getChildAt(i), ShapeDrawables.createDotUnselected(context));
                        if (selectedDots.get(i)) {
                            unselectAnimator.setTarget(llDot.getChildAt(i));
                            unselectAnimator.start();
                            selectedDots.put(i, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
    }

    private void loadAnimators() {
        selectAnimator = AnimatorInflater.loadAnimator(context, R.animator.scale_with_alpha);
        unselectAnimator = AnimatorInflater.loadAnimator(context, R.animator.scale_with_alpha_reverse);
    }

    private void setupDots(int counts, int position) {
        // With a single image the row is hidden, but its one dot is still built, so selectedDots
        // matches the child views.
        if (counts == 1) {
            llDot.setVisibility(View.GONE);
        }
        selectedDots = new SparseBooleanArray();
        llDot.removeAllViews();
        for (int i = 0; i < counts; i++) {
            View view = new View(context);
            ViewCompat.setBackground(view, ShapeDrawables.createDotUnselected(context));
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            dotParams.leftMargin = dotMargin / 2;
            dotParams.rightMargin = dotMargin / 2;
            dotParams.topMargin = dotMargin / 2;
            dotParams.bottomMargin = dotMargin / 2;
            llDot.addView(view, dotParams);
            selectedDots.put(i, false);
        }
        // Guards against a position with no dot view, for example when counts is 0.
        if (llDot.getChildAt(position) == null) return;
        ViewCompat.setBackground(llDot.getChildAt(position), ShapeDrawables.createDotSelected(context));
        selectAnimator.setTarget(llDot.getChildAt(position));
        selectAnimator.start();
        selectedDots.put(position, true);

    }


}
