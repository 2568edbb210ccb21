/*
 * Embeds a remote game stream in an activity and forwards local touch, mouse, keyboard and gamepad
 * input to it over the ConnectionManager control channel. setAppActivity must come first, because
 * every window, decor-view and handler lookup starts from that activity. startStream then finds
 * each LightPlayView in the decor tree and puts a container in its place, holding a render view
 * and a statistics text. Input from the render view, from the view itself and from captured
 * pointers is routed through handleMotionEvent, handleMouseEvent, handleKeyDown and handleKeyUp,
 * all of which read the shared AppConfig singleton. stopStream releases the listeners, timers, USB
 * binding and activity that startStream set up.
 */
package com.draletro.play.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draletro.play.binding.input.driver.UsbDriverService;

import java.util.ArrayList;
import java.util.List;

import unnamed.VideoView;
import unnamed.AppConfig;
import unnamed.TouchSlot;
import unnamed.InputCallbacks;
import unnamed.BuildUtils;
import unnamed.ExecutorProvider;
import unnamed.StreamFactory;
import unnamed.Logger3;
import unnamed.PlayerEventDispatcher;
import unnamed.DeviceInfoUtils;
import unnamed.KeyEventListener;
import unnamed.ActivityRegistry;
import unnamed.InputDeviceUtils;
import unnamed.RotationManager;
import unnamed.InputControllerManager;
import unnamed.VolumeController;
import unnamed.PointerEventUtils;
import unnamed.GameFlowManager;
import unnamed.TouchEventListener;
import unnamed.SdkManager;
import unnamed.TimeoutCallback;
import unnamed.TouchListenerFactory;
import unnamed.LifecycleFactory;
import unnamed.CacheKeys;
import unnamed.ViewLifecycleListener;
import unnamed.SessionState;
import unnamed.SimpleLifecycleCallbacks;
import unnamed.ConnectionManager;
import unnamed.TimeoutManager;
import unnamed.KeyCodeMapper;
import unnamed.PacketCreator;
import unnamed.KeyEventFilter;
import unnamed.RuntimeConfig;
import unnamed.PresenterView;

/**
 * Implements the touch, generic-motion and system-UI listener interfaces so that startStream can
 * register this instance directly on the render view. It also implements the stream's input and
 * view callback interfaces.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class LightPlayView extends View implements View.OnTouchListener, View.OnGenericMotionListener,
        View.OnSystemUiVisibilityChangeListener, PresenterView, InputCallbacks, KeyEventListener,
        SessionState.GameView {
    private static final int DEFAULT_WIDTH = 1280;
    private static final int DEFAULT_HEIGHT = 720;
    /**
     * Window in milliseconds after a three-finger tap during which a single-finger ACTION_UP is
     * swallowed instead of releasing a touch slot.
     */
    private static final int CLICK_DELAY_MS = 300;
    public static final int INVALID_VALUE = -1;
    public static final int MODIFIER_ALT = 3;
    public static final int MODIFIER_CTRL = 2;
    public static final int MODIFIER_META = 4;
    public static final int MODIFIER_SHIFT = 1;
    /**
     * Scale used to map a pointer position across the render view's width or height onto a
     * 0..65535 range before it is sent.
     */
    private static final int MAX_UNSIGNED_SHORT = 65535;
    private String TAG = LightPlayView.class.getSimpleName();
    /**
     * Mouse button mask from the previous mouse event. handleMouseEvent XORs it with the new mask
     * so that only buttons whose state changed are pressed or released.
     */
    private int buttonState = 0;
    /**
     * One slot per pointer index. Index 0 is the first finger and index 1 the second; getTouchSlot
     * returns null for any higher index, so those pointers are not handled.
     */
    private final TouchSlot[] touchSlots = {new TouchSlot(), new TouchSlot()};
    /**
     * Uptime of the last three-finger pointer-down, compared against CLICK_DELAY_MS when a single
     * finger lifts.
     */
    private long lastTouchTime = 0L;
    /**
     * Bitmask of held modifiers kept by handleModifierKey: Shift is 1, Ctrl is 2 and Alt is 4.
     * onKey sends it through getModifierState.
     */
    private int modifierKeys = 0;
    /**
     * Set when Z goes down while Ctrl and Shift are held. The next qualifying key event posts
     * toggleRunnable and clears it.
     */
    private boolean toggleArmed = false;
    /**
     * True between a START key-down and its key-up; handleKeyDown pairs it with X to report the
     * START+X chord.
     */
    private boolean startHeld = false;
    /**
     * True while either Alt key is held; handleKeyDown pairs it with F12 or F10.
     */
    private boolean altHeld = false;
    /**
     * Checked before any forwarding in both key handlers; when the filter returns true the event
     * is consumed and nothing is sent.
     */
    private KeyEventFilter keyEventFilter = new KeyEventFilter();
    @SuppressLint({"InlinedApi"})
    private final Runnable systemUiRunnable = new Runnable() {

        @Override
        public void run() {
            // Without an activity there is no decor view, so nothing can be changed.
            if (getActivityDecorView() == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && getActivity().isInMultiWindowMode()) {
                getActivityDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getActivityDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                int desiredUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                // The navigation bar is also hidden, but only when the settings report the phone
                // device type.
                if ("android-phone".equals(AppConfig.getInstance().getSettings().getDeviceType())) {
                    desiredUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                getActivityDecorView().setSystemUiVisibility(desiredUiFlags);
            }
        }

    };
    /**
     * Posted 250 ms after the Ctrl+Shift+Z chord. It calls onRun when input is currently enabled
     * and onFinish when it is disabled, then inverts inputEnabled, which gates touch and key
     * forwarding.
     */
    private final Runnable toggleRunnable = new Runnable() {
        @Override
        public void run() {
            if (isInputEnabled(LightPlayView.this)) {
                getLifecycle(LightPlayView.this).onRun();
            } else {
                getLifecycle(LightPlayView.this).onFinish();
            }
            // The flip comes after the callback, so the callback always sees the state from before
            // the toggle.
            setInputEnabled(LightPlayView.this, !isInputEnabled(LightPlayView.this));
        }
    };
    /**
     * Statistics overlay created in startStream. Its visibility comes from setInfoVisible and from
     * the START+L1+R1 chord in onKeyDown.
     */
    private TextView infoText;
    private ViewLifecycleListener channelListener;
    /**
     * Root of every activity, window, decor-view and handler lookup. It is set by setAppActivity
     * and cleared at the end of stopStream.
     */
    private Activity appActivity;
    /**
     * Built once in startStream to hold the render view and the info text, then inserted where the
     * original LightPlayView was in its parent.
     */
    private FrameLayout container = null;

    /**
     * Stream width divided by height, for example 1920x1080 gives about 1.778. Both startStream
     * and updateAspectRatio write it.
     */
    public double aspectRatio = 1.0;
    private ImageView imageView;
    /**
     * Render surface created by StreamFactory. The code also casts it to View and to SurfaceView.
     */
    private VideoView streamView;

    /**
     * The constructors only call super; no stream state exists until setAppActivity and
     * startStream run.
     */
    public LightPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightPlayView(Context context) {
        super(context);
    }

    public LightPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Previous position for uncaptured relative mouse motion. The first such event only records it
     * and sends nothing.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private boolean firstTouch = true;

    /**
     * Gate for touch and key forwarding, inverted by the Ctrl+Shift+Z toggle. While false,
     * handleMotionEvent returns false so events fall through to super.
     */
    private boolean inputEnabled = true;
    /**
     * Created from the activity in startStream; initInputController passes it to
     * InputControllerManager.
     */
    private RuntimeConfig runtimeConfig;
    /**
     * Registers a repeating timeout under STATS_TIMER_ID, which stopStream removes. Each tick
     * rebuilds the overlay text, but only while the info text is visible.
     */
    private void startStatsUpdates() {
        TimeoutManager.getInstance().addTimeout(CacheKeys.STATS_TIMER_ID, CacheKeys.STATS_PERIOD_MS, -1,
                new TimeoutCallback() {
                    @Override
                    public void onTimeout(String eventId, long elapsedMs) {
                        // Skips all of the string building while the overlay is hidden.
                        if (getInfoText(LightPlayView.this).getVisibility() == View.VISIBLE) {
                            String statsText;
                            // Joins stream statistics, stream configuration, device settings, SDK
                            // information and the protocol name into labelled lines. The two loss
                            // rates are divided by 100 before the percent sign.
                            statsText = "设置分辨率:" + AppConfig.getInstance().getStreamStats().displayWidth + "x" + AppConfig.getInstance().getStreamStats().displayHeight
                                    + "\n实时分辨率:" + AppConfig.getInstance().getStreamStats().realWidth + "x" + AppConfig.getInstance().getStreamStats().realHeight
                                    + "\n收包丢包率:" + AppConfig.getInstance().getStreamStats().lostPacketRate / 100 + "%" + "\n收包码率:" + AppConfig.getInstance().getStreamStats().bitRate + "kbps"
                                    + "\n收帧帧率:" + AppConfig.getInstance().getStreamStats().receiveFps + "\n渲染帧率:" + AppConfig.getInstance().getStreamStats().renderFps
                                    + "\n音频丢包率:" + AppConfig.getInstance().getStreamStats().audioLostRate / 100 + "%" + "\n音频码率:" + AppConfig.getInstance().getStreamStats().audioBitRate + "kbps"
                                    + "\n\n编码方式:" + (AppConfig.getInstance().getStreamConfig().useH265 ? "H265" : "H264") + "\nIP:" + AppConfig.getInstance().getStreamConfig().getServerIp() + ":" + AppConfig.getInstance().getStreamConfig().getServerPort()
                                    + "\nuuID:" + AppConfig.getInstance().getSettings().uuid + "\nflowId:" + AppConfig.getInstance().getStreamConfig().getFlowId() + "\nvmid:" + AppConfig.getInstance().getStreamConfig().vmId + " ugid:" + AppConfig.getInstance().getStreamConfig().getUgid()
                                    + "\nSDK版本号:" + AppConfig.getInstance().getSdkInfo().sdkVersion + "\nLS版本号:" + AppConfig.getInstance().getSdkInfo().lsVersion + "\n实时分辨率:" + AppConfig.getInstance().getStreamStats().realWidth + " x " + AppConfig.getInstance().getStreamStats().realHeight
                                    + "\n协议栈:" + BuildUtils.getProtocolName();
                            // Debug details are appended only when debugging is enabled in the
                            // settings.
                            if (AppConfig.getInstance().getDebugSettings().debugEnabled) {
                                statsText += AppConfig.getInstance().getDebugSettings().getDebugInfo();
                            }
                            final String textToShow = statsText;

                            getInfoText(LightPlayView.this).setText(textToShow);
                        }
                    }
                });
    }

    /**
     * Orientation is taken from the stream statistics, not from the device configuration.
     */
    private boolean isLandscape() {
        return AppConfig.getInstance().getStreamStats().orientation == PlayOrientation.LANDSCAPE;
    }

    /**
     * In landscape the stream size is used as it is, and in portrait width and height are swapped.
     * For example, 1920x1080 gives 1.778 in landscape and 1080/1920 = 0.5625 in portrait.
     */
    private void updateAspectRatio() {
        double windowWidth = 0;
        double windowHeight = 0;
        if (isLandscape()) {
            windowWidth = AppConfig.getInstance().getStreamStats().displayWidth;
            windowHeight = AppConfig.getInstance().getStreamStats().displayHeight;
        } else {
            windowWidth = AppConfig.getInstance().getStreamStats().displayHeight;
            windowHeight = AppConfig.getInstance().getStreamStats().displayWidth;
        }
        aspectRatio = windowWidth / windowHeight;
    }

    /**
     * These static accessors give the anonymous inner classes and other callers access to private
     * state. The setters return the value they stored.
     */
    public static boolean isInputEnabled(LightPlayView view) {
        return view.inputEnabled;
    }

    /**
     * The cast to byte is lossless because modifierKeys only ever holds bits 1, 2 and 4.
     */
    private byte getModifierState() {
        return (byte) modifierKeys;
    }

    public static boolean setInputEnabled(LightPlayView view, boolean enabled) {
        view.inputEnabled = enabled;
        return enabled;
    }

    public static SimpleLifecycleCallbacks getLifecycle(LightPlayView view) {
        return view.lifecycleCallbacks;
    }

    public static boolean setUsbServiceBound(LightPlayView view, boolean bound) {
        view.usbServiceBound = bound;
        return bound;
    }

    public static TextView getInfoText(LightPlayView view) {
        return view.infoText;
    }

    /**
     * Entry point for the captured-pointer listener, which passes captured=true so the event's
     * coordinates are read as deltas.
     */
    public static boolean dispatchMouseEvent(LightPlayView view, MotionEvent event, boolean captured) {
        return view.handleMouseEvent(event, captured);
    }

    /**
     * In landscape the ratio is real display height over width; for example, real metrics of
     * 2400x1080 give 1080/2400 = 0.45. In portrait it restores savedAspectRatio, taken from the
     * original view's size in startStream.
     */
    private void applyAspectRatio(boolean landscape) {
        if (landscape) {
            DisplayMetrics lanscapeMetrics = getRealMetrics(getActivity());
            streamView.setDesiredAspectRatio((double) lanscapeMetrics.heightPixels / (double) lanscapeMetrics.widthPixels);
        } else {
            streamView.setDesiredAspectRatio(savedAspectRatio);
        }
    }
    /**
     * Cancels both touch slots; stopStream calls it only when the releaseTouchSlotsOnStop setting
     * is on.
     */
    private void releaseTouchSlots() {
        if (touchSlots != null) {
            for (TouchSlot slot : touchSlots) {
                slot.cancel();
            }
        }
    }
    /**
     * Distance between the two pointers, recorded when the second finger goes down.
     */
    private double pinchDistance;
    /**
     * Euclidean distance between pointers 0 and 1; for example, offsets of 3 and 4 give 5. The
     * event must carry at least two pointers.
     */
    private double pointerDistance(MotionEvent event) {
        float deltaX = Math.abs(event.getX(0) - event.getX(1));
        float deltaY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }
    /**
     * Depth-first, pre-order walk in which each child is followed by all of its descendants. A
     * view that is not a ViewGroup yields an empty list, never null.
     */
    private List<View> collectChildViews(View view) {
        List<View> list = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                list.add(child);
                list.addAll(collectChildViews(child));
            }
        }
        return list;
    }
    /**
     * The context must be an Activity because of the cast. Below JELLY_BEAN_MR1 the metrics are
     * returned unfilled.
     */
    private DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics realMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        }
        return realMetrics;
    }
    /**
     * Only indices 0 and 1 have slots; null tells handleMotionEvent to leave the event unhandled.
     */
    private TouchSlot getTouchSlot(int index) {
        if (index < touchSlots.length) {
            return touchSlots[index];
        } else {
            return null;
        }
    }
    /**
     * Derives the modifier byte from the event's own meta state: Shift adds 1, Ctrl adds 2 and Alt
     * adds 4. For example, Shift+Alt gives 5. Meta is not checked.
     */
    private static byte getModifierFlags(KeyEvent event) {
        byte modifier = 0;
        if (event.isShiftPressed()) {
            modifier |= MODIFIER_SHIFT;
        }
        if (event.isCtrlPressed()) {
            modifier |= MODIFIER_CTRL;
        }
        if (event.isAltPressed()) {
            modifier |= 4;
        }
        return modifier;
    }
    /**
     * Order of checks: the input gate, then the touch listener, joystick events to the controller
     * manager, mouse events to handleMouseEvent, and finally touch slots. Any exception is logged
     * and the event is reported as consumed.
     */
    private boolean handleMotionEvent(MotionEvent motionEvent) {
        try {
            int actionIndex;
            int eventX;
            int eventY;
            TouchSlot touchSlot;
            if (!inputEnabled)
                return false;

            // The touch listener gets the first look and can consume an event before any slot
            // logic runs.
            if (touchListener != null && touchListener.onTouchEvent(motionEvent))
                return true;

            // Joystick-class sources are handled only by the controller manager; what it returns
            // is the result.
            if ((motionEvent.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                if (InputControllerManager.getInstance().onMotionEvent(motionEvent)) {
                    return true;
                }
                return false;
            }

            // Pointer-class sources, plus relative mouse, which is matched by exact source value.
            if ((motionEvent.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0 ||
                    motionEvent.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) {

                if (PointerEventUtils.isMouseEvent(motionEvent)) {
                    return handleMouseEvent(motionEvent, false);
                }

                // Uses the coordinates of the pointer whose index changed, truncated to whole
                // pixels.
                actionIndex = motionEvent.getActionIndex();
                eventX = (int) motionEvent.getX(actionIndex);
                eventY = (int) motionEvent.getY(actionIndex);

                // A third finger going down records the time and cancels slot 0, so that the first
                // finger's lift shortly afterwards is not sent as a release.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN &&
                        (motionEvent.getPointerCount() == 3)) {
                    this.lastTouchTime = SystemClock.uptimeMillis();
                    if (this.touchSlots.length > 0) {
                        this.touchSlots[0].cancel();
                    }
                    return true;
                }

                // Slots are chosen by action index, so a pointer beyond index 1 makes the method
                // return false.
                touchSlot = getTouchSlot(actionIndex);
                if (touchSlot == null) {
                    return false;
                }

                // DOWN presses, UP releases, MOVE moves, POINTER_DOWN presses or records the pinch
                // distance, and POINTER_UP releases. Any other action returns false.
                if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    if (motionEvent.getActionMasked() != MotionEvent.ACTION_UP) {
                        if (motionEvent.getActionMasked() != MotionEvent.ACTION_MOVE) {
                            if (motionEvent.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN) {
                                if (motionEvent.getActionMasked() != MotionEvent.ACTION_POINTER_UP) {
                                    return false;
                                }

                                // When the second finger lifts, the pinch coordinates go back to
                                // the -1 sentinel.
                                if (motionEvent.getPointerCount() == 2) {
                                    pinchX = -1.0F;
                                    pinchY = -1.0F;
                                }

                                touchSlot.release(eventX, eventY);
                                return true;
                            }

                            // With exactly two pointers down, the second finger only records the
                            // pinch distance and presses no slot.
                            if (motionEvent.getPointerCount() == 2) {
                                pinchDistance = pointerDistance(motionEvent);
                            } else {
                                touchSlot.press(eventX, eventY);
                            }
                        } else if (motionEvent.getPointerCount() == 1) {
                            // Moves are applied only with a single pointer; multi-pointer moves
                            // are consumed without effect.
                            touchSlot.move(eventX, eventY);
                        }
                        return true;
                    }

                    if (motionEvent.getPointerCount() == 1) {
                        // For example, a three-finger tap at t=1000 followed by a lift at t=1200
                        // gives 200 < 300, so the lift is swallowed.
                        if (SystemClock.uptimeMillis() - this.lastTouchTime < CLICK_DELAY_MS) {
                            return true;
                        }
                    } else if (motionEvent.getPointerCount() == 2) {
                        pinchX = -1.0F;
                        pinchY = -1.0F;
                    }

                    touchSlot.release(eventX, eventY);
                    return true;
                }

                touchSlot.press(eventX, eventY);
                return true;
            }

            return false;
        } catch (Exception e) {
            // Returning true on failure keeps a broken event from being passed on to super.
            Logger3.log(6, TAG, "handleMotionEvent error: " + e.getMessage());
            return true;
        }
    }
    /**
     * Sends scroll, changed buttons and motion for one mouse event. Absolute mode sends the scaled
     * position; relative or captured mode sends deltas.
     */
    private boolean handleMouseEvent(MotionEvent motionEvent, boolean captured) {

        // With input disabled in the settings, every mouse event is consumed and nothing is sent.
        if (AppConfig.getInstance().getSettings().inputDisabled) {
            return true;
        }
        int changedButtons;
        // For example, a previous mask of 1 (primary) and a new mask of 3 (primary and secondary)
        // give 2, so only a secondary press is sent.
        changedButtons = motionEvent.getButtonState() ^ this.buttonState;
        // The byte cast truncates, so 0.5 becomes 0 and 1.0 becomes 1. Scroll events continue on
        // to button and pointer handling.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_SCROLL) {
            byte wheelValue = (byte) motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
            ConnectionManager.getInstance().getControlChannel().sendWheel(wheelValue);
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER || motionEvent.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {
            return true;
        }

        // Android button masks map to protocol bytes: primary is 1, tertiary 2, secondary 3, back
        // 4 and forward 5.
        if ((changedButtons & MotionEvent.BUTTON_PRIMARY) != 0) {
            if ((motionEvent.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0) {
                ConnectionManager.getInstance().getControlChannel().pressButton((byte) 1);
            } else {
                ConnectionManager.getInstance().getControlChannel().releaseButton((byte) 1);
            }
        }

        if ((changedButtons & MotionEvent.BUTTON_SECONDARY) != 0) {
            if ((motionEvent.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0) {
                ConnectionManager.getInstance().getControlChannel().pressButton((byte) 3);
            } else {
                ConnectionManager.getInstance().getControlChannel().releaseButton((byte) 3);
            }
        }

        if ((changedButtons & MotionEvent.BUTTON_TERTIARY) != 0) {
            if ((motionEvent.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0) {
                ConnectionManager.getInstance().getControlChannel().pressButton((byte) 2);
            } else {
                ConnectionManager.getInstance().getControlChannel().releaseButton((byte) 2);
            }
        }

        if ((changedButtons & MotionEvent.BUTTON_BACK) != 0) {
            if ((motionEvent.getButtonState() & MotionEvent.BUTTON_BACK) != 0) {
                ConnectionManager.getInstance().getControlChannel().pressButton((byte) 4);
            } else {
                ConnectionManager.getInstance().getControlChannel().releaseButton((byte) 4);
            }
        }

        if ((changedButtons & MotionEvent.BUTTON_FORWARD) != 0) {
            if ((motionEvent.getButtonState() & MotionEvent.BUTTON_FORWARD) != 0) {
                ConnectionManager.getInstance().getControlChannel().pressButton((byte) 5);
            } else {
                ConnectionManager.getInstance().getControlChannel().releaseButton((byte) 5);
            }
        }
        // Absolute mode passes the position both as x,y and as dx,dy with relative=false, and
        // sendPointerEvent scales it to the 0..65535 range.
        if (!AppConfig.getInstance().getSettings().relativeMouse && !captured) {
            sendPointerEvent(motionEvent.getX(), motionEvent.getY(), (int) motionEvent.getX(), (int) motionEvent.getY(), false);
        } else {
            // Only down, move and hover events carry motion in relative mode; up and scroll events
            // send no pointer movement.
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN ||
                    motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE ||
                    motionEvent.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE ||
                    motionEvent.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER ||
                    motionEvent.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {

                if (!captured) {
                    // For example, a previous point of (100,200) and a new point of (110,195) send
                    // dx=10 and dy=-5.
                    if (firstTouch) {
                        lastTouchX = motionEvent.getX();
                        lastTouchY = motionEvent.getY();
                        firstTouch = false;
                    } else {
                        float dx = motionEvent.getX() - lastTouchX;
                        float dy = motionEvent.getY() - lastTouchY;

                        sendPointerEvent(motionEvent.getX(), motionEvent.getY(), (int) dx, (int) dy, true);

                        lastTouchX = motionEvent.getX();
                        lastTouchY = motionEvent.getY();
                    }
                } else {
                    // Captured pointer events report relative movement in getX and getY. A fixed
                    // position of 100,100 stands in for x,y in the edge checks of
                    // sendPointerEvent.
                    sendPointerEvent(100, 100, (int) motionEvent.getX(), (int) motionEvent.getY(), true);
                }
            }
        }

        // The mask is stored only after all comparisons, so the next event's XOR is made against
        // this one.
        this.buttonState = motionEvent.getButtonState();
        return true;
    }
    /**
     * Returns true when the Ctrl+Shift+Z toggle logic consumes the key. When there is no handler,
     * modifierKeys is not updated at all.
     */
    private boolean handleModifierKey(int keyCode, boolean isDown) {
        boolean result;
        if (getActivityHandler() == null) {
            result = false;
        } else {
            int modifierMask;
            // Ctrl, Shift and Alt set bits 2, 1 and 4 of modifierKeys. Other keys change no bit
            // but still reach the chord logic below.
            if (keyCode != KeyEvent.KEYCODE_CTRL_LEFT && keyCode != KeyEvent.KEYCODE_CTRL_RIGHT) {
                if (keyCode != KeyEvent.KEYCODE_SHIFT_LEFT && keyCode != KeyEvent.KEYCODE_SHIFT_RIGHT) {
                    if (keyCode != KeyEvent.KEYCODE_ALT_LEFT && keyCode != KeyEvent.KEYCODE_ALT_RIGHT) {
                        modifierMask = 0;
                    } else {
                        modifierMask = 4;
                    }
                } else {
                    modifierMask = 1;
                }
            } else {
                modifierMask = 2;
            }
            // A key-down sets the mask bit and a key-up clears it. A mask of 0 leaves the state
            // unchanged.
            if (isDown) {
                modifierKeys |= modifierMask;
            } else {
                modifierKeys &= ~modifierMask;
            }

            // Ctrl+Shift+Z toggles input forwarding
            if (keyCode == KeyEvent.KEYCODE_Z) {
                // Masking with 3 tests that Shift and Ctrl are both held. Z down arms the toggle,
                // and Z up posts it after 250 ms.
                if ((modifierKeys & 3) == 3) {
                    if (isDown) {
                        toggleArmed = true;
                    } else {
                        Handler handler = getActivityHandler();
                        if (handler != null) {
                            handler.postDelayed(toggleRunnable, 250L);
                        }
                        toggleArmed = false;
                    }
                    result = true;
                } else if (toggleArmed) {
                    Handler handler = getActivityHandler();
                    if (handler != null) {
                        handler.postDelayed(toggleRunnable, 250L);
                    }
                    toggleArmed = false;
                    result = true;
                } else {
                    result = false;
                }
            } else if (toggleArmed) {
                Handler handler = getActivityHandler();
                if (handler != null) {
                    handler.postDelayed(toggleRunnable, 250L);
                }
                toggleArmed = false;
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }
    /**
     * Registers the controller manager for device add and remove events. A null handler delivers
     * them on the calling thread's looper, and stopStream unregisters it.
     */
    public void registerInputDevices() {
        if (getActivity() == null)
            return;
        Logger3.log(9, TAG, "register input device listener");
        InputManager inputManager = (InputManager) getActivity().getSystemService(Context.INPUT_SERVICE);
        inputManager.registerInputDeviceListener(InputControllerManager.getInstance(), null);
    }
    /**
     * Must run after startStream if the controller manager is to receive the runtime config
     * created there.
     */
    public void initInputController() {
        InputControllerManager.getInstance().init(getActivity(), runtimeConfig);
    }
    /**
     * Once the USB driver service connects, its binder reports to the controller manager, the same
     * listener used for system input devices.
     */
    private ServiceConnection usbConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            UsbDriverService.UsbDriverBinder binder = (UsbDriverService.UsbDriverBinder) service;
            binder.setListener(InputControllerManager.getInstance());
            usbServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            usbServiceBound = false;
        }
    };
    /**
     * Returns false before startStream has created the text view.
     */
    public boolean isInfoVisible() {
        if (infoText != null) {
            return infoText.getVisibility() == View.VISIBLE;
        }
        return false;
    }
    public void checkBusyState() {
        SdkManager.getInstance().isBusy();
    }
    public void stopStreamIfBusy() {
        if (!SdkManager.getInstance().isBusy())
            return;
        if (getActivity() == null)
            return;
        Logger3.log(8, TAG, "stop");
    }
    /**
     * Picks a display mode or refresh rate at or below 63 Hz, writes it into the window attributes
     * and returns the rate. Without an activity it returns 30.
     */
    public float selectRefreshRate() {
        float selectedRefreshRate;
        if (getActivity() == null)
            return 30.0F;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowParams = getActivityWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode selectedMode = display.getMode();
            for (Display.Mode mode : display.getSupportedModes()) {
                // The 63 Hz cap keeps 60 Hz-class modes and excludes 90 or 120 Hz. Because
                // selectedMode changes during the loop, each mode is compared with the latest
                // pick.
                boolean meetsFrameRateCriteria = (mode.getRefreshRate() >= selectedMode.getRefreshRate() &&
                        mode.getRefreshRate() < 63.000000F);

                boolean meetsResolutionCriteria =
                        (mode.getPhysicalWidth() >= selectedMode.getPhysicalWidth() &&
                                mode.getPhysicalHeight() >= selectedMode.getPhysicalHeight() &&
                                mode.getPhysicalWidth() <= 4096);

                Logger3.log(8, TAG, "Examining display mode: " +
                        mode.getPhysicalWidth() + "x" +
                        mode.getPhysicalHeight() + "x" +
                        mode.getRefreshRate());

                // At a 4K stream width the mode need not match the current resolution
                boolean is4KTarget = AppConfig.getInstance().getStreamStats().displayWidth >= 3840;
                // Compared with the display's current mode, not with the latest pick, so without a
                // 4K stream only modes at the current resolution qualify.
                boolean targetResolutionMatches =
                        (display.getMode().getPhysicalWidth() == mode.getPhysicalWidth() &&
                                display.getMode().getPhysicalHeight() == mode.getPhysicalHeight());

                if ((is4KTarget || targetResolutionMatches) && meetsFrameRateCriteria && meetsResolutionCriteria) {
                    selectedMode = mode;
                }
            }
            Logger3.log(8, TAG, "AndroidM Selected display mode: " +
                    selectedMode.getPhysicalWidth() + "x" +
                    selectedMode.getPhysicalHeight() + "x" +
                    selectedMode.getRefreshRate());
            // On M and later the choice is expressed as a mode ID rather than as a refresh rate.
            windowParams.preferredDisplayModeId = selectedMode.getModeId();
            selectedRefreshRate = selectedMode.getRefreshRate();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps the highest supported rate above the current one and below 63; for example,
            // with a current rate of 50 and support for 50, 60 and 90, it picks 60.
            float selected = display.getRefreshRate();
            for (float rate : display.getSupportedRefreshRates()) {
                if (rate > selected && rate < 63.0f) {
                    Logger3.log(4, TAG, "Examining refresh rate: " + rate);
                    selected = rate;
                }
            }
            Logger3.log(8, TAG, "AndroidL,Selected refresh rate: " + selected);
            windowParams.preferredRefreshRate = selected;
            selectedRefreshRate = selected;
        } else {
            // Below Lollipop nothing is chosen, and the current rate is returned.
            selectedRefreshRate = display.getRefreshRate();
            Logger3.log(8, TAG, "Android4.4,Selected refresh rate: " + selectedRefreshRate);
        }
        // The attributes are written back so that the window picks up the preferred mode or rate;
        // the aspect ratio is then recomputed.
        getActivityWindow().setAttributes(windowParams);
        updateAspectRatio();
        return selectedRefreshRate;
    }
    /**
     * Recomputes the ratio, resizes the stream to the container and resets the connection manager,
     * in that order.
     */
    public void onLayoutChanged() {
        updateAspectRatio();
        updateStreamSize();
        ConnectionManager.getInstance().reset();
    }
    public void onLayoutUpdate(int width, int height, float left, float top, float right, float bottom) {
    }
    /**
     * The flag is remembered so that startStream can apply it to a text view created later.
     */
    public void setInfoVisible(boolean visible) {
        infoVisible = visible;
        if (infoText != null) {
            infoText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    public void setTouchListenerDisabled(boolean disabled) {
        if (touchListener != null) {
            touchListener.setEnabled(!disabled);
        }
    }
    /**
     * Created together with the render view. handleMotionEvent offers events to it first, and
     * setTouchListenerDisabled switches it.
     */
    private TouchEventListener touchListener;
    /**
     * Does nothing if already started or if there is no decor view. Otherwise it builds the views
     * on first use, swaps them into the layout, wires input and starts the timers, the surface
     * binding and the USB service.
     */
    public void startStream() {

        if (started) {
            return;
        } else if (getActivityDecorView() == null) {
            return;
        }

        RotationManager.getInstance().start();

        started = true;

        SdkManager.getInstance().setVibrate(AppConfig.getInstance().getBuildConfig().buildKey);
        // Keep-screen-on is set on ExecutorProvider's executor and is skipped if the window is
        // gone by the time the task runs.
        Runnable keepScreenOnTask = new Runnable() {
            @Override
            public void run() {
                if (getActivityWindow() != null) {
                    getActivityWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 强制常亮
                }
            }
        };
        ExecutorProvider.getExecutor().execute(keepScreenOnTask);

        // The ratio is set only when both stream dimensions are positive; for example, 1920x1080
        // gives 1.778.
        if (AppConfig.getInstance().getStreamStats().displayWidth > 0 &&
                AppConfig.getInstance().getStreamStats().displayHeight > 0) {
            aspectRatio = (double) AppConfig.getInstance().getStreamStats().displayWidth / (double) AppConfig.getInstance().getStreamStats().displayHeight;
            Logger3.log(8, TAG, "display aspectratio " + aspectRatio);
        }
        this.runtimeConfig = RuntimeConfig.create(getActivity());

        ActivityRegistry.getInstance().register(this);

        // 容器布局
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, -1);

        // 信息文本框布局
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2, -2);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = 10; // 固定10px对齐播放器左侧

        // 初始化视图
        if (streamView == null) {
            // The render view and touch listener are created only once, so a later startStream
            // reuses them.
            streamView = StreamFactory.createRenderView(getActivity());
            touchListener = TouchListenerFactory.create(getContext());

            // 视频布局：与容器共用 MATCH_PARENT 布局参数
            ((View) streamView).setLayoutParams(containerParams);
            streamView.setTouchEventDispatcher(touchListener);
        }

        if (infoText == null) {
            infoText = new TextView(getActivity());
            infoText.setTag("streamInfoText");
        }
        // The text style is applied on every start, including to a text view that already exists.
        infoText.setTextSize(8);
        infoText.setTextColor(Color.WHITE);
        infoText.setBackgroundColor(0x55000000);
        infoText.setLayoutParams(textParams);

        // ==============================================
        // 创建容器（FrameLayout）：包裹视频和文本框
        // ==============================================
        containerParams.gravity = Gravity.CENTER;
        // The container is built once, with the render view added before the text so that the text
        // draws on top.
        if (container == null) {
            container = new FrameLayout(getActivity());
            container.setTag("container");
            container.setLayoutParams(containerParams);
            container.setBackgroundColor(Color.BLACK);
            container.addView((View) streamView);
            container.addView(infoText);
        }

        if (!infoVisible) {
            infoText.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.VISIBLE);
        }

        // Every LightPlayView found in the decor tree is replaced by the container. Removing the
        // container first keeps it from being added to the same parent twice.
        List<View> viewList = collectChildViews(getActivityDecorView());

        if (viewList != null) {
            for (View view : viewList) {
                if (view instanceof LightPlayView) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    int index = parent.indexOfChild(view);
                    if (container != null) {
                        parent.removeView(container);
                    }
                    savedLayoutParams = view.getLayoutParams();
                    // The ratio of the original view's width to height is kept for
                    // applyAspectRatio in portrait. For example, 1080x608 gives about 1.776.
                    savedAspectRatio = (double) view.getWidth() / (double) view.getHeight();
                    container.setLayoutParams(savedLayoutParams);
                    parent.addView(container, index);

                    // In a RelativeLayout the original view stays INVISIBLE so that siblings
                    // positioned relative to it keep their place. Elsewhere it is GONE.
                    if (parent instanceof RelativeLayout) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Touch and generic motion from the render view come back to this view's handlers, and the
        // stream's own input callbacks arrive here too.
        streamView.prepare();
        ((View) streamView).setOnGenericMotionListener(this);
        ((View) streamView).setOnTouchListener(this);
        streamView.setInputCallbacks(this);
        streamView.setTouchEventDispatcher(touchListener);
        // Created here from the activity; toggleRunnable and stopStream call into it.
        lifecycleCallbacks = LifecycleFactory.create(getActivity(), this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getActivityWindow().setSustainedPerformanceMode(true);
        }

        startStatsUpdates();
        ConnectionManager.getInstance().bindSurface(getStreamView());

        // usbServiceBound is set once the bind request succeeds, and stopStream unbinds only when
        // it is set.
        if (AppConfig.getInstance().getSettings().usbDriverEnabled && appActivity != null) {
            // usbServiceBound takes the value bindService returns, so it is true only when the
            // bind request was accepted.
            usbServiceBound = appActivity.bindService(new Intent(appActivity, UsbDriverService.class), usbConnection, Context.BIND_AUTO_CREATE);
            Logger3.log(9, TAG, "start usb driver service");
        }
    }
    /**
     * One-shot timer that dispatches status 2062 if SELECT stays down for selectTimeoutMs.
     * handleKeyUp removes it when SELECT is released.
     */
    public void startSelectTimer() {
        TimeoutManager.getInstance().addTimeoutOnce(getSelectTimerID(), selectTimeoutMs,
                new TimeoutCallback() {
                    @Override
                    public void onTimeout(String eventId, long elapsedMs) {
                        PlayerEventDispatcher.getInstance().dispatchPlayStatus(
                                2062, 0, 0, 0,
                                "Select BUTTON  time out");
                    }
                });
    }
    /**
     * One-shot timer that dispatches status 2014 after startTimeoutMs unless START is released
     * first.
     */
    public void startStartTimer() {
        TimeoutManager.getInstance().addTimeoutOnce(getStartTimerID(), startTimeoutMs,
                new TimeoutCallback() {
                    @Override
                    public void onTimeout(String eventId, long elapsedMs) {
                        PlayerEventDispatcher.getInstance().dispatchPlayStatus(
                                2014, 0, 0, 0,
                                "Start BUTTON 3s time out");
                    }
                });
    }
    /**
     * The USB unbind runs even when not started. Everything else is torn down only once, and only
     * after a successful start.
     */
    public void stopStream() {
        if (AppConfig.getInstance().getSettings().usbDriverEnabled && appActivity != null && usbServiceBound) {
            appActivity.unbindService(usbConnection);
            usbServiceBound = false;
            Logger3.log(9, TAG, "stop usb driver service");
        }
        if (!started) {
            return;
        } else {
            started = false;
        }
        Logger3.log(5, TAG, "stopGame");

        setTouchListenerDisabled(true);
        Logger3.log(9, TAG, "unregister input device listener");
        // Relies on the activity still being set, since appActivity is cleared only at the end.
        InputManager inputManager = (InputManager) getActivity().getSystemService(Context.INPUT_SERVICE);
        inputManager.unregisterInputDeviceListener(InputControllerManager.getInstance());
        TimeoutManager.getInstance().removeTimeout(CacheKeys.STATS_TIMER_ID);
        Runnable clearScreenOnFlagTask = new Runnable() {
            @Override
            public void run() {
                if (getActivityWindow() != null) {
                    getActivityWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        };

        ExecutorProvider.getExecutor().execute(clearScreenOnFlagTask);
        // onRun is called before the touch slots are released, and onStart after.
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onRun();
        }
        if (AppConfig.getInstance().getSettings().releaseTouchSlotsOnStop) {
            releaseTouchSlots();
        }
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onStart();
        }
        ActivityRegistry.getInstance().unregister();
        // Once the activity is dropped, every getter returns null and most methods become no-ops
        // until setAppActivity is called again.
        appActivity = null;
    }


    /**
     * Sizes the stream to the container, which startStream creates together with the render view.
     * The dispatcher listener is told whether keepAspect is on.
     */
    public void updateStreamSize() {
        if (getActivity() == null)
            return;
        if (streamView == null)
            return;
        streamView.updateSize(AppConfig.getInstance().getStreamStats().keepAspect, container.getWidth(), container.getHeight());
        if (PlayerEventDispatcher.getInstance().getListener() != null) {
            PlayerEventDispatcher.getInstance().getListener().setEnabled(AppConfig.getInstance().getStreamStats().keepAspect);
        }
    }
    /**
     * Needs a render view that has been laid out, so that no division by zero can occur. The
     * relative flag selects between scaled deltas and a scaled absolute position.
     */
    public void sendPointerEvent(float x, float y, float dx, float dy, boolean relative) {
        if (streamView != null
                && ((View) streamView).getWidth() != 0 && ((View) streamView).getHeight() != 0) {
            if (relative) {
                // Scale from screen pixels to stream pixels; for example, a 1920-wide stream on a
                // 2400-wide screen gives 0.8.
                double widthRatio = AppConfig.getInstance().getStreamStats().displayWidth / (double) DeviceInfoUtils.getScreenWidth(AppConfig.getInstance().getSettings().appContext);
                double heightRatio = AppConfig.getInstance().getStreamStats().displayHeight / (double) DeviceInfoUtils.getScreenHeight(AppConfig.getInstance().getSettings().appContext);
                if (dx != 0) {
                    // Horizontal speed is doubled and raised to at least 50 in magnitude. For
                    // example, dx=10 gives 20, which is raised to 50, and 50*0.8 sends 40. The
                    // stored value is reused while dx stays 0.
                    float targetSpeed = dx * 2;
                    if (Math.abs(targetSpeed) < 50) {
                        targetSpeed = (targetSpeed > 0) ? 50 : -50;
                    }
                    scrollDeltaX = targetSpeed;
                }
                if (dy != 0) {
                    float result = dy * 2;
                    scrollDeltaY = result;
                }
                // At the right screen edge the boosted horizontal delta is used, and at the bottom
                // edge the doubled vertical one. Anywhere else the plain scaled deltas are sent.
                if (DeviceInfoUtils.isNearScreenWidth((int) x, AppConfig.getInstance().getSettings().appContext)) {
                    ConnectionManager.getInstance().getControlChannel().moveAbsolute((short) (int) (scrollDeltaX * widthRatio), (short) (int) (dy * heightRatio));
                } else if (DeviceInfoUtils.isNearScreenHeight((int) y, AppConfig.getInstance().getSettings().appContext)) {
                    ConnectionManager.getInstance().getControlChannel().moveAbsolute((short) (int) (dx * widthRatio), (short) (int) (scrollDeltaY * heightRatio));
                } else {
                    ConnectionManager.getInstance().getControlChannel().moveAbsolute((short) (int) (dx * widthRatio), (short) (int) (dy * heightRatio));
                }
            } else {
                // For example, dx=320 on a 1280-wide view gives round(320*65535/1280) = 16384.
                short normalizedX = (short) Math.round(dx * MAX_UNSIGNED_SHORT / ((View) streamView).getWidth());
                short normalizedY = (short) Math.round(dy * MAX_UNSIGNED_SHORT / ((View) streamView).getHeight());
                ConnectionManager.getInstance().getControlChannel().moveRelative(normalizedX, normalizedY);

            }
        } else {
            Logger3.warn(TAG, "streamView null");
        }
    }
    /**
     * Returns true when the key is consumed. Volume keys adjust the volume but carry on, and
     * unmapped keys go back to the system. While not playing the method returns false even when
     * the key was sent.
     */
    @Override
    public boolean handleKeyDown(KeyEvent event) {
        try {
            if (getActivity() == null) {
                return false;
            }
            // Virtual keys are never forwarded and are left to the system.
            if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
                return false;
            }
            // Volume keys are not consumed here; they continue through the filter and the mapping.
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                VolumeController.getInstance(getActivity()).volumeDown();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                VolumeController.getInstance(getActivity()).volumeUp();
            }
            // A true result from the filter stops all further handling, including the chord and
            // timer logic further down.
            if (keyEventFilter.filterDown(event))
                return true;
            boolean forwardKey;
            int modeKeys;
            // Gamepad keys are sent only when the controller manager does not handle them. Keys
            // from any other device are always sent.
            if (InputDeviceUtils.isGamepadDevice(event.getDevice())) {
                if (AppConfig.getInstance().getSettings().legacyKeyMode) {
                    forwardKey = !InputControllerManager.getInstance().handleDpadKey(event);
                } else {
                    forwardKey = !InputControllerManager.getInstance().onKeyDown(event);
                }
            } else {
                forwardKey = true;
            }
            if (forwardKey) {
                if (AppConfig.getInstance().getSettings().inputDisabled) {
                    return true;
                }
                // Tries the plain key-code mapping first and falls back to the event-based one; 0
                // means the key cannot be mapped.
                modeKeys = KeyCodeMapper.toButton(event.getKeyCode());
                if (modeKeys == 0) {
                    modeKeys = KeyCodeMapper.toButtonFromEvent(event.getKeyCode(), event);
                }
                if (modeKeys == 0) {
                    return false;
                }
                // The toggle check comes before the inputEnabled gate so that the chord can still
                // turn input back on.
                if (handleModifierKey(event.getKeyCode(), true)) {
                    return true;
                }
                if (!inputEnabled)
                    return false;
                int metaState = event.getMetaState();
                boolean isCapsLock = (metaState & KeyEvent.META_CAPS_LOCK_ON) == KeyEvent.META_CAPS_LOCK_ON;
                boolean isNumLock = (metaState & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON;

                // A lock-state packet built from Caps Lock and Num Lock is sent ahead of each
                // key-down whenever one is returned.
                byte[] predefinedKeyEvents = PacketCreator.createFlagPacket(isCapsLock, isNumLock);
                if (predefinedKeyEvents != null) {
                    ConnectionManager.getInstance().getControlChannel().sendRaw(predefinedKeyEvents);
                }
                // Action byte 3 marks a key-down, paired with 4 for key-up, and the modifier flags
                // come from the event's meta state.
                ConnectionManager.getInstance().getControlChannel().sendKey((short) modeKeys, (byte) 3, getModifierFlags(event));
            }
            if (!GameFlowManager.getInstance().isPlaying()) {
                return false;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                int source = event.getSource();
                // BACK from a gamepad or joystick is consumed while playing, and any other BACK is
                // left for the system.
                if ((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
                    return true;
                } else {
                    Logger3.verbose(TAG, "HandleKey 2 down key event " + event.getKeyCode());
                    return false;
                }
            } else {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START)
                    startHeld = true;

                // START+X, Alt+F12 and Alt+F10 each dispatch their own status code while the first
                // key of the pair is still held.
                if (startHeld && event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X)
                    PlayerEventDispatcher.getInstance().dispatchPlayStatus(2019, 0, 0, 0, "START AND X PRESSDOWN");
                if (event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_ALT_RIGHT)
                    altHeld = true;

                if (altHeld && event.getKeyCode() == KeyEvent.KEYCODE_F12)
                    PlayerEventDispatcher.getInstance().dispatchPlayStatus(2090, 0, 0, 0, "START AND X PRESSDOWN");
                if (altHeld && event.getKeyCode() == KeyEvent.KEYCODE_F10)
                    PlayerEventDispatcher.getInstance().dispatchPlayStatus(2091, 0, 0, 0, "START AND X PRESSDOWN");
                long downTime = event.getDownTime();
                // Records this key's down time; keyActive stays false until the next key-up.
                lastDownTime = downTime;
                keyActive = false;

                // Timers and status reports fire once per hold. The down flags are cleared by the
                // next key-up of any key.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START && !startDown) {
                    startDown = true;
                    startStartTimer();
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_SELECT && !selectDown) {
                    selectDown = true;
                    startSelectTimer();
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_F8 && !f8Down) {
                    f8Down = true;
                    PlayerEventDispatcher.getInstance().dispatchPlayStatus(2021, 0, 0, 0, "F8 PRESSDOWN");
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_POUND && !hashDown) {
                    hashDown = true;
                    PlayerEventDispatcher.getInstance().dispatchPlayStatus(2019, 0, 0, 0, "# PRESSDOWN");
                }
                // MENU is left unconsumed; every other key that reaches this point is consumed.
                return event.getKeyCode() != KeyEvent.KEYCODE_MENU;
            }
        } catch (Exception e) {
            Logger3.log(6, TAG, "handleKeyDown error: " + e.getMessage());
            return true;
        }
    }

    /**
     * Stream-side callbacks send straight to the control channel; the position is narrowed to
     * short.
     */
    @Override
    public void onPosition(int x, int y) {
        ConnectionManager.getInstance().getControlChannel().moveAbsolute((short) x, (short) y);
    }

    @Override
    public void onWheel(byte amount) {
        ConnectionManager.getInstance().getControlChannel().sendWheel(amount);
    }

    /**
     * Only buttons 1 to 5 are accepted and passed on unchanged. Any other value is logged and
     * dropped.
     */
    @Override
    public void onButton(int button, boolean pressed) {
        byte mouseButton;
        switch (button) {
            case 1:
                mouseButton = (byte) 1;
                break;
            case 2:
                mouseButton = (byte) 2;
                break;
            case 3:
                mouseButton = (byte) 3;
                break;
            case 4:
                mouseButton = (byte) 4;
                break;
            case 5:
                mouseButton = (byte) 5;
                break;
            default:
                Logger3.log(6, TAG, "Unhandled button: " + button);
                return;
        }
        if (pressed) {
            ConnectionManager.getInstance().getControlChannel().pressButton(mouseButton);
        } else {
            ConnectionManager.getInstance().getControlChannel().releaseButton(mouseButton);
        }
    }

    /**
     * Key path for key codes that arrive from the stream view. It uses the same chord check, but
     * the modifiers come from the tracked modifierKeys rather than from an event.
     */
    @Override
    public void onKey(boolean down, short keyCode) {
        short mappedKey = KeyCodeMapper.toButton(keyCode);
        if (mappedKey == 0) {
            return;
        } else {
            if (handleModifierKey(keyCode, down)) {
                return;
            }

            if (down) {
                ConnectionManager.getInstance().getControlChannel().sendKey(mappedKey, (byte) 3, getModifierState());
            } else {
                ConnectionManager.getInstance().getControlChannel().sendKey(mappedKey, (byte) 4, getModifierState());
            }
        }
    }
    /**
     * Clears the held flags, stops the START and SELECT timers for their own keys, and sends a
     * key-up when the key is forwarded and mapped.
     */
    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        try {
            boolean forwardKey;
            int scancode;
            int remappedKey;
            // Any key-up clears all four down flags, but each timer is removed only when its own
            // key is released.
            keyActive = true;
            f8Down = false;
            hashDown = false;
            startDown = false;
            selectDown = false;

            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_SELECT) {
                TimeoutManager.getInstance().removeTimeout(getSelectTimerID());
            }

            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START) {
                TimeoutManager.getInstance().removeTimeout(getStartTimerID());
            }

            // MENU and virtual keys are never sent, which matches the key-down path.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return false;
            } else {
                if ((keyEvent.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
                    return false;
                } else {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START) {
                        startHeld = false;
                    }

                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ALT_RIGHT) {
                        altHeld = false;
                    }

                    // The START and Alt hold flags are cleared before the filter, so the chords
                    // reset even when the filter consumes the key-up.
                    if (keyEventFilter.filterUp(keyEvent)) {
                        return true;
                    } else {
                        if (InputDeviceUtils.isGamepadDevice(keyEvent.getDevice())) {
                            if (AppConfig.getInstance().getSettings().legacyKeyMode) {
                                forwardKey = !InputControllerManager.getInstance().onKeyEventMode(keyEvent);
                            } else {
                                forwardKey = !InputControllerManager.getInstance().onKeyUp(keyEvent);
                            }
                        } else {
                            forwardKey = true;
                        }
                        if (forwardKey) {
                            if (AppConfig.getInstance().getSettings().inputDisabled) {
                                return true;
                            } else {
                                scancode = KeyCodeMapper.toButton(keyEvent.getKeyCode());
                                if (scancode == 0) {
                                    scancode = KeyCodeMapper.toButtonFromEvent(keyEvent.getKeyCode(), keyEvent);
                                }

                                if (scancode == 0) {
                                    return false;
                                } else if (handleModifierKey(keyEvent.getKeyCode(), false)) {
                                    return true;
                                } else if (!inputEnabled) {
                                    return false;
                                } else {
                                    // For keys that KeyCodeMapper counts as modifiers, the Shift
                                    // bit is forced, and a second key-up with a fixed code follows
                                    // using the event's own flags.
                                    remappedKey = getModifierFlags(keyEvent);

                                    if (KeyCodeMapper.isModifierKey(keyEvent.getKeyCode())) {
                                        remappedKey |= MODIFIER_SHIFT;
                                    }

                                    ConnectionManager.getInstance().getControlChannel().sendKey((short)scancode, (byte) 4, (byte) remappedKey);
                                    if (KeyCodeMapper.isModifierKey(keyEvent.getKeyCode())) {
                                        ConnectionManager.getInstance().getControlChannel().sendKey((short) -32752, (byte) 4, getModifierFlags(keyEvent));
                                    }

                                    return true;
                                }
                            }
                        } else {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger3.log(6, TAG, "handleKeyUp error: " + e.getMessage());
            return true;
        }
    }

    /**
     * Logs at level 6 and returns null on every call made while no activity is set.
     */
    public Activity getActivity() {
        if (appActivity == null) {
            appActivity = null;
            Logger3.log(6, TAG, "mAppActivity is null");
            return appActivity;
        } else {
            return this.appActivity;
        }
    }
    /**
     * Window, decor view and handler are resolved in a chain from the activity; each link logs and
     * returns null when the one before it is missing.
     */
    public View getActivityDecorView() {
        if (null == getActivityWindow()) {
            Logger3.log(6, TAG, "getActivityWindow is null");
            return null;
        }
        return this.getActivityWindow().getDecorView();
    }
    public Handler getActivityHandler() {
        if (null == getActivityDecorView()) {
            Logger3.log(6, TAG, "getActivityHandler is null");
            return null;
        }
        return this.getActivityDecorView().getHandler();
    }
    public Window getActivityWindow() {
        if (null == getActivity()) {
            Logger3.log(6, TAG, "getActivity is null");
            return null;
        }
        return this.getActivity().getWindow();
    }
    /**
     * The IDs come from the class name alone, so all instances share the same select and start
     * timer keys.
     */
    public String getSelectTimerID() {
        return CacheKeys.buildKey(LightPlayView.class.getName() + "select");
    }
    public String getStartTimerID() {
        return CacheKeys.buildKey(LightPlayView.class.getName() + "start");
    }
    /**
     * Null before startStream; the cast requires the render view to be a SurfaceView.
     */
    public SurfaceView getStreamView() {
        return (SurfaceView) this.streamView;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() == null) {
            return;
        }
    }
    @Override
    public boolean onGenericMotion(View view, MotionEvent motionEvent) {
        // Generic motion registered on the render view; the result is returned without any
        // fallback.
        return handleMotionEvent(motionEvent);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        // The view's own events fall back to super when handleMotionEvent does not consume them.
        return handleMotionEvent(motionEvent) || super.onGenericMotionEvent(motionEvent);
    }
    /**
     * Detects the START+L1+R1 chord, which toggles the info text when R1 comes within 1000 ms of
     * START going down. Every key then goes through handleKeyDown. For example, START at 0, L1 at
     * 300 and R1 at 700 toggle it; R1 at 1200 does not.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            startPressTime = keyEvent.getDownTime();
            startPressed = true;
        } else if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            startPressed = false;
        } else if (action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BUTTON_L1) {
            if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BUTTON_R1) {
                if (keyEvent.getDownTime() - startPressTime > 1000L) {
                    // Too long since START went down, so the armed state is dropped before it is
                    // checked.
                    infoToggleArmed = false;
                }
                if (infoToggleArmed) {
                    infoToggleArmed = false;
                    if (infoText.getVisibility() != View.VISIBLE) {
                        infoText.setVisibility(View.VISIBLE);
                    } else {
                        infoText.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any key other than START, L1 or R1 disarms the chord.
                infoToggleArmed = false;
            }
        } else if (startPressed) {
            infoToggleArmed = true;
        }
        if (handleKeyDown(keyEvent) || super.onKeyDown(keyCode, keyEvent)) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return handleKeyUp(keyEvent) || super.onKeyUp(keyCode, keyEvent);

    }
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // While streaming, the return of the status bar, or of the navigation bar or low-profile
        // mode depending on the platform, requests a re-hide after 2000 ms.
        if (this.started) {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && (visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0)) {
                scheduleSystemUiHide(2000);
            }
        }
    }
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Touches on the render view use the same handler as generic motion, with no fallback.
        return handleMotionEvent(motionEvent);
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return handleMotionEvent(motionEvent) || super.onTouchEvent(motionEvent);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Pointer capture is lost when the window loses focus, so it is requested again on each
        // focus change while the setting is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && streamView != null && AppConfig.getInstance().getSettings().isPointerCaptureEnabled()) {
            this.setPointerCaptureEnabled(true);
        }
    }
    public void scheduleSystemUiHide(int i) {
    }
    /**
     * Does nothing when the settings flag already matches. Landscape fills the parent and shows
     * loading; portrait restores the saved layout and hides loading. Both apply the ratio when
     * keepAspect is on.
     */
    public void applyOrientation(boolean landscape) {
        if (landscape) {
            if (AppConfig.getInstance().getSettings().landscape) {
                Logger3.log(4, TAG, "current is landScape , so return");
                return;
            } else {
                AppConfig.getInstance().getSettings().setLandscape(landscape);

                FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.setLayoutParams(fullScreenParams);
                if (AppConfig.getInstance().getStreamStats().keepAspect) {
                    applyAspectRatio(landscape);
                }
                if (PlayerEventDispatcher.getInstance().getListener() == null) {
                    return;
                }
                PlayerEventDispatcher.getInstance().getListener().setLoading(true);
            }
        } else if (!AppConfig.getInstance().getSettings().landscape) {
            Logger3.log(4, TAG, "current is Vertical  , so return");
            return;
        } else {
            AppConfig.getInstance().getSettings().setLandscape(landscape);
            // The orientation flag is already updated here, even when no saved layout exists
            // because startStream has not placed the container.
            if (savedLayoutParams == null) {
                return;
            }
            container.setLayoutParams(savedLayoutParams);
            if (AppConfig.getInstance().getStreamStats().keepAspect) {
                applyAspectRatio(landscape);
            }
            if (PlayerEventDispatcher.getInstance().getListener() == null) {
                return;
            }
            PlayerEventDispatcher.getInstance().getListener().setLoading(false);
        }
    }
    /**
     * Must be called before startStream, since every lookup of window, decor view and handler goes
     * through this activity.
     */
    public void setAppActivity(Activity activity) {
        appActivity = activity;
    }

    public void setOnChannelListener(ViewLifecycleListener channelListener) {
        // The listener is stored in the PlayerEventDispatcher singleton, so it is shared by all
        // instances.
        PlayerEventDispatcher.getInstance().setListener(channelListener);
    }
    /**
     * On O and later, captures the pointer on the render view's decor view and routes each
     * captured event to handleMouseEvent as relative motion. Older systems only log. The render
     * view must already exist.
     */
    public void setPointerCaptureEnabled(boolean enabled) {
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Logger3.log(9, TAG, "hide systemMouse");
                streamView.getDecorView().requestPointerCapture();
                streamView.getDecorView().setOnCapturedPointerListener(new OnCapturedPointerListener() {
                    @Override
                    public boolean onCapturedPointer(View view, MotionEvent motionEvent) {
                        dispatchMouseEvent(LightPlayView.this, motionEvent, true);
                        return true;
                    }
                });
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            streamView.getDecorView().releasePointerCapture();
            return;
        }
        Logger3.log(9, TAG, "systemVersion is too low to support this function");
    }
    public static LightPlayView instance;
    /**
     * Held-key flags that keep the START and SELECT timers and the F8 and # reports to one per
     * press; any key-up clears them.
     */
    private boolean startDown;
    private boolean f8Down;
    private boolean hashDown;
    private boolean selectDown;
    /**
     * The value -1 marks no active pinch; it is set when the second finger lifts.
     */
    private float pinchX = -1.0F;
    private float pinchY = -1.0F;
    private float distance;
    private int unusedCount;
    private SimpleLifecycleCallbacks lifecycleCallbacks;
    /**
     * Layout parameters of the original view from startStream, restored by applyOrientation for
     * portrait.
     */
    private ViewGroup.LayoutParams savedLayoutParams;
    public long startPressTime;
    public boolean keyActive;
    private double savedAspectRatio;
    /**
     * Set by L1 while START is held, and consumed or cleared by the next key-down.
     */
    public boolean infoToggleArmed = false;
    /**
     * Last boosted deltas from sendPointerEvent; they are kept across events in which the matching
     * delta is 0.
     */
    private float scrollDeltaY;
    private float scrollDeltaX;
    public boolean startPressed = false;
    public long lastDownTime = 0;
    /**
     * Hold durations in milliseconds before the START and SELECT timers report.
     */
    public long startTimeoutMs = 1000;
    public long selectTimeoutMs = 2000;
    private boolean infoVisible = false;
    /**
     * Makes startStream and the main part of stopStream run only once per start/stop cycle.
     * onSystemUiVisibilityChange also checks it.
     */
    private boolean started;
    private boolean usbServiceBound;

    /**
     * Forwards to the dispatcher's listener and does nothing when no listener is set.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        if (PlayerEventDispatcher.getInstance().getListener() != null) {
            PlayerEventDispatcher.getInstance().getListener().setLoading(visible);
        }
    }

    @Override
    public void setControlPanelVisible(boolean visible) {
        // The control panel here is the statistics overlay.
        setInfoVisible(visible);
    }

    @Override
    public void setGamePadVisible(boolean visible) {
        if (PlayerEventDispatcher.getInstance().getListener() == null) {
            return;
        }
        if (visible) {
            PlayerEventDispatcher.getInstance().getListener().onShow();
        } else {
            PlayerEventDispatcher.getInstance().getListener().onHide();
        }
    }

    /**
     * INVISIBLE keeps the container's layout space; before startStream has built the container
     * this does nothing.
     */
    public void setStreamHidden(boolean hidden) {
        if (container != null) {
            if (hidden) {
                container.setVisibility(View.INVISIBLE);
            } else {
                container.setVisibility(View.VISIBLE);
            }
        }
    }
}
