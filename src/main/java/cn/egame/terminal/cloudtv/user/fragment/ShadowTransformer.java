/*
 * Scales the current ViewPager card up to 1.25 times and, during a swipe, shrinks it while growing
 * the neighbouring card, fetching each card from the adapter by position. The constructor
 * registers the instance as the pager's page-change listener, so onPageScrolled drives the scaling
 * on every scroll step. setScaleEnabled switches the effect on or off and animates the current
 * card into or out of the enlarged state. transformPage and the remaining listener callbacks are
 * empty.
 */
package cn.egame.terminal.cloudtv.user.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import unnamed.ItemViewAdapter;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer{
    private static final String TAG="ShadowTransformer";
    private ViewPager viewPager;
    private ItemViewAdapter adapter;
    private boolean scaleEnabled;
    /**
     * Offset seen in the previous onPageScrolled call; comparing it with the new offset tells the
     * swipe direction.
     */
    private float lastPositionOffset;

    public ShadowTransformer(ViewPager viewPager, ItemViewAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void setScaleEnabled(boolean enabled) {
        // Only a change of state animates: off to on grows the current card to 1.25, on to off
        // returns it to 1, and passing the same value again just stores it.
        if (scaleEnabled && !enabled) {
            LinearLayout ll = adapter.getView(viewPager.getCurrentItem());
            if (ll != null) {
                ll.animate().scaleY(1);
                ll.animate().scaleX(1);
            }
        } else if (!scaleEnabled && enabled) {
            LinearLayout ll = adapter.getView(viewPager.getCurrentItem());
            if (ll != null) {
                ll.animate().scaleY(1.25f);
                ll.animate().scaleX(1.25f);
            }
        }

        scaleEnabled = enabled;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A falling offset counts as a swipe back toward the lower page. For example, 0.6 then 0.4
        // at position 2 makes card 3 current with realOffset 0.6, and card 2 becomes the next
        // card.
        boolean isAnimating = lastPositionOffset > positionOffset;
        int currentPosition;
        float realOffset;

        if (isAnimating) {
            currentPosition = position + 1;
            realOffset = 1 - positionOffset;
        } else {
            realOffset = positionOffset;
            currentPosition = position;
            position += 1;
        }

        // Skips the frame when either index is past the last page, as happens on the last page
        // where position + 1 equals getCount.
        if (position > adapter.getCount() - 1 || currentPosition > adapter.getCount() - 1) {
            return;
        }

        LinearLayout currentCard = adapter.getView(currentPosition);
        if (currentCard != null && scaleEnabled) {

            // realOffset 0 gives 1.25, 0.5 gives 1.125 and 1 gives 1; the next card gets the
            // mirror value, so the two scales always add up to 2.25.
            float currentScale = (float) (1 + 0.25 * (1 - realOffset));
            currentCard.setScaleX(currentScale);
            currentCard.setScaleY(currentScale);
        }

        LinearLayout nextCard = adapter.getView(position);
        if (nextCard != null && scaleEnabled) {

            float nextScale = (float) (1 + 0.25 * realOffset);
            nextCard.setScaleX(nextScale);
            nextCard.setScaleY(nextScale);

        }

        lastPositionOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
