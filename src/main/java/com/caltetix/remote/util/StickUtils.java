/*
 * Builds the on-screen gamepad overlay: for a chosen layout type it turns fractional layout tables
 * into pixel positions, loads and scales each control's off and on bitmaps, and appends GButton,
 * GHandle, HandleDirection and GMouseButton objects to a caller-supplied list. A single shared
 * instance holds the current layout tables, the two rocker handles and a list of padded hit
 * rectangles, which isInStickRect later checks touch points against. Callers must set the base
 * width (and margins, if any) before initStick, because initPoint multiplies every layout value by
 * base_width and addRect adds the margins. Any control whose scale is zero or whose bitmap fails
 * to load is skipped.
 */
package com.caltetix.remote.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Vibrator;

import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cybersdk.R;
import com.caltetix.CyberConfig;
import com.caltetix.remote.view.GButton;
import com.caltetix.remote.view.GDrawable;
import com.caltetix.remote.view.GHandle;
import com.caltetix.remote.view.GMouseButton;
import com.caltetix.remote.view.GStateListenter;
import com.caltetix.remote.view.HandleDirection;

import java.util.ArrayList;
import java.util.List;

public class StickUtils {

    public static final int TYPE_CUSTOME = 8;
    public static final int TYPE_ACTION = 3;
    public static final int TYPE_CAR = 4;
    public static final int TYPE_NORMAL = 5;
    public static final int TYPE_OTHER_1 = 6;
    public static final int TYPE_OTHER_2 = 7;
    public static final int TYPE_MOUSE = 11;

    /**
     * Public and mutable.
     */
    public static int STICK_TRANSLATE = 255;

    public static final float rocker_scale_b = 0.402F;
    public static final float rocker_scale_in = 0.219F;
    public static final float rocker_scale_s = 0.27F;
    public static final float direction_scale = rocker_scale_s;
    public static final float btn_ltrt_rectangle_scale = 0.18F;
    public static final float btn_lbrb_rectangle_scale = 0.152F;
    public static final float btn_square_scale = 0.1379F;
    public static final float btn_rectangle_scale = 0.22F;
    public static final float btn_rectangle_scale_h = 0.357F;
    public static final float rocker_null = 0.0f;
    /**
     * 26 values read in pairs as (x, y) for 13 slots: back, start, LT, RT, LB, RB, left rocker,
     * direction pad, right rocker, A, X, Y, B. initPoint multiplies each value by base_width, so
     * with base_width 1000 the LT pair (0.064, 0.304) becomes the pixel corner (64, 304).
     */
    private final float[] normal_xy = {
//            L_start  R_start LT       RT      LB      RB
            0.115f, 0.048f, 1.44f, 0.048f, 0.064f, 0.304f, 1.533f, 0.304f, 0.26f, 0.354f, 1.357f, 0.354f,
            0.037f, 0.575f, //左摇杆
            0.503f, 0.664f, 1.016f, 0.664f, //方向键、右摇杆
            1.475f, 0.774f, 1.343f, 0.641f, 1.475f, 0.509f, 1.606f, 0.641f,//A、X、Y、B
    };
    /**
     * Same pair layout as normal_xy. Only the A, X and B pairs differ.
     */
    private final float[] nangua_xy = {
//            L_start  R_start LT       RT      LB      RB
            0.115f, 0.048f, 1.44f, 0.048f, 0.064f, 0.304f, 1.533f, 0.304f, 0.26f, 0.354f, 1.357f, 0.354f,
            0.037f, 0.575f, //左摇杆
            0.503f, 0.664f, 1.016f, 0.664f, //方向键、右摇杆
            1.455f, 0.653f, 1.547f, 0.448f, 1.475f, 0.509f, 1.279f, 0.797f,//A、X、Y、B
    };

    /**
     * Indexed by the same 13 slots. The value at a slot is what setId receives for that control: A
     * gets 0, B gets 1, X gets 2, Y gets 3, the direction pad gets 12, and the left and right
     * rockers get 10 and 11. A custom bean can replace this array, and the replacement then stays
     * in place for later layouts.
     */
    private int[] default_id = {
            8, 9, 6, 7,
            4, 5, 10,
            12, 11, 0, 2,
            3, 1,
    };


    /**
     * Same pair layout as normal_xy. Only the A, X and B pairs differ, matching the few controls
     * that shadow_scales keeps.
     */
    private final float[] shadow_xy = {
//            L_start  R_start LT       RT      LB      RB
            0.115f, 0.048f, 1.44f, 0.048f, 0.064f, 0.304f, 1.533f, 0.304f, 0.26f, 0.354f, 1.357f, 0.354f,
            0.037f, 0.575f, //左摇杆
            0.503f, 0.664f, 1.016f, 0.664f, //方向键、右摇杆
            1.455f, 0.653f, 1.239f, 0.362f, 1.475f, 0.509f, 1.027f, 0.639f,//A、X、Y、B
    };

    /**
     * Same pair layout. The LT, RT, LB and RB pairs, the right rocker's x and all four face
     * buttons are moved compared with normal_xy.
     */
    private final float[] car_xy = {
//            L_start  R_start LT       RT      LB      RB
            0.115f, 0.048f, 1.44f, 0.048f, 1.455f, 0.758f, 1.455f, 0.558f, 0.116f, 0.296f, 0.116f, 0.432f,
            0.037f, 0.575f, //左摇杆
            0.503f, 0.664f, 1.033f, 0.664f, //方向键、右摇杆
            1.362f, 0.378f, 1.362f, 0.218f, 1.531f, 0.218f, 1.531f, 0.378f,//A、X、Y、B
    };

    /**
     * Same pair layout as car_xy for the first rows, with triggers, bumpers and face buttons at
     * their own positions.
     */
    private final float[] action_xy = {
//            L_start  R_start LT       RT      LB      RB
            0.115f, 0.048f, 1.44f, 0.048f, 1.082f, 0.731f, 1.344f, 0.433f, 1.172f, 0.541f, 1.535f, 0.396f,
            0.037f, 0.575f, //左摇杆
            0.503f, 0.664f, 1.033f, 0.664f, //方向键、右摇杆
            1.421f, 0.575f, 1.236f, 0.825f, 1.281f, 0.665f, 1.587f, 0.562f,//A、X、Y、B
    };

    /**
     * Top-left pixel corners for the 13 slots, rebuilt by initPoint. Each init method reads its
     * slot by index, so initPoint must run before any of them.
     */
    private Point[] points = new Point[13];
    /**
     * Pressed-state resources per slot, chosen together with now_ids_off and scales by initPoint
     * for the current layout.
     */
    private int[] now_ids_on;
    private int[] now_ids_off;
    private float[] scales;

    /**
     * Released-state resources in slot order. The direction entry is the pad's common image; its
     * pressed look comes from direction_res instead.
     */
    private int[] normal_ids_off = {
            R.drawable.stick_normal_select_off,//back
            R.drawable.stick_normal_start_off,//start
            R.drawable.stick_normal_lt_off,//lt
            R.drawable.stick_normal_rt_off,//rt
            R.drawable.stick_normal_lb_off,//lb
            R.drawable.stick_normal_rb_off,//rb
            R.drawable.stick_normal_rocker_out_off,//rocker_left
            R.drawable.stick_normal_direction_off,//direction
            R.drawable.stick_normal_rocker_out_off,//rocker_right
            R.drawable.stick_normal_a_off,//A
            R.drawable.stick_normal_x_off,//X
            R.drawable.stick_normal_y_off,//Y
            R.drawable.stick_normal_b_off,//B
    };

    //当按键按下的时候使用的
    private int[] normal_ids_on = {
            R.drawable.stick_normal_select_on,//back
            R.drawable.stick_normal_start_on,//start
            R.drawable.stick_normal_lt_on,//lt
            R.drawable.stick_normal_rt_on,//rt
            R.drawable.stick_normal_lb_on,//lb
            R.drawable.stick_normal_rb_on,//rb
            R.drawable.stick_normal_rocker_out_on,//rocker_left
            R.drawable.stick_normal_direction_off,//direction
            R.drawable.stick_normal_rocker_out_on,//rocker_right
            R.drawable.stick_normal_a_on,//A
            R.drawable.stick_normal_x_on,//X
            R.drawable.stick_normal_y_on,//Y
            R.drawable.stick_normal_b_on,//B
    };


    /**
     * Car layout swaps only the four trigger and bumper images and keeps the normal ones
     * elsewhere.
     */
    private int[] car_ids_off = {
            R.drawable.stick_normal_select_off,//back
            R.drawable.stick_normal_start_off,//start
            R.drawable.stick_car_lt_off,//lt
            R.drawable.stick_car_rt_off,//rt
            R.drawable.stick_car_lb_off,//lb
            R.drawable.stick_car_rb_off,//rb
            R.drawable.stick_normal_rocker_out_off,//rocker_left
            R.drawable.stick_normal_direction_off,//direction
            R.drawable.stick_normal_rocker_out_off,//rocker_right
            R.drawable.stick_normal_a_off,//A
            R.drawable.stick_normal_x_off,//X
            R.drawable.stick_normal_y_off,//Y
            R.drawable.stick_normal_b_off,//B
    };

    //当按键按下的时候使用的
    private int[] car_ids_on = {
            R.drawable.stick_normal_select_on,//back
            R.drawable.stick_normal_start_on,//start
            R.drawable.stick_car_lt_on,//lt
            R.drawable.stick_car_rt_on,//rt
            R.drawable.stick_car_lb_on,//lb
            R.drawable.stick_car_rb_on,//rb
            R.drawable.stick_normal_rocker_out_on,//rocker_left
            R.drawable.stick_normal_direction_off,//direction
            R.drawable.stick_normal_rocker_out_on,//rocker_right
            R.drawable.stick_normal_a_on,//A
            R.drawable.stick_normal_x_on,//X
            R.drawable.stick_normal_y_on,//Y
            R.drawable.stick_normal_b_on,//B
    };

    /**
     * Action layout swaps only the four trigger and bumper images.
     */
    private int[] action_ids_off = {
            R.drawable.stick_normal_select_off,//back
            R.drawable.stick_normal_start_off,//start
            R.drawable.stick_action_lt_off,//lt
            R.drawable.stick_action_rt_off,//rt
            R.drawable.stick_action_lb_off,//lb
            R.drawable.stick_action_rb_off,//rb
            R.drawable.stick_normal_rocker_out_off,//rocker_left
            R.drawable.stick_normal_direction_off,//direction
            R.drawable.stick_normal_rocker_out_off,//rocker_right
            R.drawable.stick_normal_a_off,//A
            R.drawable.stick_normal_x_off,//X
            R.drawable.stick_normal_y_off,//Y
            R.drawable.stick_normal_b_off,//B
    };

    //当按键按下的时候使用的
    private int[] action_ids_on = {
            R.drawable.stick_normal_select_on,//back
            R.drawable.stick_normal_start_on,//start
            R.drawable.stick_action_lt_on,//lt
            R.drawable.stick_action_rt_on,//rt
            R.drawable.stick_action_lb_on,//lb
            R.drawable.stick_action_rb_on,//rb
            R.drawable.stick_normal_rocker_out_on,//rocker_left
            R.drawable.stick_normal_direction_off,//direction
            R.drawable.stick_normal_rocker_out_on,//rocker_right
            R.drawable.stick_normal_a_on,//A
            R.drawable.stick_normal_x_on,//X
            R.drawable.stick_normal_y_on,//Y
            R.drawable.stick_normal_b_on,//B
    };


    /**
     * Width of each slot's bitmap as a fraction of base_width. Height follows the resource's
     * aspect ratio, so a 200x100 image at 0.18 with base_width 1000 becomes 180x90.
     */
    private float[] normal_scales = {
            btn_rectangle_scale,//back
            btn_rectangle_scale,//start
            btn_ltrt_rectangle_scale,//lt
            btn_ltrt_rectangle_scale,//rt
            btn_lbrb_rectangle_scale,//lb
            btn_lbrb_rectangle_scale,//rb
            rocker_scale_b,//rocker_left
            direction_scale,//direction
            rocker_scale_s,//rocker_right
            btn_square_scale,//A
            btn_square_scale,//X
            btn_square_scale,//Y
            btn_square_scale,//B
    };

    /**
     * In the car layout, LT and RT are square-sized and LB and RB use the wide rectangle size.
     */
    private float[] car_scales = {
            btn_rectangle_scale,//back
            btn_rectangle_scale,//start
            btn_square_scale,//lt
            btn_square_scale,//rt
            btn_rectangle_scale,//lb
            btn_rectangle_scale,//rb
            rocker_scale_b,//rocker_left
            direction_scale,//direction
            rocker_scale_s,//rocker_right
            btn_square_scale,//A
            btn_square_scale,//X
            btn_square_scale,//Y
            btn_square_scale,//B
    };

    /**
     * A scale of 0 (rocker_null) makes the bitmap helpers return null, so the action layout builds
     * no direction pad and no right rocker.
     */
    private float[] action_scales = {
            btn_rectangle_scale,//back
            btn_rectangle_scale,//start
            btn_square_scale,//lt
            btn_square_scale,//rt
            btn_square_scale,//lb
            btn_square_scale,//rb
            rocker_scale_b,//rocker_left
            rocker_null,//direction
            rocker_null,//rocker_right
            btn_square_scale,//A
            btn_square_scale,//X
            btn_square_scale,//Y
            btn_square_scale,//B
    };

    /**
     * Keeps only the left rocker, A, X and B. A is drawn at twice the square size: with base_width
     * 1000 its width is (int)(0.2758 × 1000) = 275.
     */
    private float[] nangua_scales = {
            rocker_null,//back
            rocker_null,//start
            rocker_null,//lt
            rocker_null,//rt
            rocker_null,//lb
            rocker_null,//rb
            rocker_scale_b,//rocker_left
            rocker_null,//direction
            rocker_null,//rocker_right
            btn_square_scale * 2.0f,//A
            btn_square_scale,//X
            rocker_null,//Y
            btn_square_scale,//B
    };

    /**
     * Keeps only the left rocker and a double-size A; every other slot is scaled 0 and skipped.
     */
    private float[] shadow_scales = {
            rocker_null,//back
            rocker_null,//start
            rocker_null,//lt
            rocker_null,//rt
            rocker_null,//lb
            rocker_null,//rb
            rocker_scale_b,//rocker_left
            rocker_null,//direction
            rocker_null,//rocker_right
            btn_square_scale * 2.0f,//A
            rocker_null,//X
            rocker_null,//Y
            rocker_null,//B
    };

    /**
     * Pressed images for the pad in the order up, down, left, right. initPoint resets this array
     * on every call before a custom bean may replace it.
     */
    private int[] direction_res = new int[4];

    private GHandle mLeftRocker;
    /**
     * One padded hit rectangle per control actually created, including the mouse buttons.
     * initStick clears it before rebuilding.
     */
    private List<Rect> mBtnRectList;

    /**
     * Pixel width that every layout fraction and scale is multiplied by. It stays 0 until
     * initBaseDistance is called; at 0, every scaled bitmap has width 0, the helpers return null,
     * and no controls are built.
     */
    private int base_width;
    /**
     * Static so that the static showvibrator can fall back to it when handed a null context.
     */
    private static Context mContext;

    private static StickUtils stickUtils;

    public static int TouchLeftRockerIndex = -1;
    public static int TouchRightRockerIndex = -1;

    public static boolean isShowStick;

    /**
     * Applied only to hit rectangles in addRect, not to control centers. Set them before initStick
     * for them to take effect.
     */
    private int margin_left;
    private int margin_top;


    /**
     * Index 0 is the left mouse button and index 1 is the right; mouse_res_off uses the same
     * order.
     */
    private int[] mouse_res_on = {
            R.drawable.img_mouse_left_on,
            R.drawable.img_mouse_right_on,
    };

    private int[] mouse_res_off = {
            R.drawable.img_mouse_left_off,
            R.drawable.img_mouse_right_off,
    };

    /**
     * Top-left corners of the two mouse buttons, set by initPoint at fixed fractions of base_width
     * for every layout.
     */
    private Point[] mouse_point = new Point[2];

    private float mouse_scale = 0.153f;

    public static boolean isMouseLeftChecked = false;
    public static boolean isMouseRightChecked = false;

    public static boolean isAllowVibrator;

    /**
     * Reads the static flag that the constructor sets to true.
     */
    public static boolean isIsAllowVibrator() {
        return isAllowVibrator;
    }

    /**
     * The parameter shadows the static field, so assigning to it only swaps the local reference.
     * With vibration allowed, it runs a 25 ms pulse through the system vibrator service.
     */
    @SuppressLint("MissingPermission")
    public static void showvibrator(Context mContext) {
        if (mContext == null) {
            mContext = StickUtils.mContext;
        }
        if (isIsAllowVibrator()){
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(25);
        }

    }

    /**
     * Lazily creates the shared instance. It returns null only when no instance exists yet and
     * context is null; once an instance exists, the context argument is ignored.
     */
    public static StickUtils getInstances(Context context) {
        if (stickUtils == null) {
            if (context == null) {
                return null;
            }
            stickUtils = new StickUtils(context);
        }
        return stickUtils;
    }

    /**
     * Each new instance turns isShowStick and isAllowVibrator back on and stores the context in
     * the static field.
     */
    private StickUtils(Context context) {
        isShowStick = true;
        isAllowVibrator = true;
        mContext = context;
        mBtnRectList = new ArrayList<>();
    }

    /**
     * Drops the static context and instance so the next getInstances call builds a fresh object
     * with a fresh rectangle list.
     */
    public void destory() {
        mContext = null;
        stickUtils = null;
        mBtnRectList.clear();
        mBtnRectList = null;
    }


    public static final int CODE_CHANGE_STICK = 0xf4;

    public void setMargin(int left, int top) {
        margin_left = left;
        margin_top = top;
    }

    //设置了上下左右的约束
    class Rect {
        int left;
        int right;
        int top;
        int bottom;
    }

    public void initBaseDistance(int width) {
        base_width = width;
    }

    /**
     * Order matters: the mouse flags, hit list, drawables and rocker references are reset first,
     * then initPoint loads the layout tables that every later init step indexes. Mouse buttons are
     * added whenever the global switch allows, even for TYPE_MOUSE, which skips all gamepad
     * controls. TYPE_MOUSE falls into initPoint's normal branch, so points are still computed.
     */
    public void initStick(ArrayList<GDrawable> drawables, int stick_type, GStateListenter listener) {
        isMouseLeftChecked = false;
        isMouseRightChecked = false;

        mBtnRectList.clear();
        updateBaseWidth();
        drawables.clear();
        mLeftRocker = null;
        mRightRocker = null;
        initPoint(stick_type);
        if (CyberConfig.VIRTUAL_MOUSE_ABLE) {
            initMouse(drawables, listener);
        }

        if (stick_type != TYPE_MOUSE) {
            initBackStart(drawables, listener);
            initLtrtlbrbBtn(drawables, listener);
            initLeftRocker(drawables, listener);
            initDirection(drawables, listener);
            initRightRocker(drawables, listener);
            initAXYBBtn(drawables, listener);
        }

    }

    private Point rs_point;

    /**
     * Uses rs_point rather than a slot in points and passes 12 as its id.
     */
    private void initRsBtn(ArrayList<GDrawable> drawables, GStateListenter listener) {
        Bitmap drawable = getSquareBitmapByID(R.drawable.stick_normal_rs_off, btn_square_scale);
        Bitmap on_bitmap = getSquareBitmapByID(R.drawable.stick_normal_rs_on, btn_square_scale);
        if (on_bitmap == null || drawable == null) {
            return;
        }
        addRect(rs_point, drawable);
        // Integer division halves the width before the float add, and the vertical center also
        // uses the width, treating the image as square.
        float cx = rs_point.x + drawable.getWidth() / 2;
        float cy = rs_point.y + drawable.getWidth() / 2;
        GButton mHandle = new GButton(cx, cy, drawable, on_bitmap, 0);
        mHandle.setText("Rs");
        mHandle.setId(12);
        mHandle.setStateListenter(listener);
        drawables.add(mHandle);
    }

    /**
     * The rectangle is built from the released bitmap and the center from the pressed one. Both
     * share mouse_scale, so their widths match. The buttons get ids 220 and 221 and are given no
     * state listener here.
     */
    private void initMouse(ArrayList<GDrawable> drawables, GStateListenter listener) {
        Bitmap left_on = getBitmapByID(mouse_res_on[0], mouse_scale);
        Bitmap left_off = getBitmapByID(mouse_res_off[0], mouse_scale);
        Bitmap right_on = getBitmapByID(mouse_res_on[1], mouse_scale);
        Bitmap right_off = getBitmapByID(mouse_res_off[1], mouse_scale);
        if (left_off == null || left_on == null) {

        } else {
            addRect(mouse_point[0], left_off);
            float x = mouse_point[0].x + left_on.getWidth() / 2;
            float y = mouse_point[0].y + left_on.getHeight() / 2;
            GMouseButton mouseHandle = new GMouseButton(x, y, left_off, left_on);
            mouseHandle.setId(220);
            drawables.add(mouseHandle);
        }

        if (right_off == null || right_on == null) {

        } else {
            addRect(mouse_point[1], right_off);
            float x = mouse_point[1].x + right_on.getWidth() / 2;
            float y = mouse_point[1].y + right_on.getHeight() / 2;
            GMouseButton mouseHandle = new GMouseButton(x, y, right_off, right_on);
            mouseHandle.setId(221);
            drawables.add(mouseHandle);
        }
    }

    /**
     * Must be set before initPoint or initStick runs with TYPE_CUSTOME, or initPoint throws.
     */
    public void setCustomStickBean(CustomStickBean customStickBean) {
        this.mCustomStickBean = customStickBean;
    }

    private CustomStickBean mCustomStickBean;

    public void updateBaseWidth() {

    }

    /**
     * drawable_b holds A's pressed bitmap, while drawable_b1 and on_bitmap_b belong to B. Controls
     * are appended in the order A, X, B, Y. A slot whose scale is 0 yields null bitmaps and is
     * skipped without adding a rectangle.
     */
    private void initAXYBBtn(ArrayList<GDrawable> drawables, GStateListenter listener) {
        Bitmap drawable_a = getSquareBitmapByID(now_ids_off[9], scales[9]);
        Bitmap drawable_b = getSquareBitmapByID(now_ids_on[9], scales[9]);
        Bitmap drawable_x = getSquareBitmapByID(now_ids_off[10], scales[10]);
        Bitmap on_bitmap_x = getSquareBitmapByID(now_ids_on[10], scales[10]);
        Bitmap drawable_y = getSquareBitmapByID(now_ids_off[11], scales[11]);
        Bitmap on_bitmap_y = getSquareBitmapByID(now_ids_on[11], scales[11]);
        Bitmap drawable_b1 = getSquareBitmapByID(now_ids_off[12], scales[12]);
        Bitmap on_bitmap_b = getSquareBitmapByID(now_ids_on[12], scales[12]);
        if (drawable_a == null || drawable_b == null) {

        } else {
            addRect(9, drawable_a);
            // Example: with a 137-pixel-wide bitmap at corner (1475, 774), the center is (1475 +
            // 68, 774 + 68), since width / 2 is integer division.
            float cx = (float) points[9].x + drawable_a.getWidth() / 2;
            float cy = (float) points[9].y + drawable_a.getWidth() / 2;
            GButton mHandle = new GButton(cx, cy, drawable_a, drawable_b, 0);
            mHandle.setText("A");
            mHandle.setId(default_id[9]);
            mHandle.setStateListenter(listener);
            drawables.add(mHandle);

        }

        if (drawable_x == null || on_bitmap_x == null) {

        } else {
            addRect(10, drawable_x);
            float cx = (float) points[10].x + drawable_x.getWidth() / 2;
            float cy = (float) points[10].y + drawable_x.getWidth() / 2;
            GButton mHandle = new GButton(cx, cy, drawable_x, on_bitmap_x, 0);
            mHandle.setText("X");
            drawables.add(mHandle);
            mHandle.setId(default_id[10]);
            mHandle.setStateListenter(listener);
        }

        if (drawable_b1 == null || on_bitmap_b == null) {

        } else {
            addRect(12, drawable_b1);
            float cx = (float) points[12].x + drawable_b1.getWidth() / 2;
            float cy = (float) points[12].y + drawable_b1.getWidth() / 2;
            GButton mHandle = new GButton(cx, cy, drawable_b1, on_bitmap_b, 0);
            mHandle.setText("B");
            mHandle.setId(default_id[12]);
            mHandle.setStateListenter(listener);
            drawables.add(mHandle);
        }

        if (drawable_y == null || on_bitmap_y == null) {

        } else {
            addRect(11, drawable_y);
            float cx = (float) points[11].x + drawable_y.getWidth() / 2;
            float cy = (float) points[11].y + drawable_y.getWidth() / 2;
            GButton mHandle = new GButton(cx, cy, drawable_y, on_bitmap_y, 0);
            mHandle.setText("Y");
            mHandle.setId(default_id[11]);
            mHandle.setStateListenter(listener);
            drawables.add(mHandle);
        }


    }

    private GHandle mRightRocker;

    /**
     * The knob image is decoded at full size every call and is only rescaled and used if both ring
     * bitmaps load.
     */
    private void initRightRocker(ArrayList<GDrawable> drawables, GStateListenter listener) {
        Bitmap bitmap = getSquareBitmapByID(now_ids_off[8], scales[8]);
        Bitmap on_bitmap = getSquareBitmapByID(now_ids_on[8], scales[8]);
        Bitmap mHandleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.stick_normal_rocker_in);
        if (bitmap == null || on_bitmap == null) {

        } else {
            addRect(8, bitmap);
            // The knob is a square 21.9% of the ring width: a 402-pixel ring gives (int)(402 ×
            // 0.219) = 88.
            int mHandle_width = (int) (bitmap.getWidth() * rocker_scale_in);
            mHandleBitmap = Bitmap.createScaledBitmap(mHandleBitmap, mHandle_width, mHandle_width, true);
            float x = bitmap.getWidth() / 2 + points[8].x;
            float y = bitmap.getWidth() / 2 + points[8].y;
            // The same knob bitmap is passed for both states, and the ring switches between the
            // off and on images.
            mRightRocker = new GHandle(x, y, mHandleBitmap, bitmap, mHandleBitmap, on_bitmap, null, null, null, null, null);
            mRightRocker.setId(default_id[8]);
            mRightRocker.setStateListenter(listener);
            drawables.add(mRightRocker);
        }
    }

    /**
     * All five bitmaps share the pad's scale, so any zero scale or failed load skips the whole
     * pad. Note the constructor takes left, right, up, down while direction_res is ordered up,
     * down, left, right.
     */
    private void initDirection(ArrayList<GDrawable> drawables, GStateListenter listener) {
        Bitmap common_bitmap = getSquareBitmapByID(now_ids_off[7], scales[7]);
        Bitmap up_bitmap = getSquareBitmapByID(direction_res[0], scales[7]);
        Bitmap down_bitmap = getSquareBitmapByID(direction_res[1], scales[7]);
        Bitmap left_bitmap = getSquareBitmapByID(direction_res[2], scales[7]);
        Bitmap right_bitmap = getSquareBitmapByID(direction_res[3], scales[7]);
        if (common_bitmap == null || up_bitmap == null || down_bitmap == null || left_bitmap == null || right_bitmap == null) {

        } else {
            addRect(7, common_bitmap);
            float x = common_bitmap.getWidth() / 2 + points[7].x;
            float y = common_bitmap.getWidth() / 2 + points[7].y;
            HandleDirection handleDirection = new HandleDirection(x, y, common_bitmap, left_bitmap, right_bitmap, up_bitmap, down_bitmap);
            handleDirection.setStateListenter(listener);
            handleDirection.setId(default_id[7]);
            drawables.add(handleDirection);
        }


    }

    /**
     * Uses getBitmapByID directly, which keeps each image's aspect ratio, and centers by both
     * width and height, unlike the square face buttons. Controls are appended in the order LB, RB,
     * LT, RT.
     */
    private void initLtrtlbrbBtn(ArrayList<GDrawable> drawables, GStateListenter listener) {
        Bitmap drawable_lt = getBitmapByID(now_ids_off[2], scales[2]);
        Bitmap on_bitmap_lt = getBitmapByID(now_ids_on[2], scales[2]);
        Bitmap drawable_rt = getBitmapByID(now_ids_off[3], scales[3]);
        Bitmap on_bitmap_rt = getBitmapByID(now_ids_on[3], scales[3]);
        Bitmap drawable_lb = getBitmapByID(now_ids_off[4], scales[4]);
        Bitmap on_bitmap_lb = getBitmapByID(now_ids_on[4], scales[4]);
        Bitmap drawable_rb = getBitmapByID(now_ids_off[5], scales[5]);
        Bitmap on_bitmap_rb = getBitmapByID(now_ids_on[5], scales[5]);
        if (drawable_lb == null || on_bitmap_lb == null) {

        } else {
            addRect(4, drawable_lb);//LB
            float height = drawable_lb.getHeight();
            float width = drawable_lb.getWidth();
            float x = width / 2 + points[4].x;
            float y = height / 2 + points[4].y;
            GButton mGButton = new GButton(x, y, drawable_lb, on_bitmap_lb, 1);
            mGButton.setStateListenter(listener);
            mGButton.setText("LB");
            mGButton.setId(default_id[4]);
            drawables.add(mGButton);
        }

        if (drawable_rb == null || on_bitmap_rb == null) {

        } else {
            addRect(5, drawable_rb);//RB
            float height = drawable_rb.getHeight();
            float width = drawable_rb.getWidth();
            float x = width / 2 + points[5].x;
            float y = height / 2 + points[5].y;
            GButton mGButton = new GButton(x, y, drawable_rb, on_bitmap_rb, 1);
            mGButton.setStateListenter(listener);
            mGButton.setText("RB");
            mGButton.setId(default_id[5]);
            drawables.add(mGButton);
        }

        if (drawable_lt == null || on_bitmap_lt == null) {

        } else {
            addRect(2, drawable_lt);//LT
            float height = drawable_lt.getHeight();
            float width = drawable_lt.getWidth();
            float x1 = width / 2 + points[2].x;
            float y1 = height / 2 + points[2].y;
            GButton mGButton1 = new GButton(x1, y1, drawable_lt, on_bitmap_lt, 1);
            mGButton1.setStateListenter(listener);
            mGButton1.setText("LT");
            mGButton1.setId(default_id[2]);
            drawables.add(mGButton1);

        }

        if (drawable_rt == null || on_bitmap_rt == null) {

        } else {
            addRect(3, drawable_rt);//RT
            float height = drawable_rt.getHeight();
            float width = drawable_rt.getWidth();
            float x2 = width / 2 + points[3].x;
            float y2 = height / 2 + points[3].y;
            GButton mGButton2 = new GButton(x2, y2, drawable_rt, on_bitmap_rt, 1);
            mGButton2.setStateListenter(listener);
            mGButton2.setText("RT");
            mGButton2.setId(default_id[3]);
            drawables.add(mGButton2);
        }
    }

    /**
     * Back and start are centered by half width and half height of their released bitmaps, and
     * neither gets a text label.
     */
    private void initBackStart(ArrayList<GDrawable> drawables, GStateListenter listener) {
        Bitmap drawable_back = getBitmapByID(now_ids_off[0], scales[0]);//Back
        Bitmap on_bitmap_back = getBitmapByID(now_ids_on[0], scales[0]);//Back
        Bitmap drawable_start = getBitmapByID(now_ids_off[1], scales[1]);//start
        Bitmap on_bitmap_start = getBitmapByID(now_ids_on[1], scales[1]);//start

        if (drawable_back == null || on_bitmap_back == null) {

        } else {
            addRect(0, drawable_back);//back
            float x_back = drawable_back.getWidth() / 2 + points[0].x;
            float y_back = drawable_back.getHeight() / 2 + points[0].y;
            GButton back = new GButton(x_back, y_back, drawable_back, on_bitmap_back, 1);

            back.setStateListenter(listener);
            back.setId(default_id[0]);
            back.setStateListenter(listener);
            drawables.add(back);
        }


        if (drawable_start == null || on_bitmap_start == null) {

        } else {
            addRect(1, drawable_start); // Start
            float x_start = drawable_start.getWidth() / 2 + points[1].x;
            float y_start = drawable_start.getHeight() / 2 + points[1].y;
            GButton start = new GButton(x_start, y_start, drawable_start, on_bitmap_start, 1);

            start.setStateListenter(listener);
            start.setId(default_id[1]);
            start.setStateListenter(listener);
            drawables.add(start);
        }

    }

    /**
     * Looks up the slot's corner, so it must run after initPoint has filled points.
     */
    private void addRect(int id, Bitmap bitmap) {
        Point point = points[id];
        addRect(point, bitmap);
    }

    /**
     * Expands the bitmap's box by 10 pixels on every side and shifts it by the margins. For
     * example, corner (64, 304), zero margins and a 180x90 bitmap give left 54, right 254, top 294
     * and bottom 404.
     */
    private void addRect(Point point, Bitmap bitmap) {
        Rect rect = new Rect();
        int padding = 10;
        rect.left = point.x + margin_left - padding;
        rect.right = rect.left + bitmap.getWidth() + padding * 2;
        rect.top = point.y + margin_top - padding;
        rect.bottom = rect.top + bitmap.getHeight() + padding * 2;
        CyberLogUtil.i("CyberSDK", "left:" + rect.left + ";top:" + rect.top + ";right:" + rect.right + ";bottom:" + rect.bottom);
        mBtnRectList.add(rect);
    }

    /**
     * It returns false when no rectangles exist. Comparisons are strict, so a touch exactly on an
     * edge counts as outside. The touch must be in the same coordinates as the margin-shifted
     * rectangles.
     */
    public boolean isInStickRect(float touch_x, float touch_y) {
        if (mBtnRectList == null || mBtnRectList.size() == 0) {
            return false;
        }
        boolean isInRect = false;
        for (Rect rect : mBtnRectList) {
            if (touch_x > rect.left &&
                    touch_x < rect.right &&
                    touch_y > rect.top &&
                    touch_y < rect.bottom) {
                isInRect = true;
                break;
            }
        }
        return isInRect;
    }

    /**
     * Mirrors initRightRocker for slot 6. Every scale table keeps a nonzero left rocker, so this
     * control is built in all gamepad layouts as long as its bitmaps load.
     */
    private void initLeftRocker(ArrayList<GDrawable> drawables, GStateListenter listener) {
        Bitmap bitmap = getSquareBitmapByID(now_ids_off[6], scales[6]);
        Bitmap on_bitmap = getSquareBitmapByID(now_ids_on[6], scales[6]);
        Bitmap mHandleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.stick_normal_rocker_in);
        if (bitmap == null || on_bitmap == null) {

        } else {
            addRect(6, bitmap);
            int mHandle_width = (int) (bitmap.getWidth() * rocker_scale_in);
            mHandleBitmap = Bitmap.createScaledBitmap(mHandleBitmap, mHandle_width, mHandle_width, true);
            float x = bitmap.getWidth() / 2 + points[6].x;
            float y = bitmap.getWidth() / 2 + points[6].y;
            mLeftRocker = new GHandle(x, y, mHandleBitmap, bitmap, mHandleBitmap, on_bitmap, null, null, null, null, null);
            mLeftRocker.setId(default_id[6]);
            mLeftRocker.setStateListenter(listener);
            drawables.add(mLeftRocker);
        }
    }

    /**
     * 配置Point和res图片的坐标和资源设置
     */

    public void initPoint(int stick_type) {
        // Reset to the default pad images each call, so a previous custom layout's direction
        // images do not carry over.
        direction_res[0] = R.drawable.stick_normal_dircetion_on_t;//t
        direction_res[1] = R.drawable.stick_normal_dircetion_on_b;//b
        direction_res[2] = R.drawable.stick_normal_dircetion_on_l;//l
        direction_res[3] = R.drawable.stick_normal_dircetion_on_r;//r
        float[] n_xy;
        int type = stick_type;
        // Each branch picks one position table, off and on resource arrays, and a scale table. The
        // else branch covers TYPE_NORMAL, TYPE_MOUSE and any unknown value.
        if (type == TYPE_CAR) {//车
            n_xy = car_xy;
            now_ids_off = car_ids_off;
            now_ids_on = car_ids_on;
            scales = car_scales;
        } else if (type == TYPE_ACTION) {//动作
            n_xy = action_xy;
            now_ids_off = action_ids_off;
            now_ids_on = action_ids_on;
            scales = action_scales;
        } else if (type == TYPE_OTHER_1) {//南瓜
            n_xy = this.nangua_xy;
            now_ids_off = normal_ids_off;
            now_ids_on = normal_ids_on;
            scales = nangua_scales;
        } else if (type == TYPE_OTHER_2) {//影子
            n_xy = shadow_xy;
            now_ids_off = normal_ids_off;
            now_ids_on = normal_ids_on;
            scales = shadow_scales;
        } else if (type == TYPE_CUSTOME) {//自定义
            // Custom layouts start from the normal tables and replace each piece the bean
            // provides. Positions, resources and scales are used by reference, while direction_res
            // is cloned so that later edits to the bean's array do not reach it.
            if (mCustomStickBean == null) {
                throw new RuntimeException("未配置自定义手柄Bean类，不可使用自定义手柄功能");
            }
            n_xy = normal_xy;
            now_ids_off = normal_ids_off;
            now_ids_on = normal_ids_on;
            if (mCustomStickBean.getCustom_xy() != null) {
                n_xy = mCustomStickBean.getCustom_xy();
            }

            if (mCustomStickBean.getCustom_res_off() != null) {
                now_ids_off = mCustomStickBean.getCustom_res_off();
            }

            // View ids are taken only when exactly 13 are given, matching the slot count.
            if (mCustomStickBean.getView_ids() != null && mCustomStickBean.getView_ids().length == 13) {
                default_id = mCustomStickBean.getView_ids();
            }

            if (mCustomStickBean.getCustom_res_on() != null) {
                now_ids_on = mCustomStickBean.getCustom_res_on();
            }

            if (mCustomStickBean.getCustom_scales() != null) {
                scales = mCustomStickBean.getCustom_scales();
            } else {
                scales = normal_scales;
            }

            if (mCustomStickBean.getDirection_res() != null) {
                direction_res = mCustomStickBean.getDirection_res().clone();
            }


        } else {//普通
            n_xy = normal_xy;
            now_ids_off = normal_ids_off;
            now_ids_on = normal_ids_on;
            scales = normal_scales;

        }


        // Turns each (x, y) pair into slot i / 2. points holds 13 entries, so a position table
        // longer than 26 values would overflow it, and a shorter one leaves later slots with their
        // previous points.
        for (int i = 0; i < n_xy.length; i += 2) {
            Point point = new Point();
            point.x = (int) (n_xy[i] * base_width);
            point.y = (int) (n_xy[i + 1] * base_width);
            points[i / 2] = point;
        }

        // Mouse buttons sit at the same fractions of base_width for every layout type.
        mouse_point[0] = new Point((int) (0.722f * base_width), (int) (0.039f * base_width));
        mouse_point[1] = new Point((int) (0.852f * base_width), (int) (0.039f * base_width));

        rs_point = new Point((int) (0.859f * base_width), (int) (0.796f * base_width));
    }

    /**
     * 查询资源并返回，缩放比例为0时返回null
     */
    private Bitmap getSquareBitmapByID(int id, float scale) {
        // Adds nothing beyond the zero check that getBitmapByID already makes, so it scales
        // exactly the same way.
        if (scale == 0.0f) {
            return null;
        }
        return getBitmapByID(id, scale);
    }

    /**
     * 查询资源并返回，有异常返回null
     */
    private Bitmap getBitmapByID(int id, float scale) {
        // A scale of 0 returns null before decoding. Otherwise the resource is decoded and scaled
        // to (int)(scale × base_width) wide, with height kept in proportion. A failed decode makes
        // getWidth throw, and a zero target width makes createScaledBitmap throw; both are caught
        // and turned into a null return, which callers treat as "skip this control".
        try {
            if (scale == 0.0f) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            float sh = h / w;
            int new_width = (int) (scale * base_width);
            return Bitmap.createScaledBitmap(bitmap, new_width, (int) (new_width * sh), true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null until initStick builds a left rocker, and reset to null at the start of every
     * initStick.
     */
    public GHandle getLeftRocker() {
        return mLeftRocker;
    }

    public GHandle getRightRocker() {
        return mRightRocker;
    }
}
