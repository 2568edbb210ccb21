package unnamed;

import android.view.View;

/**
 * An item of a tab bar that owns one view; the bar moves it with updateLayout as the bar
 * expands (progress 0..1) between its left and right edges.
 */
public abstract class ViewItem implements TabItem {

    private final View view;

    public ViewItem(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public abstract void updateLayout(float progress, int left, int right);

    @Override
    public void update(float fraction, int closedOffset, int openOffset) {
        updateLayout(fraction, closedOffset, openOffset);
    }
}
