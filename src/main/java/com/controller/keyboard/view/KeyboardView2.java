/*
 * Renders an on-screen keyboard as vertical rows of buttons built from layouts a KeyboardEngine
 * produces, and turns button clicks into listener callbacks. A click reaches handleKey, which
 * either reports a key with a byte code and a capital flag to every registered listener, or
 * changes layout through switchMode or loadKeyboard; both end in layoutRows, which rebinds the
 * pooled rows and buttons. The capital and Chinese flags persist across reloads and pick which of
 * four letter layouts switchMode loads. Touch dispatch keeps a copy of the last event so a second
 * finger ends the first touch instead of reaching the keys, and onMeasure either stacks rows at a
 * fixed key height or shares out an exact height.
 */
package com.controller.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.controller.gamepad.GamepadResources;
import com.controller.keyboard.AlphanumericChecker;
import com.controller.keyboard.engine.KeyEntry;
import com.controller.keyboard.engine.KeyFunction;
import com.controller.keyboard.engine.KeyboardEngine;
import com.controller.keyboard.engine.KeyboardResult;
import com.controller.keyboard.engine.KeyboardType;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppBridge;

public class KeyboardView2 extends LinearLayout {
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final KeyboardEngine keyboardEngine = new KeyboardEngine();
    /**
     * Intrinsic height of the row divider drawable, read once in the constructor and subtracted
     * once per gap between rows in onMeasure.
     */
    private int dividerHeight;
    /**
     * Row height used when the parent measures with AT_MOST; the constructor replaces this default
     * with the dimension resource.
     */
    private int keyHeight = 135;
    /**
     * Records that the symbol page was opened; FUNC_BACK clears it when returning to the letter
     * layout.
     */
    private Stack<KeyFunction> functionStack = new Stack<>();
    /**
     * Maps each symbol key's text to the code and capital flag handleKey reports; filled by
     * initSymbolMap in the constructor.
     */
    private HashMap<String, SymbolKey> symbolMap = new HashMap<>();
    /**
     * Pixel text sizes: enTextSize is applied to alphanumeric key text and cnTextSize to any other
     * key text.
     */
    private float enTextSize;
    private float cnTextSize;
    /**
     * Copy-on-write so a listener can be added while a callback loop runs; each loop walks a
     * snapshot of the list.
     */
    private final List<KeyboardListener> listeners = new CopyOnWriteArrayList<>();
    private final KeyButtonPool layoutHelper = new KeyButtonPool();
    /**
     * One listener is shared by every pooled button; clicks from views that are not KeyButtons are
     * ignored.
     */
    private final OnClickListener keyClickListener = new OnClickListener() {
        public void onClick(View view) {
            if (!(view instanceof KeyButton)) {
                return;
            }
            KeyEntry keyEntry = ((KeyButton) view).getKeyInfo();
            handleKey(keyEntry);
        }
    };
    /**
     * Pooled copy of the most recent dispatched touch event, recycled each time it is replaced.
     */
    private MotionEvent lastMotionEvent;
    /**
     * Current shift and language state; handleKey updates one and passes both to switchMode, so a
     * mode key keeps the other setting.
     */
    private boolean capitalMode = false;
    private boolean chineseMode = false;


    public KeyboardView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        keyHeight = getResources().getDimensionPixelSize(GamepadResources.DimenRes.lp_keyboard_key_height);
        initSymbolMap();

        setOrientation(LinearLayout.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(context, GamepadResources.DrawableRes.lp_space_vertical);
        // Read before the first onMeasure, which subtracts it for each gap between rows.
        dividerHeight = divider.getIntrinsicHeight();
        setDividerDrawable(divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE); // 行间分割线
        setBackgroundResource(GamepadResources.ColorRes.lp_keyboard_background);
        dividerPaint.setColor(ContextCompat.getColor(context, GamepadResources.ColorRes.lp_keyboard_divider));

        int paddingSize = getResources().getDimensionPixelSize(GamepadResources.DimenRes.lp_keyboard_padding_left);
        int paddingSizeTop = getResources().getDimensionPixelSize(GamepadResources.DimenRes.lp_keyboard_padding_top);
        int paddingSizeRight = getResources().getDimensionPixelSize(GamepadResources.DimenRes.lp_keyboard_padding_right);
        int paddingSizeBottom = getResources().getDimensionPixelSize(GamepadResources.DimenRes.lp_keyboard_padding_bottom);
        setPadding(paddingSize, paddingSizeTop, paddingSizeRight, paddingSizeBottom);

        // 允许子视图绘制在 padding 区域
        setClipChildren(false);
        setClipToPadding(false);

        cnTextSize = getResources().getDimensionPixelSize(GamepadResources.DimenRes.lp_keyboard_key_cn_text_size);
        enTextSize = getResources().getDimensionPixelSize(GamepadResources.DimenRes.lp_keyboard_key_en_text_size);

        // An empty click handler still makes the layout clickable, so touches that land between
        // keys are consumed here rather than by views beneath.
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    /**
     * Dispatches on the key's function: text, space, newline, arrow and language keys become onKey
     * calls to every listener, OK and delete become onConfirm and onDelete, and mode keys reload a
     * layout. Only the number and symbol keys set targetType, which loads its layout after the
     * switch; the others reload through switchMode directly.
     */
    private void handleKey(KeyEntry key) {
        KeyboardType targetType = null;
        switch (key.keyType) {
            case FUNC_OK: {
                for (KeyboardListener listener : listeners) {
                    listener.onConfirm();
                }
                break;
            }
            case FUNC_DELETE: {
                for (KeyboardListener listener : listeners) {
                    listener.onDelete();
                }
                break;
            }
            case GENERAL: {
                // Text containing a space is dropped before any listener hears it.
                if (key.text.contains(" ")) {
                    break;
                }
                for (KeyboardListener listener : listeners) {
                    if (key.text != null) {
                        byte keyCode = 0;
                        byte isCap = 0;

                        // 判断是否是字母
                        if ("abcdefghijklmnopqrstuvwxyz".contains(key.text)) {
                            keyCode = (byte) (key.text.getBytes()[0] - 32);
                            isCap = 0;
                        } else if (".@`~!$%^&,*()-_=+{}\",[];\\\\|:#,<>/?'\"".contains(key.text)) {
                            // 符号
                            isCap = symbolMap.get(key.text).isCap;
                            keyCode = symbolMap.get(key.text).keyCode;
                        } else if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(key.text)) {
                            // A capital reports its own byte, e.g. "A" gives 65 with isCap 1: the
                            // same code as "a", but flagged.
                            keyCode = (byte) key.text.getBytes()[0];
                            isCap = 1;
                        } else {
                            // Any other text reports its first byte unflagged; for "5" that is 53.
                            keyCode = (byte) key.text.getBytes()[0];
                            isCap = 0;
                        }
                        listener.onKey(key.text, keyCode, isCap);
                    }
                }
                break;
            }
            case FUNC_BACK: {

                // Returns to the letter layout for the current capital and Chinese state, then
                // forgets the symbol page.
                switchMode(capitalMode, chineseMode);
                if (functionStack != null) {
                    functionStack.clear();
                }


                break;
            }
            case FUNC_NUMBER: {
                targetType = KeyboardType.KEY_BOARD_NUMBER;
                break;
            }
            case FUNC_SPACE: {
                for (KeyboardListener listener : listeners) {    //   [空格]
                    listener.onKey(key.text, (byte) 32, (byte) 0);
                }
                break;
            }
            case FUNC_NEXT_LINE: {
                for (KeyboardListener listener : listeners) {
                    listener.onKey("换行", (byte) 13, (byte) 0);
                }
                break;
            }
            case FUNC_CN: {
                // The CN key turns Chinese mode off and the EN key turns it on; both send the same
                // label with different codes (11 here, 10 below) and reload the letters while
                // keeping the capital state.
                chineseMode = false;
                for (KeyboardListener listener : listeners) {
                    listener.onKey("中/英", (byte) 11, (byte) 0);
                }
                switchMode(capitalMode, false);
                break;
            }
            case FUNC_EN: {
                for (KeyboardListener listener : listeners) {
                    listener.onKey("中/英", (byte) 10, (byte) 0);
                }
                chineseMode = true;
                switchMode(capitalMode, true);
                break;
            }
            case FUNC_LETTER: {
                // The letter key switches to capitals and the capital key switches back to lower
                // case; the language state is kept.
                capitalMode = true;
                switchMode(true, chineseMode);
                break;
            }
            case FUNC_CAPITAL: {
                capitalMode = false;
                switchMode(false, chineseMode);
                break;
            }
            case FUNC_SYMBOL: {
                // Marks the symbol page so FUNC_BACK can clear it; the symbol layout itself loads
                // after the switch.
                functionStack.push(KeyFunction.FUNC_SYMBOL);
                targetType = KeyboardType.EY_BOARD_SYMBOL;
                break;
            }
            case FUNC_LEFT_ARROW: {
                for (KeyboardListener listener : listeners) {
                    listener.onKey("左箭头", (byte) 37, (byte) 0);
                }
                break;
            }
            case FUNC_RIGHT_ARROW: {
                for (KeyboardListener listener : listeners) {
                    listener.onKey("右箭头", (byte) 39, (byte) 0);
                }
                break;
            }
        }
        // Only the number and symbol keys reach this point with a type set.
        if (targetType != null) {
            loadKeyboard(targetType);
        }
    }

    /**
     * Rebuilds the view from an engine result. It asks the pool for rowCount KeyRow children, sets
     * each row's spacing and width mode, and fills the row with as many KeyButtons as it has
     * entries. Each entry is then bound to the button at the same index. The first row's length
     * serves as the spacing level for every row, so the layout needs at least one row; the casts
     * rely on the pool leaving KeyRow and KeyButton children in those slots.
     */
    private void layoutRows(KeyboardResult data, KeyboardType type) {
        int keyCount = data.layout.get(0).size();
        int rowCount = data.layout.size();

        layoutHelper.setRowCount(this, rowCount, type);
        for (int i = 0; i < rowCount; i++) {
            List<KeyEntry> row = data.layout.get(i);

            KeyRow layout = (KeyRow) getChildAt(i);
            layout.setSpaceLevel(keyCount);
            int rowSize = row.size();
            int count = 0;
            // The number of functional keys in the row selects its width mode.
            for (KeyEntry k : row) {
                if (k.functional)
                    count++;
            }
            layout.setWidthMode(count);

            layoutHelper.populateRow(layout, rowSize, keyClickListener, type);

            int childCount = row.size();
            for (int j = 0; j < childCount; j++) {
                KeyEntry key = row.get(j);
                KeyButton btn = (KeyButton) layout.getChildAt(j);
                btn.bindKey(key);
                // The delete button shows no text. Sizes are applied only during this rebuild, so
                // a later text size change affects buttons from the next load on.
                btn.setText(key.keyType == KeyFunction.FUNC_DELETE ? "" : key.text);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AlphanumericChecker.isAlphanumeric(key.text) ? enTextSize : cnTextSize);
                btn.setEnabled(key.enabled);
            }
        }
    }

    /**
     * Most symbols come in pairs that share one code and differ only by the capital flag: 0 for
     * the unshifted symbol, 1 for the shifted one. The ten symbols from ")" to "(" are all flagged
     * and carry consecutive codes 48 to 57 in the order ) ! @ # $ % ^ & * (.
     */
    private void initSymbolMap() {
        symbolMap.put(";", new SymbolKey((byte) -70, (byte) 0));
        symbolMap.put(":", new SymbolKey((byte) -70, (byte) 1));

        symbolMap.put("+", new SymbolKey((byte) -69, (byte) 1));
        symbolMap.put("=", new SymbolKey((byte) -69, (byte) 0));

        symbolMap.put(",", new SymbolKey((byte) -68, (byte) 0));
        symbolMap.put("<", new SymbolKey((byte) -68, (byte) 1));

        symbolMap.put("-", new SymbolKey((byte) -67, (byte) 0));
        symbolMap.put("_", new SymbolKey((byte) -67, (byte) 1));

        symbolMap.put(".", new SymbolKey((byte) -66, (byte) 0));
        symbolMap.put(">", new SymbolKey((byte) -66, (byte) 1));

        symbolMap.put("/", new SymbolKey((byte) -65, (byte) 0));
        symbolMap.put("?", new SymbolKey((byte) -65, (byte) 1));

        symbolMap.put("`", new SymbolKey((byte) -64, (byte) 0));
        symbolMap.put("~", new SymbolKey((byte) -64, (byte) 1));

        symbolMap.put("[", new SymbolKey((byte) -37, (byte) 0));
        symbolMap.put("{", new SymbolKey((byte) -37, (byte) 1));

        symbolMap.put("\\", new SymbolKey((byte) -36, (byte) 0));
        symbolMap.put("|", new SymbolKey((byte) -36, (byte) 1));

        symbolMap.put("]", new SymbolKey((byte) -35, (byte) 0));
        symbolMap.put("}", new SymbolKey((byte) -35, (byte) 1));

        symbolMap.put("\"", new SymbolKey((byte) -34, (byte) 1));
        symbolMap.put("'", new SymbolKey((byte) -34, (byte) 0));


        symbolMap.put(")", new SymbolKey((byte) 48, (byte) 1));
        symbolMap.put("!", new SymbolKey((byte) 49, (byte) 1));
        symbolMap.put("@", new SymbolKey((byte) 50, (byte) 1));
        symbolMap.put("#", new SymbolKey((byte) 51, (byte) 1));
        symbolMap.put("$", new SymbolKey((byte) 52, (byte) 1));
        symbolMap.put("%", new SymbolKey((byte) 53, (byte) 1));
        symbolMap.put("^", new SymbolKey((byte) 54, (byte) 1));
        symbolMap.put("&", new SymbolKey((byte) 55, (byte) 1));
        symbolMap.put("*", new SymbolKey((byte) 56, (byte) 1));
        symbolMap.put("(", new SymbolKey((byte) 57, (byte) 1));
    }

    /**
     * Focuses the first button of the first row, making it focusable even in touch mode, and tints
     * it blue only if the focus request succeeded. At least one populated row must exist.
     */
    public void requestFirstKeyFocus() {
        KeyButton btn = (KeyButton) ((KeyRow) getChildAt(0)).getChildAt(0);
        btn.setFocusable(true);
        btn.setFocusableInTouchMode(true);
        btn.requestFocus();
        if (btn.isFocused()) {
            btn.setBackgroundColor(Color.BLUE);
        }
    }

    /**
     * Converts the value from the given unit to pixels for alphanumeric keys only; cnTextSize is
     * left unchanged.
     */
    public void setTextSizeDimension(int unit, float value) {
        enTextSize = TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }


    /**
     * Builds the layout for the given type from the engine and rebinds the rows, then focuses the
     * first key unless AppBridge reports that key focus is disabled.
     */
    public void loadKeyboard(KeyboardType type) {
        KeyboardResult result = keyboardEngine.createKeyboard(type);
        layoutRows(result, type);

        try {
            for (KeyboardListener listener : listeners) {
            }
        } catch (Exception ignored) {
        }
        if (!AppBridge.getInstance().isKeyFocusDisabled()) {
            requestFirstKeyFocus();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When a second finger goes down inside the view, the first finger's touch is ended with a
        // synthetic ACTION_UP at the last recorded position. The new pointer is then swallowed, so
        // the key under the first finger gets an up event and the second finger's down reaches no
        // child.
        if (ev.getPointerCount() > 1 && ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            float x2 = ev.getX(ev.getActionIndex());
            float y2 = ev.getY(ev.getActionIndex());
            // The x bound excludes the right edge while the y bound includes the bottom edge; with
            // no recorded event, nothing can be ended and the event is dispatched normally.
            if (lastMotionEvent != null && x2 >= 0 && x2 < getWidth() && y2 >= 0 && y2 <= getHeight()) {
                // Keeps the recorded down time, coordinates and meta state, and uses the recorded
                // event time as the up time.
                MotionEvent mCloneEv = MotionEvent.obtain(lastMotionEvent.getDownTime(), lastMotionEvent.getEventTime(), MotionEvent.ACTION_UP, lastMotionEvent.getX(), lastMotionEvent.getY(), lastMotionEvent.getMetaState());
                super.dispatchTouchEvent(mCloneEv);
                if (mCloneEv != null) {
                    // The synthetic event is returned to the pool once it has been dispatched.
                    mCloneEv.recycle();
                    mCloneEv = null;
                }
                // 多根手指操作时不进行分发事件
                return true;
            }
        }
        // A copy is kept so a later second finger can close this touch.
        if (lastMotionEvent != null) {
            // Recycles the previous copy before obtaining a new one, since obtained events come
            // from a shared pool.
            lastMotionEvent.recycle();
        }
        lastMotionEvent = MotionEvent.obtain(ev);
        return super.dispatchTouchEvent(ev);
    }


    public void addListener(@NonNull KeyboardListener l) {
        listeners.add(l);
    }

    public KeyboardEngine getKeyboardEngine() {
        return keyboardEngine;
    }

    /**
     * Maps the two flags to one of four letter layouts: capital and Chinese give EY_BOARD_CAP_CN,
     * while neither gives EY_BOARD_LETTER_EN. It does not store the flags; handleKey sets
     * capitalMode and chineseMode itself.
     */
    public void switchMode(boolean capital, boolean chinese) {

        loadKeyboard(capital ?
                (chinese ? KeyboardType.EY_BOARD_CAP_CN : KeyboardType.EY_BOARD_CAP_EN) :
                (chinese ? KeyboardType.EY_BOARD_LETTER_CN : KeyboardType.EY_BOARD_LETTER_EN));
        if (!AppBridge.getInstance().isKeyFocusDisabled()) {
            requestFirstKeyFocus();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The strip is drawn after super so it sits over the background; it is 2 pixels tall and
        // spans the full width.
        super.onDraw(canvas);
        // 绘制一条简约线
        canvas.drawRect(0, 0, getWidth(), 2, dividerPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSizeIn = MeasureSpec.getSize(heightMeasureSpec);
        int height = heightMeasureSizeIn;

        int childCount = getChildCount(); // 几行
        if (heightMeasureMode == MeasureSpec.AT_MOST) {
            // With 4 rows, keyHeight 135, dividerHeight 2 and padding 10 top and 10 bottom, the
            // height is 540 + 6 + 20 = 566, and each row is fixed at 135.
            height = childCount * keyHeight + (childCount - 1) * dividerHeight + getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).getLayoutParams().height = keyHeight;
            }
        } else if (heightMeasureMode == MeasureSpec.EXACTLY) {
            if (childCount > 0) {
                // The exact height is shared evenly after padding and dividers; with 566, padding
                // 20 and 3 dividers of 2, each of 4 rows gets 540 / 4 = 135, and any remainder
                // from the integer division is dropped.
                int availableHeight = height - getPaddingTop() - getPaddingBottom() - (childCount - 1) * dividerHeight;
                int averageHeight = availableHeight / childCount;
                for (int i = 0; i < childCount; i++) {
                    getChildAt(i).getLayoutParams().height = averageHeight;
                }
            }
        }

        // Whatever the mode, super sees an exact height; under UNSPECIFIED the incoming size is
        // passed through and row heights are left as they were.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setENTextSize(float value) {
        // Takes the size in scaled pixels.
        setTextSizeDimension(TypedValue.COMPLEX_UNIT_SP, value);
    }

}
