/*
 * Builds a vertical keyboard of rows from layouts supplied by KeyboardEngine and turns key clicks
 * into KeyboardListener callbacks. showKeyboard fetches the layout for a mode, and layoutKeys
 * fills the KeyRowView children prepared by KeyboardLayoutHelper with KeyView keys that share
 * keyClickListener. A click reaches handleKey, which either notifies every listener with a label,
 * a code byte and a modifier byte, or changes the layout through switchMode or showKeyboard.
 * letterMode and chineseMode hold the current case and language, so they carry over between layout
 * switches. onMeasure gives rows a fixed or evenly divided height, and dispatchTouchEvent sends an
 * up for the previous event when a second finger goes down.
 */
package com.draletro.play.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.draletro.play.R;
import com.draletro.play.input.keyboard.KeyboardMode;
import com.draletro.play.input.keyboard.KeyType;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.KeyCode;
import unnamed.KeyItem;
import unnamed.KeyRowView;
import unnamed.KeyboardEngine;
import unnamed.KeyboardLayout;
import unnamed.KeyboardLayoutHelper;
import unnamed.KeyboardListener;
import unnamed.Logger2;
import unnamed.StringUtils;

public class KeyboardView extends LinearLayout {
  private static final String TAG = "KeyboardView";
  /**
   * 发送输入数据
   */
  private final List<KeyboardListener> listeners;
  /**
   * Paints the 2 px line that onDraw draws across the top edge.
   */
  private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
  // 键盘布局
  private final KeyboardEngine keyboardEngine = new KeyboardEngine();
  /**
   * 按钮高度
   */
  private int keyHeight = 135;
  /**
   * layoutKeys gives a key enTextSize when StringUtils.isEnglish reports its text as English, and
   * cnTextSize otherwise.
   */
  private float cnTextSize;
  private float enTextSize;
  // 行距
  private int dividerHeight;
  /**
   * A private copy of the most recently dispatched event, recycled before it is replaced;
   * dispatchTouchEvent builds its synthetic up event from it.
   */
  private MotionEvent lastTouchEvent;
  // 为true时显示大写键盘
  private boolean letterMode = false;
  // 中英文
  private boolean chineseMode = false;
  /**
   * Pushed when the symbol layout opens and cleared by the back key.
   */
  private Stack<KeyType> keyTypeStack = new Stack<>();
  /**
   * Shared by every key through prepareKeys; clicks from views other than KeyView are ignored.
   */
  private final View.OnClickListener keyClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (!(v instanceof KeyView)) {
        return;
      }
      final KeyItem key = ((KeyView) v).getKeyInfo();
      handleKey(key);
    }
  };

  /**
   * Maps a symbol's text to the code and modifier bytes that handleKey sends; paired symbols such
   * as ";" and ":" share a code and differ only in the modifier, 0 or 1.
   */
  private HashMap<String, KeyCode> symbolCodes = new HashMap<>();

  // 符号 -> 键码及组合标志
  private void initSymbolMap() {
    symbolCodes.put(";", new KeyCode((byte) -70, (byte) 0));
    symbolCodes.put(":", new KeyCode((byte) -70, (byte) 1));
    symbolCodes.put("+", new KeyCode((byte) -69, (byte) 1));
    symbolCodes.put("=", new KeyCode((byte) -69, (byte) 0));
    symbolCodes.put(",", new KeyCode((byte) -68, (byte) 0));
    symbolCodes.put("<", new KeyCode((byte) -68, (byte) 1));
    symbolCodes.put("-", new KeyCode((byte) -67, (byte) 0));
    symbolCodes.put("_", new KeyCode((byte) -67, (byte) 1));
    symbolCodes.put(".", new KeyCode((byte) -66, (byte) 0));
    symbolCodes.put(">", new KeyCode((byte) -66, (byte) 1));
    symbolCodes.put("/", new KeyCode((byte) -65, (byte) 0));
    symbolCodes.put("?", new KeyCode((byte) -65, (byte) 1));
    symbolCodes.put("`", new KeyCode((byte) -64, (byte) 0));
    symbolCodes.put("~", new KeyCode((byte) -64, (byte) 1));
    symbolCodes.put("[", new KeyCode((byte) -37, (byte) 0));
    symbolCodes.put("{", new KeyCode((byte) -37, (byte) 1));
    symbolCodes.put("\\", new KeyCode((byte) -36, (byte) 0));
    symbolCodes.put("|", new KeyCode((byte) -36, (byte) 1));
    symbolCodes.put("]", new KeyCode((byte) -35, (byte) 0));
    symbolCodes.put("}", new KeyCode((byte) -35, (byte) 1));
    symbolCodes.put("\"", new KeyCode((byte) -34, (byte) 1));
    symbolCodes.put("'", new KeyCode((byte) -34, (byte) 0));
    symbolCodes.put(")", new KeyCode((byte) 48, (byte) 1));
    symbolCodes.put("!", new KeyCode((byte) 49, (byte) 1));
    symbolCodes.put("@", new KeyCode((byte) 50, (byte) 1));
    symbolCodes.put("#", new KeyCode((byte) 51, (byte) 1));
    symbolCodes.put("$", new KeyCode((byte) 52, (byte) 1));
    symbolCodes.put("%", new KeyCode((byte) 53, (byte) 1));
    symbolCodes.put("^", new KeyCode((byte) 54, (byte) 1));
    symbolCodes.put("&", new KeyCode((byte) 55, (byte) 1));
    symbolCodes.put("*", new KeyCode((byte) 56, (byte) 1));
    symbolCodes.put("(", new KeyCode((byte) 57, (byte) 1));
  }

  public KeyboardView(Context context) {
    super(context);
    listeners = new CopyOnWriteArrayList<>();
  }

  public KeyboardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    listeners = new CopyOnWriteArrayList<>();
    // Only this constructor reads the key height, divider, padding, text sizes and symbol table
    // from resources.
    keyHeight = getResources().getDimensionPixelSize(R.dimen.lp_keyboard_key_height);
    // 初始化符号数据
    initSymbolMap();
    setOrientation(LinearLayout.VERTICAL);

    final Drawable divider = ContextCompat.getDrawable(context, R.drawable.lp_space_vertical);
    // The divider height is used by onMeasure to account for the gaps between rows.
    this.dividerHeight = divider.getIntrinsicHeight();
    this.setDividerDrawable(divider);
    this.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

    this.setBackgroundResource(R.color.lp_keyboard_background);
    this.dividerPaint.setColor(ContextCompat.getColor(context, R.color.lp_keyboard_divider));

    this.setPadding(
      this.getResources().getDimensionPixelSize(R.dimen.lp_keyboard_padding_left),
      this.getResources().getDimensionPixelSize(R.dimen.lp_keyboard_padding_top),
      this.getResources().getDimensionPixelSize(R.dimen.lp_keyboard_padding_right),
      this.getResources().getDimensionPixelSize(R.dimen.lp_keyboard_padding_bottom));
    // Disabling clipping lets keys draw outside their own rows and into the padding.
    this.setClipChildren(false);
    this.setClipToPadding(false);

    this.cnTextSize =
      this.getResources().getDimensionPixelSize(R.dimen.lp_keyboard_key_cn_text_size);
    this.enTextSize =
      this.getResources().getDimensionPixelSize(R.dimen.lp_keyboard_key_en_text_size);

    // Setting a listener makes the layout clickable, so touches that land between keys are
    // consumed here.
    this.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View v) {
      }
    });
  }

  public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    listeners = new CopyOnWriteArrayList<>();
  }

  // 处理键盘动作
  private void handleKey(KeyItem keyInfo) {
    // Key actions send callbacks in the order listeners were added; the copy-on-write list lets a
    // listener be added while this loop runs.
    switch (keyInfo.type) {
      case FUNC_DELETE:
        for (KeyboardListener listener : listeners) {
          listener.onDelete();
        }
        break;
      case FUNC_LEFT_ARROW:
        for (KeyboardListener listener : listeners) {
          listener.onKey("左箭头", (byte) 37, (byte) 0);
        }
        break;
      case FUNC_RIGHT_ARROW:
        for (KeyboardListener listener : listeners) {
          listener.onKey("右箭头", (byte) 39, (byte) 0);
        }
        break;
      case FUNC_SYMBOL:
        // 切换到符号状态
        keyTypeStack.push(KeyType.FUNC_SYMBOL);
        showKeyboard(KeyboardMode.EY_BOARD_SYMBOL);
        break;
      case FUNC_SPACE:
        for (KeyboardListener listener : listeners) {
          listener.onKey(keyInfo.text, (byte) 32, (byte) 0);
        }

        break;
      case FUNC_BACK:
        // Back restores the letter layout for the current case and language, then forgets the
        // symbol entry.
        switchMode(letterMode, this.chineseMode);
        if (keyTypeStack != null) {
          keyTypeStack.clear();
        }
        break;
      case FUNC_EN:
        for (KeyboardListener listener : listeners) {
          listener.onKey("中/英", (byte) 10, (byte) 0);
        }

        // FUNC_EN sends code 10 and turns chineseMode on, while FUNC_CN below sends code 11 and
        // turns it off; either way the letter layout is rebuilt.
        this.chineseMode = true;
        switchMode(letterMode, this.chineseMode);
        break;
      case FUNC_CN:
        this.chineseMode = false;

        for (KeyboardListener listener : listeners) {
          listener.onKey("中/英", (byte) 11, (byte) 0);
        }

        switchMode(letterMode, this.chineseMode);
        break;
      case FUNC_CAPITAL:
        // FUNC_CAPITAL shows the lowercase letter layout and FUNC_LETTER the capital one;
        // letterMode is updated to match.
        switchMode(false, this.chineseMode);

        letterMode = false;
        break;
      case FUNC_LETTER:
        switchMode(true, this.chineseMode);
        letterMode = true;
        break;
      case FUNC_OK:
        for (KeyboardListener listener : listeners) {
          listener.onConfirm();
        }

        break;
      case FUNC_NUMBER:
        showKeyboard(KeyboardMode.KEY_BOARD_NUMBER);
        break;
      case FUNC_NEXT_LINE:
        for (KeyboardListener listener : listeners) {
          listener.onKey("换行", (byte) 13, (byte) 0);
        }

        break;
      case GENERAL:
        // Text containing a space produces no callback.
        if (keyInfo.text.contains(" ")) {
          return;
        }
        for (KeyboardListener listener : listeners) {
          if (keyInfo.text != null) {

            byte funcCode;
            byte catalog;

            // 小写字母
            if ("abcdefghijklmnopqrstuvwxyz".contains(keyInfo.text)) {
              funcCode = (byte) (keyInfo.text.getBytes()[0] - 32);
              catalog = 0;
            }
            // 符号查表
            else if (".@`~!$%^&,*()-_=+{}\",[];\\\\|:#,<>/?\'\"".contains(keyInfo.text)) {
              // Both bytes come from symbolCodes, so "?" sends the same code as "/" with modifier
              // 1 instead of 0.
              funcCode = symbolCodes.get(keyInfo.text).code;
              catalog = symbolCodes.get(keyInfo.text).modifier;
            }
            // 大写字母表里的
            else if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(keyInfo.text)) {
              // An uppercase letter is sent as its own byte with modifier 1, so "A" gives 65 and
              // 1.
              funcCode = keyInfo.text.getBytes()[0];
              catalog = 1;
            }
            // 数字，中文字符
            else {
              // Other text, such as a digit or a Chinese character, is sent as its first byte in
              // the platform default encoding with modifier 0; "5" gives 53.
              funcCode = keyInfo.text.getBytes()[0];
              catalog = 0;
            }

            listener.onKey(keyInfo.text, funcCode, catalog);


          }
        }
        break;
    }
  }

  // 布局键盘
  private void layoutKeys(final KeyboardLayout layout, KeyboardMode modeType) {
    // Every row is given the first row's key count as its column count.
    final int maxColumnCount = layout.rows.get(0).size();
    final int rowSize = layout.rows.size();
    layoutHelper.prepareRows(this, rowSize, modeType);
    // 布局按键
    for (int i = 0; i < rowSize; i++) {
      final List<KeyItem> row = layout.rows.get(i);
      final KeyRowView keyRow = (KeyRowView) this.getChildAt(i);
      keyRow.setColumnCount(maxColumnCount);

      // The row is told how many of its keys are spaces before its key views are prepared.
      int spaceCount = 0;
      final int keySize = row.size();
      for (final KeyItem key : row) {
        if (key.isSpace) {
          spaceCount++;
        }
      }
      keyRow.setSpaceCount(spaceCount);
      layoutHelper.prepareKeys(keyRow, keySize, keyClickListener, modeType);
      for (int j = 0, l = row.size(); j < l; j++) {
        final KeyItem keyInfo = row.get(j);
        final KeyView keyView = (KeyView) keyRow.getChildAt(j);
        keyView.setKeyInfo(keyInfo);
        // The delete key shows no text because KeyView draws an icon for it.
        keyView.setText(keyInfo.type == KeyType.FUNC_DELETE ? "" : keyInfo.text);
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, StringUtils.isEnglish(keyInfo.text)
          ? enTextSize
          : cnTextSize);
        // Each key's enabled flag comes from the layout; KeyView tracks its pressed state only
        // while it is enabled.
        keyView.setEnabled(keyInfo.enabled);
      }
    }
  }

  private final KeyboardLayoutHelper layoutHelper = new KeyboardLayoutHelper();

  // 设置英文字体大小
  public void setENTextSize(final float size) {
    this.applyTextSize(TypedValue.COMPLEX_UNIT_SP, size);
  }

  // 设置大小
  public void applyTextSize(final int unit, final float size) {
    // Only enTextSize changes, and keys pick up the new size the next time layoutKeys runs; 16 sp
    // at a scaled density of 2 gives 32 px.
    this.enTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
  }

  public void addListener(@NonNull final KeyboardListener keyboardListener) {
    this.listeners.add(keyboardListener);
  }

  /**
   * 布局键盘
   *
   * @param keyType 键盘类型
   */
  public void showKeyboard(final KeyboardMode keyType) {
    // Every layout change goes through here, so the key views are refilled from the engine's
    // layout on each switch.
    final KeyboardLayout layout = this.keyboardEngine.getLayout(keyType);
    this.layoutKeys(layout, keyType);
    try {
      for (KeyboardListener listener : listeners) {
      }
    } catch (final Exception e) {
      Logger2.error(TAG, "On keyboard changed:" + e.getMessage());
    }
  }

  public void switchMode(boolean letterMode, boolean zh) {
    KeyboardMode mode;
    if (letterMode) {
      // Capital or lowercase letters combine with Chinese or English to choose one of four letter
      // layouts.
      mode = zh ? KeyboardMode.EY_BOARD_CAP_CN : KeyboardMode.EY_BOARD_CAP_EN;
    } else {
      mode = zh ? KeyboardMode.EY_BOARD_LETTER_CN : KeyboardMode.EY_BOARD_LETTER_EN;
    }
    showKeyboard(mode);
  }

  // 多指按下时，先为上一个事件补发抬起事件
  @Override
  public boolean dispatchTouchEvent(final MotionEvent event) {
    // When a second finger goes down inside the view, the previous event is finished with an up so
    // the key under the first finger can complete its click.
    if (event.getPointerCount() > 1 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
      final float x = event.getX(event.getActionIndex());
      final float y = event.getY(event.getActionIndex());
      if (this.lastTouchEvent != null) {
        if (x >= 0 && x < this.getWidth() && y >= 0 && y <= this.getHeight()) {
          // The synthetic up reuses the down time, event time, position and meta state of the last
          // recorded event.
          final MotionEvent upEv = MotionEvent
            .obtain(this.lastTouchEvent.getDownTime(), this.lastTouchEvent.getEventTime(), MotionEvent.ACTION_UP,
              this.lastTouchEvent.getX(), this.lastTouchEvent.getY(), this.lastTouchEvent.getMetaState());
          super.dispatchTouchEvent(upEv);
          if (upEv != null) {
            upEv.recycle();
          }
          // Returning here means the pointer-down itself is not dispatched to children and
          // lastTouchEvent is not replaced.
          return true;
        }
      }
    }
    if (this.lastTouchEvent != null) {
      this.lastTouchEvent.recycle();
    }
    // A copy is kept because the system may reuse the event object after dispatch.
    this.lastTouchEvent = MotionEvent.obtain(event);
    return super.dispatchTouchEvent(event);
  }

  public KeyboardEngine getKeyboardEngine() {
    return this.keyboardEngine;
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(0f, 0f, this.getWidth(), 2f, this.dividerPaint);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    final int rowSize = this.getChildCount();
    if (heightMode == MeasureSpec.AT_MOST) {
      // With no fixed height, rows use keyHeight; 4 rows of 135 px, 2 px dividers and 10 px top
      // and bottom padding give 540 + 6 + 20 = 566.
      height = this.keyHeight * rowSize + (rowSize - 1) * this.dividerHeight + this.getPaddingTop() + this
        .getPaddingBottom();
      for (int i = 0; i < rowSize; i++) {
        this.getChildAt(i).getLayoutParams().height = this.keyHeight;
      }
    } // 指定大小
    else if (heightMode == MeasureSpec.EXACTLY) {
      if (rowSize > 0) {
        // With a fixed height, the space left after padding and dividers is split evenly; 600 px,
        // 20 px of padding, 2 px dividers and 4 rows give (600 - 20 - 6) / 4 = 143 px per row.
        final int rowHeight = (height - this.getPaddingTop() - this
          .getPaddingBottom() - this.dividerHeight * (rowSize - 1)) / rowSize;
        for (int i = 0; i < rowSize; i++) {
          this.getChildAt(i).getLayoutParams().height = rowHeight;
        }
      }
    }
    // The computed height is passed on as exact, so the superclass lays out the rows at that
    // height.
    super
      .onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }


}
