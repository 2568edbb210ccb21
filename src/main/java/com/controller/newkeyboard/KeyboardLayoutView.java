/*
 * Builds an on-screen keyboard from a NewKeyboardEntry, one horizontal row of KeyView buttons per
 * entry row, and lets the user toggle up to three keys into a combination held in keyBeans. Key
 * widths in most rows come from a 644dp reference width: named key ids get fixed widths and the
 * other keys split what remains. Every row after the first is also multiplied by scale, which
 * setScreenSize computes, so callers should call setNewKeyEnty and setScreenSize before refresh.
 * getSaveDataMap turns the current selection into an id-keyed map. A second finger landing on the
 * view releases the first touch instead of starting a new one.
 */
package com.controller.newkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.controller.data.GamePadDataCenter;
import com.controller.input.virtualController.entity.LineNumberBean;
import com.controller.input.virtualController.entity.NewKeyboardEntry;
import com.controller.keyboard.view.KeyboardListener;
import com.controller.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyboardLayoutView extends LinearLayout {

    /**
     * Private copy of the most recently dispatched event. This view owns it, so it is recycled
     * before being replaced.
     */
    private MotionEvent lastTouchEvent;

    private NewKeyboardEntry keyboardEntry;

    private final List<KeyboardListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Selected keys in the order they were picked. onSelect caps it at three, and index 0 is the
     * one checked for mouse keys.
     */
    private List<LineNumberBean> keyBeans = new ArrayList<>();

    /**
     * One instance reused by every getSaveDataMap call, so a map a caller got earlier changes on
     * the next call.
     */
    private HashMap<Integer, Map<Integer, Integer>> saveData = new HashMap<>();

    /**
     * Multiplier for rows after the first. It starts at 1 and only setScreenSize lowers it.
     */
    private float scale = 1F;

    /**
     * Reference width in px. setScreenSize sets it back to this same 644dp value, so row widths do
     * not depend on the width passed there.
     */
    private int screenWidth = DensityUtils.dpToPx(644);

    /**
     * Fraction of the 644 reference; for example, 128 gives about 0.199.
     */
    private float ratio(int value) {
        return value / 644f;
    }

    public KeyboardLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, DensityUtils.dpToPx(12));
        // 允许子View超出边界显示
        this.setClipChildren(false);
        this.setClipToPadding(false);
        // Registering a listener makes the layout clickable, so taps that land between keys are
        // consumed here and do not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Maps a length in reference dp to px of screenWidth, rounded to nearest. Because screenWidth
     * is 644dp, scaleDp(128) is about 128dp in px.
     */
    private int scaleDp(int dp) {
        return (int) (screenWidth * ratio(dp) + 0.5f);
    }

    public void refresh() {
        rebuildKeys();
    }

    /**
     * Clears all children first, so repeated refresh calls do not stack duplicate rows. A null
     * entry or null key list leaves the view empty.
     */
    private void rebuildKeys() {
        this.removeAllViews();
        if (keyboardEntry == null || keyboardEntry.keys == null) {
            return;
        }
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < keyboardEntry.keys.size(); i++) {
            List<LineNumberBean> keys = keyboardEntry.keys.get(i);
            LinearLayout lineLayout = new LinearLayout(this.getContext());
            lineLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < keys.size(); j++) {
                LineNumberBean key = keys.get(j);
                KeyView keyView = new KeyView(this.getContext());
                // A textsize of zero or less keeps KeyView's default text size.
                if (key.keyLayout.textsize > 0) {
                    keyView.setSize(1, key.keyLayout.textsize);
                }
                // The callback ignores its arguments and uses the key and keyView captured from
                // this loop iteration.
                keyView.setOnClickListener(new KeyClickListener(keyView, key, new KeyClickListener.KeyClickCallback() {
                    @Override
                    public void onSelect(KeyView clickedView, LineNumberBean clickedKey) {
                        // Picking an already selected key deselects it. The highlight is cleared
                        // only when the key has a normal drawable.
                        if (keyBeans.contains(key)) {
                            if (keyView.normalDrawable != null) {
                                keyView.setBgHigh(false);
                            }
                            keyBeans.remove(key);
                        } else {
                            // A fourth key is refused with a toast. A mouse key may only be
                            // selected on its own. Since a mouse key can only enter an empty list,
                            // checking index 0 is enough to catch one already selected.
                            if (keyBeans.size() < 3) {
                                if (keyBeans.size() > 0) {
                                    //鼠标按键不能和其他按键组合
                                    if (isMouseKey(key.id)) {
                                        Toast.makeText(GamePadDataCenter.getInstance().getContext(), "鼠标不能和其他按键组合", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (isMouseKey(keyBeans.get(0).id)) {
                                        Toast.makeText(GamePadDataCenter.getInstance().getContext(), "鼠标不能和其他按键组合", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                if (keyView.pressedDrawable != null) {
                                    keyView.setBgHigh(true);
                                }
                                keyBeans.add(key);
                            } else {
                                Toast.makeText(GamePadDataCenter.getInstance().getContext(), "目前仅支持最多3个按键的组合", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }));
                keyView.bind(key.keyData, false);
                // Height is derived from the unscaled width, then both are scaled together, which
                // keeps the row-1 aspect ratio.
                int width = computeKeyWidth(i, key);
                int height = computeKeyHeight(i, key, width);
                // 除第一行外，其余行按 scale 缩放
                if (i != 0) {
                    // For example, with scale 0.8 a 100px key becomes 80px; adding 0.5 rounds to
                    // the nearest px.
                    width = (int) (width * scale + 0.5f);
                    height = (int) (height * scale + 0.5f);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

                // Uses the configured dp margin, or 1dp when the config gives zero or less.
                lp.leftMargin = key.keyLayout.left > 0 ? DensityUtils.dpToPx(key.keyLayout.left) : DensityUtils.dpToPx(1);
                lp.topMargin = DensityUtils.dpToPx(1);
                keyView.setLayoutParams(lp);
                lineLayout.addView(keyView);
            }
            this.addView(lineLayout);
        }
    }
    /**
     * 计算某一行中某个按键的宽度（px）
     *
     * @param row 按键所在的行索引
     * @param keyBean 键数据对象
     * @return 计算得到的按键宽度（单位为px）
     */
    private int computeKeyWidth(int row, LineNumberBean keyBean) {
        // Rows 1 to 7 share one rule: listed ids get fixed reference widths, and every other key
        // gets the leftover width minus a small dp allowance, divided by a fixed count. In dp on
        // the 644 reference this gives: row 1 (644-128-4)/4 = 128, row 2 (644-56-12)/12 = 48, rows
        // 3-4 (644-85-13)/13 = 42, rows 5-6 (644-170-12)/11 = 42, and row 7 (644-112-314-5)/3 =
        // 71. Row 0 and rows past 7 use the configured width without scaling.
        switch (row) {
            case 0:
                // 第一行所有按键宽度直接使用配置中的dp值转换（不乘 scale）
                return DensityUtils.dpToPx(keyBean.keyLayout.width);
            case 1:
                // 第二行
                if (keyBean.id == 73) {
                    return scaleDp(128);
                } else {
                    return (int) (((screenWidth - scaleDp(128) - DensityUtils.dpToPx(4)) / 4) + 0.5f);
                }
            case 2:
                // 第三行
                if (keyBean.id == 1) {
                    return scaleDp(56);
                } else {
                    return (int) (((screenWidth - scaleDp(56) - DensityUtils.dpToPx(12)) / 12) + 0.5f);
                }
            case 3:
            case 4:
                // 第四、第五行
                if (keyBean.id == 27 || keyBean.id == 28) {
                    return scaleDp(85);
                } else {
                    return (int) (((screenWidth - scaleDp(85) - DensityUtils.dpToPx(13)) / 13) + 0.5f);
                }
            case 5:
            case 6:
                // 第六、第七行
                if (keyBean.id == 41 || keyBean.id == 53 || keyBean.id == 54 || keyBean.id == 66) {
                    return scaleDp(85);
                } else {
                    return (int) (((screenWidth - scaleDp(85) * 2 - DensityUtils.dpToPx(12)) / 11) + 0.5f);
                }
            case 7:
                // 第八行
                if (keyBean.id == 67 || keyBean.id == 68) {
                    return scaleDp(56);
                } else if (keyBean.id == 69) {
                    return scaleDp(314);
                } else {
                    return (int) (((screenWidth - scaleDp(56) * 2 - scaleDp(314) - DensityUtils.dpToPx(5)) / 3) + 0.5f);
                }
            default:
                return DensityUtils.dpToPx(keyBean.keyLayout.width);
        }
    }
    /**
     * 计算按键高度（px）。
     * <p>
     * 高度与行号有关，不同行可能使用不同的高度配置。
     *
     * @param row 行索引
     * @param key 按键数据对象
     * @param width 实际计算出的宽度（某些情况需要按比例计算高度）
     * @return 按键高度（单位为px）
     */
    private int computeKeyHeight(int row, LineNumberBean key, int width) {
        // Row 1 keeps a 56:160 height-to-width ratio, so a 128dp-wide key is about 44.8dp tall,
        // truncated in px. Other rows use the configured height.
        if (row == 1) {
            return (DensityUtils.dpToPx(56) * width) / DensityUtils.dpToPx(160);
        } else {
            return DensityUtils.dpToPx(key.keyLayout.height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A second pointer going down inside the view's bounds sends an UP for the first touch and
        // swallows the pointer-down, so only one key is pressed at a time.
        if (e.getPointerCount() > 1 && e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            //多点触摸事件
            float x = e.getX(e.getActionIndex());
            float y = e.getY(e.getActionIndex());

            if (lastTouchEvent != null && x >= 0 && x < getWidth() && y >= 0 && y <= getHeight()) {
                // A single-pointer UP built from the previous event's times, position and meta
                // state. It is recycled right after dispatch because this method obtained it.
                MotionEvent fakeEvent = MotionEvent.obtain(
                        lastTouchEvent.getDownTime(),
                        lastTouchEvent.getEventTime(),
                        MotionEvent.ACTION_UP,
                        lastTouchEvent.getX(),
                        lastTouchEvent.getY(),
                        lastTouchEvent.getMetaState()
                );
                super.dispatchTouchEvent(fakeEvent);
                fakeEvent.recycle();
                // Returning here skips the update below, so lastTouchEvent still holds the event
                // from before the pointer-down.
                return true;
            }
        }
        // 记录前一个事件
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        // A copy is kept because the framework may reuse e after dispatch.
        lastTouchEvent = MotionEvent.obtain(e);
        return super.dispatchTouchEvent(e);
    }


    public void addListener(@NonNull KeyboardListener listener) {
        listeners.add(listener);
    }

    public interface KeyboardCallback {

        void onSave(HashMap<Integer, Map<Integer, Integer>> hashMap);

        void onReset();
    }

    /**
     * 是否为鼠标按键
     */
    public boolean isMouseKey(int id) {
        // Ids 73 to 77 count as mouse keys; 73 is also the fixed-width key in row 1.
        int[] vkMouseClick = new int[]{73, 74, 75, 76, 77};
        for (int i = 0; i < vkMouseClick.length; i++) {
            if (vkMouseClick[i] == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取保存数据
     */
    public HashMap<Integer, Map<Integer, Integer>> getSaveDataMap() {
        // Rebuilt from the current selection each time. Each key id maps to a one-entry map of its
        // viewType to the first cmd value, so cmd must not be empty. No selection gives an empty
        // map.
        if (!this.saveData.isEmpty()) {
            this.saveData.clear();
        }
        for (LineNumberBean it : keyBeans) {
            HashMap<Integer, Integer> data = new HashMap<>();
            data.put(it.keyData.viewType, it.keyData.cmd.get(0));
            this.saveData.put(it.id, data);
        }
        return this.saveData;
    }

    /**
     * 设置键盘数据
     */
    public void setNewKeyEnty(NewKeyboardEntry data) {
        // Only stores the entry; refresh must be called to rebuild the keys.
        this.keyboardEntry = data;
    }

    /**
     * The threshold is in px. For example, width 1000 with a 644dp base of 1288px gives scale
     * (1000-200)/1000 = 0.8. A width at least 200px wider than the base leaves the previous scale
     * in place; it does not reset it to 1.
     */
    public void setScreenSize(int width) {
        int base = DensityUtils.dpToPx(644);
        this.screenWidth = base;
        // 当屏幕宽度小于等于标准宽度，或者宽度差值小于200px时，启用缩放
        if (width >= base && (width - base) >= 200) {
            // 屏幕较宽，不缩放，scale 保持不变
        } else {
            this.scale = (width - 200) / (float) width;
        }
    }
}
