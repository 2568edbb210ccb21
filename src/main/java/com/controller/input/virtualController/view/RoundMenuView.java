/*
 * Draws a round button that, when touched near its centre, opens a ring of sectors, one per
 * CombineKeyEntity, and reports the sector under the finger when it lifts. A down inside
 * tapRadius, outside edit-handle mode, calls onPress on listeners, arms the hold timer and opens
 * the menu; a down outside that circle calls onRelease at once and returns false. Moves outside
 * tapRadius set selectedIndex through sectorAt, and the release closes the menu, calls onRelease
 * and hands a chosen index to the menu listener. Drawing and hit tests rely on the radii and
 * rectangles built in onSizeChanged and on the sweep angle set by setList.
 */
package com.controller.input.virtualController.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.draletro.play.binding.input.virtualController.entity.CombineKeyEntity;
import com.controller.input.virtualController.entity.VirtualEntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RoundMenuView extends VirtualControllerElement implements DragCallback {
    private Callback2 editListener; // 一个外部 Callback 实参
    /**
     * Sector alpha; initPaints replaces the initial 255 with 114 before any drawing.
     */
    private int alpha2 = 255;
    private Paint centerTextPaint;//圆中心的字符的画笔
    private String iconNormal = null;//普通状态图标资源名
    private String iconPressed = null;//按下状态的图标资源名
    private String iconOverlay = null;//点亮图标
    private boolean pressed = false;
    /**
     * View-local centre, compared with MotionEvent getX/getY; the drawing code uses a translated
     * canvas instead.
     */
    private float centerX;
    private float centerY;
    private float radius;

    private float textSize = 20;
    private RectF outerRect;
    private RectF innerRect;

    private Paint sectorPaint;
    private Paint pathTextPaint;
    /**
     * Zero-based sector under the finger, or -1 when none is chosen.
     */
    private int selectedIndex = -1;
    /**
     * Rebuilt in every drawSectors call; drawLabels reads them by index, so sectors must be drawn
     * before labels.
     */
    private ArrayList<Path> sectorPaths ;
    private Paint releasePaint;
    private List<CombineKeyEntity> entries = new ArrayList<>() ;
    private float downX;
    private float downY;
    /**
     * Integer result of 360 divided by the entry count, e.g. 7 entries give 51.
     */
    private float sweepAngle;
    /**
     * Touches within this distance of the centre open the menu and never change the selection.
     */
    private float tapRadius;
    private boolean menuVisible;
    private List<TextKeyView.KeyPressListener> keyListeners = new ArrayList<>();//按键监听器
    private String text = "";
    private long holdDelayMillis = 3000; // 点击维持时长，默认3秒
    private Timer holdTimer = null;
    private RoundMenuHoldTask holdTask = null;
    private TextKeyView.OnItemSelectedListener menuListener;
    private final Paint borderPaint;  // 无背景图时的边框和文字画笔

    public RoundMenuView(GamepadState gamepadState, int id, int key_type, Context context, int alpha) {
        super(gamepadState, context,id);
        this.context = context;
        borderPaint = new Paint();
        initPaints();
    }

    private void initPaints() {
        alpha2 = 114;
        sectorPaint = new Paint();
        // 设置正常状态的颜色
        sectorPaint.setColor(Color.BLACK);
        sectorPaint.setAlpha(alpha2);
        sectorPaint.setStyle(Paint.Style.FILL);

        pathTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathTextPaint.setColor(Color.WHITE);
        pathTextPaint.setStrokeWidth(3f);
        pathTextPaint.setTextAlign(Paint.Align.CENTER);

        sectorPaths = new ArrayList<>();

        releasePaint = new Paint();
        centerTextPaint = new Paint();
        centerTextPaint.setColor(Color.WHITE);
        // Runs while the view still has zero width, so the border text size is only useful after
        // onSizeChanged calls it again.
        applyBorderTextSize();
        centerTextPaint.setStyle(Paint.Style.FILL);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void applyBorderTextSize() {
        // Longer text gets a smaller size tier (4+, 3, 2, otherwise 1 or 0 characters). This runs
        // in the constructor and again on each size change, so it uses the current width and text.
        if (this.text != null && this.text.length() >= 4) {
            this.borderPaint.setTextSize(percentOf(getWidth(), 14));
        } else if (this.text != null && this.text.length() >= 3) {
            this.borderPaint.setTextSize(percentOf(getWidth(), 17));
        } else if (this.text != null && this.text.length() >= 2) {
            this.borderPaint.setTextSize(percentOf(getWidth(), 19));
        } else {
            this.borderPaint.setTextSize(percentOf(getWidth(), 25));
        }
    }

    private void drawSectors(Canvas canvas) {
        // 每次绘制重新生成扇形路径
        sectorPaths.clear();
        // Angles start at the positive x axis and grow clockwise on screen; each wedge's start
        // advances by sweepAngle.
        float rotate = 0;
        for (int i = 1; i <= entries.size(); i++) {
            // i counts from 1 while selectedIndex counts from 0, hence the +1.
            if ((selectedIndex + 1) == i) {
                sectorPaint.setColor(Color.BLUE);
            } else {
                sectorPaint.setColor(Color.BLACK);
            }
            sectorPaint.setAlpha(alpha2);
            float curSweep;
            Path path = new Path();
            if (i != entries.size()) {
                curSweep = sweepAngle;
                // The label path is an arc on the smaller innerRect, so names run along a circle
                // inside the wedges.
                path.addArc(innerRect, rotate, curSweep);
                sectorPaths.add(path);
                canvas.drawArc(outerRect, rotate, curSweep, true, sectorPaint);
            } else {
                // The last wedge takes what integer rounding left over, e.g. 7 entries: 360 - 51 *
                // 6 = 54 degrees.
                curSweep = 360 - sweepAngle * (entries.size() - 1);
                path.addArc(innerRect, rotate, curSweep);
                sectorPaths.add(path);
                canvas.drawArc(outerRect, rotate, curSweep, true, sectorPaint);
            }
            rotate += sweepAngle;
        }
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < entries.size(); i++) {
            Path path = sectorPaths.get(i);
            canvas.drawTextOnPath(entries.get(i).name, path, 0, 0, pathTextPaint);
        }
    }

    /**
     * 绘制中心按键图标和文字
     */
    private void drawIcons(Canvas canvas, int alpha) {
        Drawable iconSelect = null;
        Drawable pressedDrawable = null;
        Drawable textDrawable = null;
        // The outer catch also covers the fallback lookups and the overlay lookup, which have no
        // guard of their own; any failure there leaves the drawable null.
        try {
            // 尝试加载普通背景图
            if (iconNormal != null && iconNormal.length() > 0&&!isUrl(iconNormal)) {
                try {
                    int resId = context.getResources().getIdentifier(iconNormal, "drawable", context.getPackageName());
                    iconSelect = context.getResources().getDrawable(resId);
                } catch (Exception ignore) {
                }
                // 如果普通背景图加载失败，使用默认背景图
                if (iconSelect == null) {
                    int resId = context.getResources().getIdentifier(bgResName, "drawable", context.getPackageName());
                    iconSelect = context.getResources().getDrawable(resId);
                }
            }

            // 尝试加载资源按下背景图
            if (iconPressed != null && iconPressed.length() > 0&&!isUrl(iconPressed)) {
                try {
                    int resId = context.getResources().getIdentifier(iconPressed, "drawable", context.getPackageName());
                    pressedDrawable = context.getResources().getDrawable(resId);
                } catch (Exception ignore) {
                }
                if (pressedDrawable == null) {
                    // 如果按下背景图加载失败，使用默认高亮背景图
                    int resId = context.getResources().getIdentifier(highlightBgResName, "drawable", context.getPackageName());
                    pressedDrawable = context.getResources().getDrawable(resId);
                }
            }

            // 尝试加载文字覆盖图
            if (this.iconOverlay != null && this.iconOverlay.length() > 0&&!isUrl(iconOverlay)) {
                int resId = context.getResources().getIdentifier(iconOverlay, "drawable", context.getPackageName());
                textDrawable = context.getResources().getDrawable(resId);
            }
        } catch (Exception ignore) {
        }
        // 绘制
        Drawable bg = pressed ? pressedDrawable : iconSelect;
        Paint.FontMetricsInt fontMetrics = this.centerTextPaint.getFontMetricsInt();
        if (bg != null) {
            bg.setAlpha(alpha);
            // The canvas origin is the view centre here, so the icon spans the middle half, e.g.
            // width 200 gives -50 to 50.
            bg.setBounds(-getWidth() / 4, -getHeight() / 4, getWidth() / 4, getHeight() / 4);
            bg.draw(canvas);
            if (this.text != null && this.text.length() > 0) {
                this.centerTextPaint.setAlpha(alpha);
                canvas.drawText(this.text, 0, -(fontMetrics.bottom + fontMetrics.top) / 2, this.centerTextPaint);
            } else if (textDrawable != null) {
                int textWidth = textDrawable.getIntrinsicWidth() / 2;
                int textHeight = textDrawable.getIntrinsicHeight() / 2;
                textDrawable.setBounds(-textWidth, -textHeight, textWidth, textHeight);
                textDrawable.draw(canvas);
            }
        } else {
            // With no background the whole view is outlined, inset by the stroke width, and the
            // text is centred on the origin.
            float width = borderPaint.getStrokeWidth();

            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(width - getWidth() / 2, width - getHeight() / 2, getWidth() / 2 - width,
                    getHeight() / 2 - width, borderPaint);
            borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            borderPaint.setStrokeWidth(getDefaultStrokeWidth()/2);
            borderPaint.setAlpha(alpha);
            canvas.drawText(this.text, 0, -(fontMetrics.bottom + fontMetrics.top) / 2, borderPaint);
        }
    }

    @Override
    public void drawContent(Canvas canvas, int alpha) {
        // 清除背景
        canvas.drawColor(Color.TRANSPARENT);
        // 将画布中心点移到View的中心（移动坐标系）
        canvas.translate(this.getWidth() / 2, this.getHeight() / 2);
        // A closed menu shows only the centre icon.
        if (!menuVisible) {
            drawIcons(canvas, alpha);
            return;
        }
        // An open menu with no entries draws nothing, not even the centre icon.
        if (entries.size() == 0) {
            return;
        }
        // 绘制扇形
        drawSectors(canvas);
        // 绘制按钮文字
        drawLabels(canvas);
        // 绘制中心icon等
        drawIcons(canvas, alpha);
    }

    public String getText() {
        return this.text;
    }

    @Override
    public boolean handleTouch(MotionEvent e) {
        float l = getX();
        float x = e.getX();
        float t = getY();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isEditable()) {
                    this.dragListener.onTouch(this, e);
                } else {
                    // Distance is measured in view-local coordinates against the centre set in
                    // onSizeChanged.
                    double distance = Math.sqrt(Math.pow(e.getX() - centerX, 2) + Math.pow(e.getY() - centerY, 2));
                    if (distance <= tapRadius) {
                        return true;
                    }
                    // 手势移动时自动选中扇形
                    selectedIndex = sectorAt(e.getX(), e.getY());
                    pressed = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:// 多指触点按下
                downX = this.getX();
                downY = this.getY();
                float rawX2 = e.getRawX();
                float rawY2 = e.getRawY();
                if (isEditable()) {
                    this.dragListener.onTouch(this, e);
                }
                setPressed(true);
                // 仅在非编辑模式下处理长按和扇形交互
                if (!VirtualEntityManager.getInstance().isInEditHandleMode()) {
                    startHold();
                    double distance = Math.sqrt(Math.pow(e.getX() - centerX, 2) + Math.pow(e.getY() - centerY, 2));
                    // Only a down inside the tap circle opens the menu; outside it, stopHold
                    // immediately follows the onPress sent by startHold and the touch is not
                    // taken.
                    if (distance <= tapRadius) {
                        menuVisible = true;
                    } else {
                        stopHold();
                        return false;
                    }
                }
                pressed = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with the view moved less than 5 px on both axes counts as a tap and
                // opens the edit callback.
                if (isEditable() && this.editListener != null && Math.abs(this.getX() - this.downX) < 5.0F && Math.abs(this.getY() - this.downY) < 5.0F) {
                    this.editListener.onEvent();
                }
                setPressed(false);
                pressed = false;
                if (!VirtualEntityManager.getInstance().isInEditHandleMode()) {
                    stopHold();
                }
                if (isEditable()) {
                    this.dragListener.onTouch(this, e);
                }
                // 非编辑模式下收起菜单并回调选中项
                if (!isEditable()) {
                    menuVisible = false;
                    this.releasePaint.setColor(Color.BLACK);
                    this.releasePaint.setAlpha(alpha2);
                    // 无论是否松开，取消时也恢复初始状态
                    invalidate();
                    // A set selection calls menuListener without a null check, so
                    // setOnRoundMenuUplistener must come first.
                    if (selectedIndex != -1) {
                        this.menuListener.onItemSelected(selectedIndex);
                    }
                }
                // Cleared on every release, edit mode included, so the next gesture starts with no
                // selection.
                selectedIndex = -1; // 重置选中状态
                return true;
        }
        return true;
    }

    public void addKeyListener(TextKeyView.KeyPressListener listener) {
        this.keyListeners.add(listener);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Math.min(w, h) / 2 is integer division before scaling, e.g. 200 x 161 gives 80 * 0.9 =
        // 72; tapRadius is then 24 and the label arc radius 72 / 7 * 5, about 51.4.
        this.radius = Math.min(w, h) / 2 * 0.9f;
        this.tapRadius = radius / 3;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        outerRect = new RectF(-radius, -radius, radius, radius);
        innerRect = new RectF(-radius / 7 * 5, -radius / 7 * 5, radius / 7 * 5, radius / 7 * 5);
        // Label text scales with the ring, a fifth of the radius.
        textSize = radius / 5;
        pathTextPaint.setTextSize(textSize);
        applyBorderTextSize();
    }

    /**
     * 设置图标
     *
     * @param normal      普通状态
     * @param pressed     按下状态
     * @param iconOverlay 覆盖图标
     */
    public void setIcons(String normal, String pressed, String iconOverlay) {
        this.iconNormal = normal;
        this.iconPressed = pressed;
        this.iconOverlay = iconOverlay;
        invalidate();
    }

    /**
     * Example with 4 entries (90 degrees each): a point straight below the centre gives 90 degrees
     * and index 1; straight above gives -90, turned into 270 and index 3. With no entries the
     * sweep is 0, the division yields Infinity or NaN, and the min with -1 returns -1.
     */
    public int sectorAt(float x, float y) {
        // 计算点击点与圆心的夹角（弧度）
        double angle = Math.atan2(y - centerY, x - centerX);
        // 转为角度并调整到0-360范围（含第一象限到第四象限校正）
        int degrees = (int) (Math.abs(angle) * 180 / Math.PI);
        int positiveDegrees = angle < 0 ? 360 - degrees : degrees;
        // 计算点击的扇形索引（假设扇形按顺时针从0°开始）
        return Math.min((int) (positiveDegrees / sweepAngle), entries.size() - 1);
    }

    public void setEditListener(VirtualControllerElement.Callback2 listener) {
        this.editListener = listener;
    }

    public void setList(List<CombineKeyEntity> list) {
        // A null list keeps the current entries; an empty one leaves sweepAngle at its previous
        // value.
        if(list != null) {
            this.entries = list;
        }
        if(entries.size() != 0) {
            // Integer division, so the remainder goes to the last wedge drawn by drawSectors.
            this.sweepAngle = 360 / entries.size();
        }
    }

    public void setOnRoundMenuUplistener(TextKeyView.OnItemSelectedListener menuUpListener) {
        this.menuListener = menuUpListener;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    // 维持按下定时任务
    public class RoundMenuHoldTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread, so onHold listeners are not called on the UI
            // thread.
            RoundMenuView.this.onHoldFired();
        }
    }

    // 启动按下定时器
    private void startHold() {
        // onPress is sent before the countdown starts; a prior Timer is cancelled so only one hold
        // is pending.
        for (TextKeyView.KeyPressListener listener : keyListeners) {
            listener.onPress();
        }
        if (holdTimer != null) {
            holdTimer.cancel();
        }
        holdTimer = new Timer();
        holdTask = new RoundMenuHoldTask();
        holdTimer.schedule(holdTask, holdDelayMillis);
    }

    // 定时器触发回调
    private void onHoldFired() {
        // 这里可以触发维持按下的逻辑
        for (TextKeyView.KeyPressListener listener : keyListeners) {
            listener.onHold();
        }
    }

    // 停止按下定时器
    private void stopHold() {
        // onRelease is sent on every stop, whether or not onHold has fired.
        for (TextKeyView.KeyPressListener listener : keyListeners) {
            listener.onRelease();
        }
        if (holdTimer != null) {
            holdTimer.cancel();
        }
        if (holdTask != null) {
            holdTask.cancel();
        }
    }

    @Override
    public void onDragEnd(int offsetX, int offsetY) {
        // The cast requires MarginLayoutParams; copying the dragged position into the margins
        // keeps it through later layout passes.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        layoutParams.setMargins(this.getLeft(), this.getTop(), 0, 0);
        this.setLayoutParams(layoutParams);
        this.dragListener.notifyPosition(this, this.getLeft(), getTop());
    }

    @Override
    public void onDragMove(int offsetX, int offsetY) {
        // Moves the view by the offset without touching layout params, so the move is only kept
        // once onDragEnd stores it.
        this.layout(getLeft() + offsetX, this.getTop() + offsetY, this.getRight() + offsetX, this.getBottom() + offsetY);
    }


}
