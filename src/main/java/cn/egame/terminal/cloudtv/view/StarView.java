/*
 * Shows a rating panel in two modes. The default row holds a StarBar and a tip text. The list
 * holds itemCount rows, each with a non-interactive StarBar showing 1 to itemCount stars and a
 * level name from resources. Focusing a row highlights and enlarges it. Clicking a row stores its
 * star count, switches back to the default row showing that count, and reports the count and level
 * name to the listener. setFocus opens the list again, and the other public methods set the
 * default row's stars, tip text and colours.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.cloud.cybersdk.R;

import unnamed.FocusScaleUtil;
import unnamed.ShapeDrawables;

public class StarView extends RelativeLayout implements View.OnClickListener {

    private boolean canClick;
    private int itemCount = 5;
    private TextView tipText;
    /**
     * Indexed by row position, so the resource array needs at least itemCount entries.
     */
    private String[] levelNames;
    private StarBar starBar;
    private Context context;
    private int initialStarNum = 5;
    /**
     * 1-based star count of the last clicked row.
     */
    private int selectedStarNum;
    private LinearLayout itemContainer;
    private LinearLayout defaultLayout;
    private View rootView;
    private OnStarNumberSelectListener numberListener;
    private OnDefaultClickListener defaultClickListener;

    public StarView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void addStarItem(int position) {
        // The parent is passed only so the inflater can build layout params; addView attaches the
        // row afterwards.
        final View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_score, (ViewGroup) itemContainer.getParent(), false);
        final LinearLayout layout_root = itemView.findViewById(R.id.layout_root);
        final TextView tv_name = itemView.findViewById(R.id.tv_name);
        final StarBar starBar = itemView.findViewById(R.id.star_bar);
        // List rows only display a rating; touching them does not change the stars.
        starBar.setClickAble(false);
        // The row at position p shows p + 1 stars, so position 0 shows one star.
        starBar.setRating(position + 1);
        layout_root.setFocusable(true);
        tv_name.setText(levelNames[position]);
        // Each lambda captures this row's own views and position.
        layout_root.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(tv_name, starBar, position, v, hasFocus));
        layout_root.setOnClickListener(v -> onItemClicked(position, v));
        ViewCompat.setBackground(layout_root, ShapeDrawables.createRoundFillSelector(context));
        itemContainer.addView(itemView);
    }

    private void initView(Context context) {
        levelNames = this.context.getResources().getStringArray(R.array.scoreText);
        // Attaches the layout directly to this RelativeLayout, so every view below is found under
        // it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_score, this, true);
        itemContainer = rootView.findViewById(R.id.item_container);
        starBar = rootView.findViewById(R.id.star_bar_default);
        defaultLayout = rootView.findViewById(R.id.layout_default);
        tipText = rootView.findViewById(R.id.tip_text);
        defaultLayout.setOnClickListener(this);
        ViewCompat.setBackground(defaultLayout, ShapeDrawables.createRoundFillSelector(context));
        starBar.setRating(initialStarNum);
        for (int i = 0; i < itemCount; i++) {
            addStarItem(i);
        }
    }

    private void onItemFocusChanged(final TextView tv_name, final StarBar starBar, final int position, View v, boolean
            hasFocus) {
        if (hasFocus) {
            tv_name.setTextColor(context.getResources().getColor(R.color.white));
            // A focused row switches its bar to the selected bitmap and grows by 8%; losing focus
            // restores the normal bitmap and size.
            starBar.setStarMarkSelected(position + 1, true);
            FocusScaleUtil.zoomIn(v, 1.08f);
        } else {
            tv_name.setTextColor(Color.parseColor("#FF2850"));
            starBar.setStarMarkSelected(position + 1, false);
            FocusScaleUtil.zoomOut(v, 1f);
        }
    }

    private void onItemClicked(final int position, View v) {
        selectedStarNum = position + 1;
        // The default row is made visible before it requests focus, because a hidden view cannot
        // take focus. The list is hidden after that.
        defaultLayout.setVisibility(VISIBLE);
        defaultLayout.requestFocus();
        itemContainer.setVisibility(GONE);
        starBar.setStarMarkSelected(selectedStarNum, true);
        tipText.setText(context.getResources().getString(R.string.totalScore));
        tipText.setTextColor(context.getResources().getColor(R.color.white));
        if (numberListener != null) {
            // The level name comes from the same index as the clicked row.
            numberListener.onStarNumberSelected(selectedStarNum, levelNames[position]);
        }
    }

    public void setDefaultFocusable(boolean canFocused) {
        defaultLayout.setFocusable(canFocused);
        defaultLayout.setFocusableInTouchMode(canFocused);
    }

    public void setStarSelected(int starNum, boolean setStarSelected) {
        starBar.setStarMarkSelected(starNum, setStarSelected);
        if (setStarSelected) {
            // White marks the selected state and red the unselected state, the same as in
            // setStarAndText.
            tipText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tipText.setTextColor(Color.parseColor("#FF2850"));
        }
    }

    public void setStarAndText(int starNum, boolean setStarSelected, String text) {
        starBar.setStarMarkSelected(starNum, setStarSelected);
        if (setStarSelected) {
            tipText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tipText.setTextColor(Color.parseColor("#FF2850"));
        }
        tipText.setText(text);
    }

    public void requestDefaultFocus() {
        defaultLayout.requestFocus();
    }

    public void showDefaultView() {
        // Here the list becomes INVISIBLE and keeps its space, whereas onItemClicked uses GONE.
        if (itemContainer.getVisibility() == VISIBLE) {
            itemContainer.setVisibility(INVISIBLE);
        }
        defaultLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the default row registers this view as its click listener.
        if (v.getId() == R.id.layout_default) {
            if (defaultClickListener != null) {
                defaultClickListener.onDefaultClick();
            }
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setDefaultShow(int starNum) {
        starBar.setStarMarkSelected(starNum, false);
        // The tip text changes only for at least one star, but the red colour is always applied.
        if (starNum >= 1) {
            tipText.setText(context.getResources().getString(R.string.totalScore));
        }
        tipText.setTextColor(Color.parseColor("#FF2850"));
    }

    /**
     * startNum is 1-based: 3 selects row index 2. That row's name becomes the total-score text and
     * every other row gets its level name back.
     */
    public void setFocus(int startNum) {
        int selectedPosition = startNum - 1;
        defaultLayout.setVisibility(View.GONE);
        itemContainer.setVisibility(VISIBLE);
        for (int i = 0; i < itemCount; i++) {
            TextView tv_name = itemContainer.getChildAt(i).findViewById(R.id.tv_name);
            if (i == selectedPosition) {
                tv_name.setText(context.getResources().getString(R.string.totalScore));
            } else {
                tv_name.setText(levelNames[i]);
            }
        }
        // Focus always goes to the last row, whichever row was marked.
        itemContainer.getChildAt(itemCount - 1).requestFocus();
    }

    public void setOnClickDefaultListener(OnDefaultClickListener listener) {
        defaultClickListener = listener;
    }


    public void setOnStarNumbSelectReturnListener(OnStarNumberSelectListener listener) {
        numberListener = listener;
    }

    public interface OnStarNumberSelectListener {
        void onStarNumberSelected(int starNumber, String levelName);

    }

    public interface OnDefaultClickListener {
        void onDefaultClick();
    }

}
