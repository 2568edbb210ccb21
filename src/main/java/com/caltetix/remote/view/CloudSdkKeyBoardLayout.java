/*
 * Lays out a fixed on-screen keyboard whose buttons can be toggled to build a key combination of
 * at most MAX_CHILD_SIZE keys. init adds one button per entry of CloudVirtualDeviceCode.KB_CODES,
 * and every button reports its checked state to one shared listener. The listener keeps the
 * selected buttons in selectCode, in the order they were checked. getSelectCode reads their codes
 * and clearSelect resets them. onLayout places the child at index i using
 * CloudVirtualDeviceCode.getKbPosition(i), so the order of children must match the order of the
 * code table.
 */
package com.caltetix.remote.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.caltetix.CyberConfig;
import com.caltetix.remote.CloudVirtualDeviceCode;

import java.util.ArrayList;

public class CloudSdkKeyBoardLayout extends FrameLayout {

    public static final int MAX_CHILD_SIZE = 4;

    /**
     * Gap between keys, scaled by screen density; with a factor of 0 it is always 0 pixels.
     */
    private final int DEF_MARGIN = (int) (0 * CyberConfig.SCREEN_DPI);

    /**
     * Checked buttons in the order they were checked; this order is the order of the codes
     * returned by getSelectCode.
     */
    private ArrayList<CloudSdkKbBtn> selectCode = new ArrayList<>();

    public CloudSdkKeyBoardLayout(Context context) {
        super(context);
        init();
    }

    public CloudSdkKeyBoardLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    public CloudSdkKeyBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the field initializers, so checkedListener is already set when it is attached
     * here. KB_NAMES must be at least as long as KB_CODES.
     */
    private void init() {
        for (int i = 0; i < CloudVirtualDeviceCode.KB_CODES.length; i++) {
            // width of the key in units of a normal key
            float scale = 1;
            // Indices 63, 67, 78 and any above 86 get double width, and index 84 gets five times
            // the width.
            if (i == 63 || i == 67) {
                scale = 2;
            } else if (i == 78) {
                scale = 2;
            } else if (i > 86) {
                scale = 2;
            } else if (i == 84) {
                scale = 5;
            } else if (i == 300 || i == 301 || i == 302) {
                scale = 3;
            }


            // The child index equals the table index, which onLayout relies on when it looks up
            // the key's grid position.
            CloudSdkKbBtn kBtn = new CloudSdkKbBtn(getContext(), scale, CloudVirtualDeviceCode.KB_NAMES[i], CloudVirtualDeviceCode.KB_CODES[i]);
            kBtn.setCheckedListener(checkedListener);
            addView(kBtn);
        }

    }

    private CloudSdkKbBtn.OnCheckedListener checkedListener = new CloudSdkKbBtn.OnCheckedListener() {
        @Override
        public void onCheck(boolean checked, CloudSdkKbBtn kBtn) {
            if (checked) {
                // When three keys are already held and a fourth is checked, a hint toast is shown
                // and the fourth key is still added, because the size is 3, which is below 4.
                if (selectCode.size() == MAX_CHILD_SIZE - 1) {
                    Toast.makeText(getContext(), "四个按键的组合键将生成滚轴", Toast.LENGTH_SHORT).show();
                }
                // A fifth key is refused: a toast is shown and the button is unchecked again, so
                // selectCode never holds more than four entries.
                if (selectCode.size() >= MAX_CHILD_SIZE) {
                    Toast.makeText(getContext(), "超出组合键上限", Toast.LENGTH_SHORT).show();
                    kBtn.reSet();
                } else {
                    selectCode.add(kBtn);
                }
            } else {
                selectCode.remove(kBtn);
            }
        }
    };

    /**
     * Resets every held button before the list is emptied, so that no button stays visually
     * checked after clearing.
     */
    public void clearSelect() {
        for (int i = 0; i < selectCode.size(); i++) {
            selectCode.get(i).reSet();
        }
        selectCode.clear();
    }

    /**
     * Returns an empty array when nothing is selected. Otherwise the codes come in check order,
     * for example [A, B] when A was checked before B.
     */
    public int[] getSelectCode() {
        if (selectCode.size() == 0) {
            return new int[0];
        }
        int[] ret = new int[selectCode.size()];
        for (int i = 0; i < selectCode.size(); i++) {
            ret[i] = selectCode.get(i).getCode();
        }
        return ret;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int left = 0;
        int top = 0;


        int preRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            CloudSdkKbBtn childView = (CloudSdkKbBtn) getChildAt(i);
            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();

            // pos.x is the row and pos.y is the column. For example, with h = 40 and a zero
            // margin, row 2 gives top = 80.
            Point pos = CloudVirtualDeviceCode.getKbPosition(i);

            top = pos.x * (DEF_MARGIN + h);
            left = pos.y * (DEF_MARGIN + w);
            int bottom = top + DEF_MARGIN + h;
            int right = w + left;

            // in the same row, continue right after the previous key
            for (int index = i - 1; index > -1; index--) {
                if (preRow == pos.x) {
                    left = getChildAt(index).getRight();
                    right = w + left;
                }
                break;
            }
            preRow = pos.x;

            Log.i("CusView", "index " + i + "row =" + pos.x + "col=" + pos.y +
                    "text=" + childView.getText() + "; l=" + left + ";t = " + top + ";r=" + right + ";b=" + bottom
                    + " width=" + childView.getMeasuredWidth() + "; height=" + h);

            childView.layout(left, top, right, bottom);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The size is derived from the first child, 17 key widths by 7 key heights, so at least
        // one child must exist.
        setMeasuredDimension((getChildAt(0).getMeasuredWidth() + DEF_MARGIN) * 17,
                (getChildAt(0).getMeasuredHeight() + DEF_MARGIN) * 7);
    }
}
