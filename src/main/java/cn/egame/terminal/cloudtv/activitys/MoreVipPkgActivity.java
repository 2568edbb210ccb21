/*
 * A page with a top and a bottom horizontal list inside a vertical ScrollView, steered with the
 * D-pad. onCreate inflates the layout, binds the views, sets up both lists and calls loadData,
 * which, like any message to the handler, goes through refresh. dispatchKeyEvent takes over UP and
 * DOWN: it scrolls to the matching edge, moves focus into the matching list and consumes the key.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cloud.cybersdk.R;

public class MoreVipPkgActivity extends BaseActivity {

    ViewGroup topContainer, bottomContainer;
    RecyclerView topList, bottomList;
    ScrollView scrollView;
    TextView titleText, tipText;

    public static void start(Context context) {
        Intent intent = new Intent(context, MoreVipPkgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views are looked up only after the layout is set, and the lists are
        // configured only after initViews has filled the fields.
        setContentView(2131427377);
        initViews();
        initRecyclerViews();
        loadData();
    }

    public void initViews() {
        topList = (RecyclerView) findViewById(R.id.more_vippkg_toplist);
        bottomList = (RecyclerView) findViewById(R.id.more_vippkg_bottomlist);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleText = (TextView) findViewById(R.id.includeVipPkg_title);
        tipText = (TextView) findViewById(R.id.more_vippkg_tips);

        topContainer = (ViewGroup) findViewById(R.id.more_vippkg_topContainer);
        bottomContainer = (ViewGroup) findViewById(R.id.more_vippkg_bottomContainer);
    }

    public void initRecyclerViews() {
        // Keeps up to 20 off-screen item views of the bottom list cached instead of rebinding them
        // when they scroll back.
        bottomList.setItemViewCacheSize(20);
        topList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bottomList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The lists are not focusable themselves, so requestFocus in dispatchKeyEvent hands focus
        // on to one of their item views.
        bottomList.setFocusable(false);
        topList.setFocusable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void loadData() {
        refresh();
    }

    void refresh() {

    }

    /**
     * Millisecond timestamp compared with System.currentTimeMillis() in dispatchKeyEvent; it
     * starts at 0.
     */
    long lastKeyTime;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long nowTime = System.currentTimeMillis();
        long t = nowTime - lastKeyTime;
        if (t < 350) {
            lastKeyTime = nowTime;
            return true;
        }

        final int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Read once, before any scrolling below, so each branch tests the position at the time of
        // the key press.
        int scrollY = scrollView.getScrollY();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Key releases are swallowed, so only the press does the scrolling and focus work.
            if (action == KeyEvent.ACTION_UP) {
                return true;
            }

            // The furthest scroll is content height minus viewport height, e.g. 1500 - 1080 = 420;
            // fullScroll runs only while short of that.
            if (scrollY < scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }

            // DOWN is always consumed. Focus moves into the bottom list only when it is visible and
            // not already focused.
            if (!bottomList.hasFocus() && bottomList.getVisibility() == View.VISIBLE) {
                bottomList.requestFocus(View.FOCUS_DOWN);
                return true;
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (action == KeyEvent.ACTION_UP) {
                return true;
            }
            // UP jumps to the top, then moves focus into the top list if it is visible and
            // unfocused. The event is consumed either way.
            if (scrollY > 0) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }

            if (!topList.hasFocus() && topList.getVisibility() == View.VISIBLE) {
                topList.requestFocus(View.FOCUS_DOWN);
                return true;
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Any message sent to this handler runs refresh on the looper of the thread that built the
     * activity; returning false lets the Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            refresh();
            return false;
        }
    });
}
