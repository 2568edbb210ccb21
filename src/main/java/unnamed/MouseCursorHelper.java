package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cloud.cyber.CyberPlayer;

import cn.egame.terminal.cloudtv.R;

/**
 * A mouse cursor drawn over the game's picture, for games played with a mouse.
 */
public class MouseCursorHelper {

    private ImageView cursor;
    /** The game's player the cursor belongs to. */
    private CyberPlayer player;
    private boolean mouseShow;

    /** Adds the (hidden) cursor to the container at the given child index. */
    public void attach(ViewGroup container, int index, CyberPlayer player) {
        this.player = player;
        cursor = new ImageView(container.getContext());
        cursor.setImageResource(R.drawable.home_mouse_cursor);
        cursor.setVisibility(View.GONE);
        int size = container.getResources().getDimensionPixelSize(R.dimen.home_tab_icon_size);
        container.addView(cursor, Math.min(index, container.getChildCount()), new FrameLayout.LayoutParams(size, size));
    }

    public boolean isMouseShow() {
        return mouseShow;
    }

    public void setMouseShow(boolean show) {
        mouseShow = show;
    }

    public void showCursor() {
        if (cursor != null) {
            cursor.setVisibility(View.VISIBLE);
            cursor.bringToFront();
        }
    }

    public void hideCursor() {
        if (cursor != null) {
            cursor.setVisibility(View.GONE);
        }
    }
}
