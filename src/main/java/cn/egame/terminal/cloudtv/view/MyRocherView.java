/*
 * handleMotionEvent copies two axis values from a controller motion event into stickX and stickY
 * and asks for a redraw. onDraw then draws an outlined ring and a filled dot that is offset from
 * the centre by those values scaled to the ring. The ring's radius is the view's shorter half
 * minus the stroke width.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 摇杆检测视图：一个圆盘，圆点随手柄摇杆的偏移移动。
 * stick 1 是左摇杆（AXIS_X/AXIS_Y），stick 2 是右摇杆（AXIS_Z/AXIS_RZ）。
 */
public class MyRocherView extends View {

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float stickX;
    private float stickY;

    public MyRocherView(Context context) {
        this(context, null);
    }

    public MyRocherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.parseColor("#66FFFFFF"));
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(4);
        dotPaint.setColor(Color.parseColor("#FF3FA9F5"));
    }

    public void handleMotionEvent(int stick, MotionEvent event) {
        if (stick == 1) {
            // Joystick axes report -1 to 1, which keeps the dot within the ring.
            stickX = event.getAxisValue(MotionEvent.AXIS_X);
            stickY = event.getAxisValue(MotionEvent.AXIS_Y);
        } else {
            stickX = event.getAxisValue(MotionEvent.AXIS_Z);
            stickY = event.getAxisValue(MotionEvent.AXIS_RZ);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the ring's outline is not clipped at the view's edges.
        float radius = Math.min(cx, cy) - basePaint.getStrokeWidth();
        float dotRadius = radius / 4;
        canvas.drawCircle(cx, cy, radius, basePaint);
        // The dot centre moves at most reach from the centre. In a 200×200 view, radius is 96,
        // dotRadius 24 and reach 72, so a stickX of 1 puts the dot at x 172 and its edge at 196,
        // on the ring.
        float reach = radius - dotRadius;
        canvas.drawCircle(cx + stickX * reach, cy + stickY * reach, dotRadius, dotPaint);
    }
}
