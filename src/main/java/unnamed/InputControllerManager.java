/*
 * Tracks game controllers on the Android device, turns their key, motion and USB reports into pad
 * state, and sends that state over the control channel. It also negotiates virtual pads (vPads)
 * with a server. Each controller gets a context stored in an eight-entry table indexed by slot
 * (dPadId). The context holds button, stick and trigger state plus the vPadId the server assigned.
 * Events reach a context through findContextForEvent and getOrCreateContext, update it, and
 * sendControllerState merges all contexts sharing a vPad into one pad message. Allocation and
 * release requests go through NetworkClient, and their response listeners fill or empty slots and
 * the session's free-slot list. init must run before events arrive, since it sets the Android
 * context, the runtime config and the default context used for device id 0.
 */
package unnamed;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.datacenter.entity.UserResourceInfo;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.play.api.AccessMode;
import com.draletro.play.deviceInfo.GamePadEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectionManager.ControlChannel;
import unnamed.ProtoMessages.AllocVPadResponse;
import unnamed.ProtoMessages.FreeVPadResponse;
import unnamed.ProtoMessages.GameRequest;
import unnamed.ProtoMessages.GameResponse;
import unnamed.ProtoMessages.RecycleVPadResponse;
import unnamed.ProtoMessages.ResourceEntry;
import unnamed.ProtoMessages.ResultStatus;
import unnamed.ProtoMessages.SlotInfo;
import unnamed.ProtoMessages.SummaryResponse;

public class InputControllerManager implements InputManager.InputDeviceListener, InputListener {
    /**
     * Lazily created singleton; reset sets it back to null so the next getInstance call builds a
     * manager with empty state.
     */
    private static InputControllerManager instance;
    /**
     * Listener of the most recent network request; every request method replaces it with a new
     * listener and passes that same object to sendRequest.
     */
    private NetworkCallbacks.ResponseListener pendingCallback;
    private Context context;
    /**
     * Stick deadzone as a fraction of full deflection, set by init and copied into each new
     * context.
     */
    private double defaultDeadzone;
    private RuntimeConfig runtimeConfig;
    private final StickVector stickVector;
    /**
     * Slot table indexed by dPadId. A non-null entry is a controller occupying that slot, and its
     * vPadId stays -1 until the server assigns one. After reset sets it to null, findFreeSlot,
     * findContextByDeviceId and findSlotByDeviceId recreate an eight-entry array.
     */
    private ControllerContext[] contexts;
    private final SparseArray<InputDeviceContext> deviceContexts;
    private final SparseArray<UsbControllerContext> usbContexts;
    private SparseArray<InputDevice> inputDevices;
    /**
     * Context for events whose device id is 0. It is not stored in contexts, so
     * sendControllerState merges it separately when its vPadId matches the pad being sent.
     */
    private final InputDeviceContext defaultContext;
    /**
     * Names given to pads created by requestGamePad: opponentPadName in against mode,
     * operatorPadName otherwise.
     */
    private String opponentPadName;
    private String operatorPadName;

    private InputControllerManager() {
        this.stickVector = new StickVector();
        this.contexts = new ControllerContext[8];
        this.deviceContexts = new SparseArray<>();
        this.usbContexts = new SparseArray<>();
        this.inputDevices = new SparseArray<>();
        this.defaultContext = new InputDeviceContext();
        this.opponentPadName = "h5对战手柄";
        this.operatorPadName = "h5操控手柄";
    }

    /**
     * Per-controller state shared by the key, motion and USB paths. It holds the slot identity
     * (deviceId, vPadId), the deadzones, and the latest button mask, trigger bytes and stick
     * shorts that sendControllerState reads.
     */
    public class ControllerContext {
        public int deviceId;
        public String deviceName;
        /**
         * True while an allocation request for this context is in flight. requestVPad sets it and
         * both its response and timeout clear it, which keeps getOrCreateContext from issuing a
         * second request.
         */
        public boolean allocating;
        public float leftStickDeadzone;
        public float rightStickDeadzone;
        public float triggerDeadzone;
        public boolean hasJoystickAxes;
        public boolean isPrimary;
        /**
         * When true, sendControllerState turns button changes into key and axis-tap messages and
         * then sends an all-zero pad state instead of the merged one.
         */
        public boolean buttonsDirty;
        /**
         * Merged button mask from the previous dirty send; XOR with the new mask gives the bits
         * that changed.
         */
        public short lastButtons;
        public short vPadId = -1;
        /**
         * Button mask as set by onKeyDown. Bits 1, 2, 4 and 8 are d-pad up, down, left and right;
         * 0x10 is start and 0x20 back/select; 0x40 and 0x80 are the thumbsticks; 0x100 and 0x200
         * are L1 and R1; 0x400 is mode; 0x1000, 0x2000, 0x4000 and 0x8000 are A, B, X and Y.
         */
        public short buttons = 0;
        /**
         * Trigger positions are stored as unsigned bytes, so a full press is (byte)-1, i.e. 0xFF;
         * maxByte compares them through & 0xFF.
         */
        public byte leftTriggerValue = 0;
        public byte rightTriggerValue = 0;
        /**
         * Stick axes are scaled to about ±32766, with Y negated relative to the Android axis.
         */
        public short rightStickX = 0;
        public short rightStickY = 0;
        public short leftStickX = 0;
        public short leftStickY = 0;

        public ControllerContext() {
        }
    }

    /**
     * Context for controllers driven through a UsbController rather than Android input events;
     * onData writes its state and rumble forwards to its driver.
     */
    public class UsbControllerContext extends ControllerContext {
        public RumbleDriver rumbleDriver;

        public UsbControllerContext() {
            super();
        }
    }

    /**
     * Context for an Android InputDevice. It adds the axis numbers chosen by createDeviceContext,
     * where -1 means absent, and flags that change how mapKeyCode, onKeyDown and onKeyUp treat
     * keys.
     */
    public class InputDeviceContext extends ControllerContext {
        /**
         * Set on the first non-zero reading of that trigger; until then its raw value is used
         * without the idle-negative rescaling.
         */
        public boolean leftTriggerUsed;
        public boolean rightTriggerUsed;
        public boolean isDualShock4;
        public boolean isXboxController;
        public boolean isXboxBtController;
        public boolean isServal;
        /**
         * When set, mapKeyCode reports Back as Start; mapKeyCode clears it the first time the
         * device sends a real Start or Menu key.
         */
        public boolean backIsStart;
        /**
         * When set, mapKeyCode reports Mode as Select; mapKeyCode clears it the first time the
         * device sends a real Select key.
         */
        public boolean modeIsSelect;
        /**
         * mapKeyCode returns -1 for Back when this is set, and onKeyDown and onKeyUp then return
         * false so the key is not consumed here.
         */
        public boolean ignoreBack;
        public Vibrator vibrator;
        /**
         * Trigger axes rest at -1 on these devices; updateControllerState maps -1..1 onto 0..1
         * once a trigger has moved.
         */
        public boolean triggersIdleNegative;
        public int leftStickXAxis = -1;
        public int leftStickYAxis = -1;
        public int rightStickXAxis = -1;
        public int rightStickYAxis = -1;
        public int leftTriggerAxis = -1;
        public int rightTriggerAxis = -1;
        /**
         * When both hat axes exist, mapKeyCode swallows d-pad key events and updateControllerState
         * derives the d-pad bits from the hat values instead.
         */
        public int hatXAxis = -1;
        public int hatYAxis = -1;
        /**
         * Bit 2 marks that Start+L1 is being sent as Back, and bit 1 that Start with R1 or Back is
         * being sent as mode; onKeyUp clears each bit when its combination is let go.
         */
        public int emulatingButtonFlags = 0;
        /**
         * Release times in uptime milliseconds. A Start press within 100 ms of an L1 or R1 release
         * still counts as that combination.
         */
        public long lastLbUpTime = 0L;
        public long lastRbUpTime = 0L;
        /**
         * Uptime of the first Start down event, ignoring auto-repeats.
         */
        public long startDownTime = 0L;

        public InputDeviceContext() {
            super();
        }

        @Override
        public String toString() {
            return "InputDeviceContext{name='" + deviceName + "', vibrator=" + vibrator + ", leftStickXAxis=" + leftStickXAxis
                    + ", controllerNumber=" + (int) vPadId + ", leftStickYAxis=" + leftStickYAxis + ", rightStickXAxis=" + rightStickXAxis
                    + ", rightStickYAxis=" + rightStickYAxis + ", leftTriggerAxis=" + leftTriggerAxis + ", rightTriggerAxis=" + rightTriggerAxis
                    + ", triggersIdleNegative=" + triggersIdleNegative + ", leftTriggerAxisUsed=" + leftTriggerUsed + ", rightTriggerAxisUsed=" + rightTriggerUsed
                    + ", hatXAxis=" + hatXAxis + ", hatYAxis=" + hatYAxis + ", isDualShock4=" + isDualShock4 + ", isXboxController=" + isXboxController
                    + ", isXboxBtController=" + isXboxBtController + ", isServal=" + isServal + ", backIsStart=" + backIsStart + ", modeIsSelect=" + modeIsSelect
                    + ", ignoreBack=" + ignoreBack + ", hasJoystickAxes=" + hasJoystickAxes + ", emulatingButtonFlags=" + emulatingButtonFlags + ", lastLbUpTime="
                    + lastLbUpTime + ", lastRbUpTime=" + lastRbUpTime + ", startDownTime=" + startDownTime + "}";
        }
    }

    /**
     * The first call creates the manager under the class lock. init must still be called before
     * events arrive, because context and runtimeConfig start null.
     */
    public static InputControllerManager getInstance() {
        if (instance == null) {
            synchronized (InputControllerManager.class) {
                if (instance == null) {
                    instance = new InputControllerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the Android context and runtime config, then sets up defaultContext with fixed axes:
     * X/Y for the left stick, Z/RZ for the right stick and BRAKE/GAS for the triggers. It also
     * gives it the default deadzone, vPad 0, primary status and ignoreBack.
     */
    public void init(Context context, RuntimeConfig config) {
        this.context = context;
        this.runtimeConfig = config;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int id : deviceIds) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && ((device.getSources() & InputDevice.SOURCE_JOYSTICK) != 0 || (device.getSources() & InputDevice.SOURCE_GAMEPAD) != 0) && getAxisRange(device, MotionEvent.AXIS_X) != null) {
                getAxisRange(device, MotionEvent.AXIS_Y);
            }
        }
        // 7 / 100.0 gives 0.07, i.e. seven percent of full stick travel.
        this.defaultDeadzone = 7 / 100.0d;
        InputDeviceContext defaultContext = this.defaultContext;
        defaultContext.leftStickXAxis = MotionEvent.AXIS_X;
        defaultContext.leftStickYAxis = MotionEvent.AXIS_Y;
        float f = (float) this.defaultDeadzone;
        defaultContext.leftStickDeadzone = f;
        defaultContext.rightStickXAxis = MotionEvent.AXIS_Z;
        defaultContext.rightStickYAxis = MotionEvent.AXIS_RZ;
        defaultContext.rightStickDeadzone = f;
        defaultContext.leftTriggerAxis = MotionEvent.AXIS_BRAKE;
        defaultContext.rightTriggerAxis = MotionEvent.AXIS_GAS;
        defaultContext.vPadId = (short) 0;
        defaultContext.isPrimary = true;
        defaultContext.ignoreBack = true;
    }

    /**
     * Clears every cache and drops the table and the singleton. Loops that do not recreate
     * contexts expect init or a lazy lookup to have rebuilt it before they run.
     */
    public void reset() {
        this.deviceContexts.clear();
        this.usbContexts.clear();
        this.inputDevices.clear();
        this.contexts = null;
        instance = null;
    }

    /**
     * Decides whether Back from this device is left to the system. The name match comes first,
     * then remote-like devices without X/Y axes, then external or pre-KitKat devices (Back is kept
     * when the device has joystick axes or gamepad buttons), and finally a scan of the built-in
     * devices.
     */
    private boolean shouldIgnoreBack(InputDevice device) {
        String deviceName = device.getName();
        if (deviceName.contains("Razer Serval")) {
            return true;
        }
        if (getAxisRange(device, MotionEvent.AXIS_X) == null && getAxisRange(device, MotionEvent.AXIS_Y) == null && deviceName.toLowerCase().contains("remote")) {
            return true;
        }
        // isExternalDevice answers true when reflection fails, so such devices take this branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || isExternalDevice(device)) {
            if (hasJoystickAxes(device)) {
                return false;
            }
            return !hasGamepadButtons(device);
        }
        // Scans every non-external input device: hasKeyboard records that some device has
        // BUTTON_SELECT, and hasDpad that some device has BUTTON_A.
        boolean hasDpad = false;
        boolean hasKeyboard = false;
        InputManager inputManager = (InputManager) this.context.getSystemService(Context.INPUT_SERVICE);
        for (int id : inputManager.getInputDeviceIds()) {
            InputDevice otherDevice = inputManager.getInputDevice(id);
            if (otherDevice != null && !isExternalDevice(otherDevice)) {
                boolean[] keysExist = otherDevice.hasKeys(KeyEvent.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_A);
                if (keysExist[0]) {
                    hasKeyboard = true;
                }
                if (keysExist[1]) {
                    hasDpad = true;
                }
            }
        }
        // Back is kept only when some built-in device has BUTTON_A and none has BUTTON_SELECT; in
        // every other case it is ignored.
        return !hasDpad || hasKeyboard;
    }

    private boolean hasGamepadButtons(InputDevice device) {
        return (device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
    }

    /**
     * Builds an InputDeviceContext by probing the device's motion ranges. The left stick is always
     * X/Y, while triggers and right stick are picked from fixed axis pairs in priority order;
     * deadzones and name- or id-based quirks follow. hasJoystickAxes later decides in
     * getOrCreateContext whether the device gets a slot.
     */
    private InputDeviceContext createDeviceContext(InputDevice device, int deviceId) {
        InputDeviceContext context = new InputDeviceContext();
        String deviceName = device.getName();
        context.deviceId = deviceId;
        LimeLog.info("Creating controller context for device: " + deviceName);
        LimeLog.info(device.toString());
        context.deviceName = deviceName;
        context.deviceId = device.getId();
        if (device.getVibrator().hasVibrator()) {
            context.vibrator = device.getVibrator();
        }
        context.leftStickXAxis = MotionEvent.AXIS_X;
        context.leftStickYAxis = MotionEvent.AXIS_Y;
        if (getAxisRange(device, MotionEvent.AXIS_X) != null && getAxisRange(device, context.leftStickYAxis) != null) {
            context.hasJoystickAxes = true;
        }
        InputDevice.MotionRange lt = getAxisRange(device, MotionEvent.AXIS_LTRIGGER);
        InputDevice.MotionRange rt = getAxisRange(device, MotionEvent.AXIS_RTRIGGER);
        InputDevice.MotionRange brakeAxis = getAxisRange(device, MotionEvent.AXIS_BRAKE);
        InputDevice.MotionRange gasAxis = getAxisRange(device, MotionEvent.AXIS_GAS);
        InputDevice.MotionRange rtAlternate = getAxisRange(device, MotionEvent.AXIS_THROTTLE);
        // Trigger pairs are tried in the order LTRIGGER/RTRIGGER, BRAKE/GAS, BRAKE/THROTTLE. A
        // device with only one axis of a pair falls through to the next pair.
        if (lt != null && rt != null) {
            context.leftTriggerAxis = MotionEvent.AXIS_LTRIGGER;
            context.rightTriggerAxis = MotionEvent.AXIS_RTRIGGER;
        } else if (brakeAxis != null && gasAxis != null) {
            context.leftTriggerAxis = MotionEvent.AXIS_BRAKE;
            context.rightTriggerAxis = MotionEvent.AXIS_GAS;
        } else if (brakeAxis != null && rtAlternate != null) {
            context.leftTriggerAxis = MotionEvent.AXIS_BRAKE;
            context.rightTriggerAxis = MotionEvent.AXIS_THROTTLE;
        } else {
            // With no dedicated trigger axes, a device exposing RX/RY is classified by name. Names
            // containing one of the three listed spellings use RX/RY as right stick and Z/RZ as
            // triggers; other names use RX/RY as triggers and set isDualShock4. Both set
            // triggersIdleNegative.
            InputDevice.MotionRange rxAxis = getAxisRange(device, MotionEvent.AXIS_RX);
            InputDevice.MotionRange ryAxis = getAxisRange(device, MotionEvent.AXIS_RY);
            if (rxAxis != null && ryAxis != null && deviceName != null) {
                if (deviceName.contains("Xbox") || deviceName.contains("XBox") || deviceName.contains("X-Box")) {
                    context.rightStickXAxis = MotionEvent.AXIS_RX;
                    context.rightStickYAxis = MotionEvent.AXIS_RY;
                    context.leftTriggerAxis = MotionEvent.AXIS_Z;
                    context.rightTriggerAxis = MotionEvent.AXIS_RZ;
                    context.triggersIdleNegative = true;
                    context.isXboxController = true;
                } else {
                    context.leftTriggerAxis = MotionEvent.AXIS_RX;
                    context.rightTriggerAxis = MotionEvent.AXIS_RY;
                    context.triggersIdleNegative = true;
                    context.isDualShock4 = true;
                }
            }
        }
        // The right stick is still unset unless the name branch above assigned it; Z/RZ is
        // preferred over RX/RY.
        if (context.rightStickXAxis == -1 && context.rightStickYAxis == -1) {
            InputDevice.MotionRange rxAxis2 = getAxisRange(device, MotionEvent.AXIS_Z);
            InputDevice.MotionRange ryAxis2 = getAxisRange(device, MotionEvent.AXIS_RZ);
            if (rxAxis2 != null && ryAxis2 != null) {
                context.rightStickXAxis = MotionEvent.AXIS_Z;
                context.rightStickYAxis = MotionEvent.AXIS_RZ;
            } else {
                InputDevice.MotionRange rxAxis3 = getAxisRange(device, MotionEvent.AXIS_RX);
                InputDevice.MotionRange ryAxis3 = getAxisRange(device, MotionEvent.AXIS_RY);
                if (rxAxis3 != null && ryAxis3 != null) {
                    context.rightStickXAxis = MotionEvent.AXIS_RX;
                    context.rightStickYAxis = MotionEvent.AXIS_RY;
                }
            }
        }
        InputDevice.MotionRange hatXRange = getAxisRange(device, MotionEvent.AXIS_HAT_X);
        InputDevice.MotionRange hatYRange = getAxisRange(device, MotionEvent.AXIS_HAT_Y);
        if (hatXRange != null && hatYRange != null) {
            context.hatXAxis = MotionEvent.AXIS_HAT_X;
            context.hatYAxis = MotionEvent.AXIS_HAT_Y;
        }
        // The left axes are always set above, so the left deadzone always starts at the default; a
        // name quirk below may override both stick deadzones.
        if (context.leftStickXAxis != -1 && context.leftStickYAxis != -1) {
            context.leftStickDeadzone = (float) this.defaultDeadzone;
        }
        if (context.rightStickXAxis != -1 && context.rightStickYAxis != -1) {
            context.rightStickDeadzone = (float) this.defaultDeadzone;
        }
        // The trigger deadzone is the larger absolute flat of the two trigger axes, kept only
        // inside 0.13..0.3. Flats 0.05 and 0.02 give 0.05, which is replaced by 0.13; flats 0.2
        // and 0.1 keep 0.2; a flat of 0.4 becomes 0.13.
        if (context.leftTriggerAxis != -1 && context.rightTriggerAxis != -1) {
            InputDevice.MotionRange leftRange = getAxisRange(device, context.leftTriggerAxis);
            InputDevice.MotionRange rightRange = getAxisRange(device, context.rightTriggerAxis);
            float deadzone = Math.max(Math.abs(leftRange.getFlat()), Math.abs(rightRange.getFlat()));
            context.triggerDeadzone = deadzone;
            if (deadzone < 0.13f || deadzone > 0.3f) {
                context.triggerDeadzone = 0.13f;
            }
        }
        // This vendor/product pair gets Back-as-Start, Mode-as-Select and a 0.3 trigger deadzone;
        // the checks need the KitKat id getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && device.getVendorId() == 6353 && device.getProductId() == 11328) {
            context.backIsStart = true;
            context.modeIsSelect = true;
            context.triggerDeadzone = 0.3f;
        }
        // The result of shouldIgnoreBack becomes ignoreBack, which makes mapKeyCode return -1
        // for Back on this device.
        context.ignoreBack = shouldIgnoreBack(device);
        // Name quirks are checked in order and only the first matching name applies.
        if (deviceName != null) {
            if (deviceName.contains("ASUS Gamepad")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // If the first listed name matches and the device reports neither BUTTON_START
                    // nor MENU, Back and Mode stand in for Start and Select.
                    boolean[] hasStart = device.hasKeys(KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_MENU, 0);
                    if (!hasStart[0] && !hasStart[1]) {
                        context.backIsStart = true;
                        context.modeIsSelect = true;
                    }
                }
                context.triggerDeadzone = 0.3f;
            } else if (deviceName.contains("SHIELD")) {
                context.leftStickDeadzone = 0.07f;
                context.rightStickDeadzone = 0.07f;
            } else if (deviceName.contains("Razer Serval")) {
                context.isServal = true;
            } else if (deviceName.equals("Xbox Wireless Controller") && gasAxis == null) {
                context.isXboxBtController = true;
            }
        }
        LimeLog.info("Analog stick deadzone: " + context.leftStickDeadzone + " " + context.rightStickDeadzone);
        LimeLog.info("Trigger deadzone: " + context.triggerDeadzone);
        return context;
    }

    /**
     * Requires all SOURCE_JOYSTICK bits plus X and Y motion ranges under the joystick or gamepad
     * source.
     */
    private boolean hasJoystickAxes(InputDevice device) {
        return (device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK && getAxisRange(device, MotionEvent.AXIS_X) != null && getAxisRange(device, MotionEvent.AXIS_Y) != null;
    }

    /**
     * Wraps a UsbController as a context whose deviceId is the controller's id and whose rumble
     * driver is the controller itself. hasJoystickAxes stays false, so callers admit USB contexts
     * by checking usbEvent instead.
     */
    private UsbControllerContext createUsbContext(UsbController event) {
        UsbControllerContext context = new UsbControllerContext();
        context.deviceId = event.id();
        context.rumbleDriver = event;
        context.deviceName = event.usbDevice.getDeviceName();
        context.rightStickDeadzone = context.leftStickDeadzone = (float) this.defaultDeadzone;
        context.triggerDeadzone = 0.13f;
        return context;
    }

    /**
     * Produces key;value pairs joined by commas for the gamepad info report; product, manufacturer
     * and serial are read only on Lollipop and later.
     */
    private String buildUsbDeviceInfo(UsbController event) {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceName;" + event.usbDevice.getDeviceName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sb.append(",ProductName;" + event.usbDevice.getProductName());
            sb.append(",ManufacturerName;" + event.usbDevice.getManufacturerName());
            sb.append(",SerialNumber;" + event.usbDevice.getSerialNumber());
        }
        return sb.toString();
    }

    /**
     * Serializes name, sources, keyboard type and vibrator presence through Gson. A null result or
     * an exception is logged and yields the empty string.
     */
    private String toDeviceJson(InputDevice inputDevice) {
        String deviceInfo = "";
        GamePadEntity gamePadEntity = new GamePadEntity();
        gamePadEntity.setName(inputDevice.getName());
        gamePadEntity.setSource(inputDevice.getSources());
        gamePadEntity.setKeyboardType(keyboardTypeName(inputDevice.getKeyboardType()));
        gamePadEntity.setVibrator(inputDevice.getVibrator().hasVibrator());
        try {
            Gson gson = new Gson();
            String cachesJson = gson.toJson(gamePadEntity, new TypeToken<GamePadEntity>() {
            }.getType());
            if (cachesJson == null) {
                Logger3.log(6, "InputControllerManager", "DeviceInfo null");
            } else {
                deviceInfo = cachesJson;
            }
        } catch (Exception e) {
            Logger3.log(6, "InputControllerManager", "deviceInfo to json failed " + e.toString());
        }
        return deviceInfo;
    }

    /**
     * Any value other than 0, 1 or 2 yields an empty string.
     */
    public String keyboardTypeName(int keyboardType) {
        switch (keyboardType) {
            case 0:
                return "none";
            case 1:
                return "non-alphabetic";
            case 2:
                return "alphabetic";
            default:
                return "";
        }
    }

    /**
     * Calls isExternal through reflection. Every reflection or cast failure is treated as an
     * external device.
     */
    public static boolean isExternalDevice(InputDevice device) {
        try {
            Method isExternalMethod = device.getClass().getMethod("isExternal", new Class[0]);
            Boolean isExternalValue = (Boolean) isExternalMethod.invoke(device, new Object[0]);
            return isExternalValue.booleanValue();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return true;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return true;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Looks the axis up under SOURCE_JOYSTICK first, then SOURCE_GAMEPAD; null means neither
     * source reports it.
     */
    public InputDevice.MotionRange getAxisRange(InputDevice device, int mAxis) {
        InputDevice.MotionRange range = device.getMotionRange(mAxis, InputDevice.SOURCE_JOYSTICK);
        if (range != null) {
            return range;
        }
        return device.getMotionRange(mAxis, InputDevice.SOURCE_GAMEPAD);
    }

    public static boolean isGamepadDeviceId(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device == null) {
            return false;
        }
        return isGamepadSource(device.getSources());
    }

    /**
     * Requires both the full joystick source-class bits and the full SOURCE_GAMEPAD bits.
     */
    public static boolean isGamepadSource(int source) {
        return (source & InputDevice.SOURCE_CLASS_JOYSTICK) == InputDevice.SOURCE_CLASS_JOYSTICK && (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
    }

    /**
     * Asks the server for a pad on behalf of a caller using AccessMode.Auth. Against mode is
     * refused while no slot holds a vPad. Otherwise, once slot 0 has a vPad the request targets
     * slot 0 with the session's allocatable id; failing that, the pad limit is checked and
     * allocateVPad picks the slot.
     */
    public void requestGamePad(ResultListener2 resultListener, boolean againstMode) {
        if (allSlotsFree() && againstMode) {
            resultListener.onFailure("against failed，need first operator");
            return;
        }
        if (!againstMode) {
            // The context created here is never stored in contexts. Success reaches slot 0 only
            // through setVPadIndex, and a failure or timeout leaves slot 0 untouched.
            if (this.contexts[0] != null && this.contexts[0].vPadId != -1) {
                long playerIndex = AppConfig.getInstance().getGameSession().getAllocatableVPadId();
                InputDeviceContext context = new InputDeviceContext();
                context.deviceName = this.operatorPadName;
                requestVPad(context, (short) playerIndex, 0, resultListener, AccessMode.Auth);
                return;
            }
        }
        // A maximum of 0 means no limit. Otherwise the request fails once occupied slots reach it;
        // for example, a maximum of 2 is hit with slots 0 and 1 filled, including slots still
        // waiting for a vPad.
        if (AppConfig.getInstance().getGameSession().getMaxGamePadCount() != 0 && AppConfig.getInstance().getGameSession().getMaxGamePadCount() <= countConnectedPads()) {
            PlayerEventDispatcher.getInstance().dispatchPlayStatus(2051, 0, 0, 0, "该游戏最多支持" + AppConfig.getInstance().getGameSession().getMaxGamePadCount() + "个手柄");
            resultListener.onFailure("max gamePad count limit");
            Logger3.log(9, "InputControllerManager", "max gamePad count limit: " + AppConfig.getInstance().getGameSession().getMaxGamePadCount());
            logDeviceList();
            return;
        }
        ControllerContext controllerContext = new InputDeviceContext();
        controllerContext.deviceName = againstMode ? this.opponentPadName : this.operatorPadName;
        allocateVPad(controllerContext, resultListener, AccessMode.Auth, againstMode);
    }

    /**
     * True when the table is missing, empty, or no slot holds an assigned vPadId; slots still
     * allocating (vPadId -1) count as free.
     */
    private boolean allSlotsFree() {
        if (this.contexts == null || this.contexts.length == 0) {
            return true;
        }
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] != null && this.contexts[i].vPadId != -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * entity is expected to come from getDeviceList, where count is the slot and index is the
     * vPadId. Slot 0 is never released; otherwise the first slot whose vPadId equals index is
     * freed through releaseVPad.
     */
    public void releaseDevice(InputEntity entity, ResultListener2 resultListener) {
        if (this.contexts == null || this.contexts.length == 0) {
            resultListener.onFailure("devices list null，release failed");
            return;
        }
        if (entity.getCount() == 0) {
            resultListener.onFailure("release failed，default slot is not allowed to release");
            return;
        }
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] != null && this.contexts[i].vPadId == entity.getIndex()) {
                releaseVPad((short) entity.getIndex(), i, resultListener);
                return;
            }
        }
        resultListener.onFailure("not found devices，release failed");
    }

    /**
     * Puts a vPad/dPad pair back on the session's free-slot list after a failed or timed-out
     * release, so allocateVPad can hand it out again.
     */
    public void restoreVPadId(int vPadId, int dPadId) {
        Logger3.log(9, "InputControllerManager", "release failed，add failed VPadId: " + vPadId);
        SlotInfo slot = new SlotInfo();
        slot.vPadId = vPadId;
        slot.dPadId = dPadId;
        AppConfig.getInstance().getGameSession().getFreeSlots().add(slot);
    }

    /**
     * Synchronized on the manager, the same monitor removeDevice locks, so lookup and creation do
     * not interleave with removal. Returns null while the game flow is releasing, for events
     * without a device, or when getOrCreateContext declines; device id 0 maps to defaultContext.
     */
    private synchronized ControllerContext findContextForEvent(InputEvent event) {
        if (GameFlowManager.getInstance().isReleasing()) {
            return null;
        }
        if (event.getDeviceId() == 0) {
            return this.defaultContext;
        }
        InputDevice device = event.getDevice();
        if (device == null) {
            return null;
        }
        return getOrCreateContext(event, null);
    }

    /**
     * Resolves the context for an input event or, when usbEvent is non-null, for a USB controller,
     * in which case event may be null. It returns a context only when its input can be sent now;
     * otherwise it may start allocation and returns null, dropping the event.
     */
    public ControllerContext getOrCreateContext(InputEvent event, UsbController usbEvent) {
        // Multi-controller mode: each controller needs its own server-assigned vPad before its
        // input is used.
        if (AppConfig.getInstance().getSettings().isMultiControllerMode()) {
            int deviceId = usbEvent == null ? event.getDeviceId() : usbEvent.id();
            ControllerContext existingContext = findContextByDeviceId(deviceId);
            if (existingContext != null && existingContext.vPadId != -1) {
                return existingContext;
            }
            if (existingContext == null) {
                if (AppConfig.getInstance().getGameSession().getMaxGamePadCount() != 0 && AppConfig.getInstance().getGameSession().getMaxGamePadCount() <= countConnectedPads()) {
                    PlayerEventDispatcher.getInstance().dispatchPlayStatus(2051, 0, 0, 0, "该游戏最多支持" + AppConfig.getInstance().getGameSession().getMaxGamePadCount() + "个手柄");
                    return null;
                }
                ControllerContext newContext;
                if (usbEvent != null) {
                    newContext = createUsbContext(usbEvent);
                } else {
                    newContext = createDeviceContext(event.getDevice(), event.getDeviceId());
                }
                // Android devices without joystick axes get no slot, while USB controllers always
                // do. allocateVPad with a null listener contacts the server only when no cached
                // free slot exists and the chosen slot is not 0; otherwise it assigns the vPad
                // locally.
                if (newContext.hasJoystickAxes || usbEvent != null) {
                    String deviceInfo = usbEvent == null ? toDeviceJson(event.getDevice()) : buildUsbDeviceInfo(usbEvent);
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_GAMEPAD_INFO_REPORT, deviceInfo);
                    Logger3.log(9, "InputControllerManager", "add device :" + deviceInfo);
                    allocateVPad(newContext, null, AccessMode.Local, true);
                }
            } else {
                // A stored context with no vPad and no request in flight is re-requested at its
                // own slot with vPad 65535; the current event is still dropped.
                if (existingContext.vPadId == -1 && !existingContext.allocating) {
                    requestVPad(existingContext, 65535, findSlotByDeviceId(existingContext.deviceId), null, AccessMode.Local);
                    return null;
                }
                if (existingContext.allocating) {
                    Logger3.log(4, "InputControllerManager", "gamePad is allocating");
                }
            }
            return null;
        }
        // Single-controller mode: nothing is requested from the server here. Input is accepted
        // only while the session reports an allocatable vPad id of 0 or more.
        if (AppConfig.getInstance().getGameSession().getAllocatableVPadId() < 0L) {
            Logger3.log(9, "InputControllerManager", "no control permission , not to allocate vPad");
            return null;
        }
        int deviceId = usbEvent == null ? event.getDeviceId() : usbEvent.id();
        ControllerContext existingContext = findContextByDeviceId(deviceId);
        if (existingContext != null) {
            return existingContext;
        }
        ControllerContext newContext;
        if (usbEvent != null) {
            newContext = createUsbContext(usbEvent);
        } else {
            newContext = createDeviceContext(event.getDevice(), event.getDeviceId());
        }
        if (!newContext.hasJoystickAxes && usbEvent == null) {
            Logger3.log(9, "InputControllerManager", "current devices not support joystickAxes" + newContext.deviceName);
            return null;
        }
        String deviceInfo = usbEvent == null ? toDeviceJson(event.getDevice()) : buildUsbDeviceInfo(usbEvent);
        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_GAMEPAD_INFO_REPORT, deviceInfo);
        // findFreeSlot returns 0 when all eight slots are taken, so that slot is replaced. The new
        // context copies the first cached free slot's vPadId without removing it from the list, or
        // else uses the allocatable id.
        int dpad = findFreeSlot();
        this.contexts[dpad] = newContext;
        ArrayList<SlotInfo> freeSlots = AppConfig.getInstance().getGameSession().getFreeSlots();
        if (freeSlots.size() != 0) {
            newContext.vPadId = (short) freeSlots.get(0).vPadId;
        } else {
            long playerIndex = AppConfig.getInstance().getGameSession().getAllocatableVPadId();
            newContext.vPadId = (short) playerIndex;
        }
        return newContext;
    }

    /**
     * Makes the server's vPad the session's current pad and unlocks control, then notifies the
     * callback and the player listener. requestPlayerSlot calls it both on success and when the
     * pad was already in use.
     */
    public void onVPadAllocated(AllocVPadResponse message, VPadCallback callback, String toast) {
        Logger3.log(9, "InputControllerManager", "set vPad index :" + message.vPadId);
        AppConfig.getInstance().getGameSession().setCurrentVPad(message.vPadId);
        AppConfig.getInstance().getSettings().setControlLocked(false);
        if (callback != null) {
            callback.onSuccess((int) message.vPadId, toast);
        }
        if (PlayerEventDispatcher.getInstance().getListener() != null) {
            PlayerEventDispatcher.getInstance().getListener().onControllerAssigned();
        }
    }

    /**
     * Puts the context into a slot and obtains a vPadId for it. A cached free slot fixes both ids
     * and is consumed; otherwise the first empty slot is used. The server is asked only when a
     * listener is given, except that a non-zero empty slot always triggers a request.
     */
    public void allocateVPad(ControllerContext controllerContext, ResultListener2 resultListener, AccessMode source, boolean againstMode) {
        ArrayList<SlotInfo> freeSlots = AppConfig.getInstance().getGameSession().getFreeSlots();
        if (AppConfig.getInstance().getGameSession().getFreeSlots().size() != 0) {
            controllerContext.vPadId = (short) freeSlots.get(0).vPadId;
            int dPadId = (int) freeSlots.get(0).dPadId;
            this.contexts[dPadId] = controllerContext;
            // The cached entry is consumed here, before any server response arrives.
            freeSlots.remove(0);
            Logger3.log(9, "InputControllerManager", "use first value and remove vPadId :" + ((int) controllerContext.vPadId));
            if (resultListener != null) {
                requestVPad(controllerContext, controllerContext.vPadId, dPadId, resultListener, source);
            }
        } else {
            int dPadId = findFreeSlot();
            this.contexts[dPadId] = controllerContext;
            // Example: with slots 0 and 1 occupied and no cached free slots, dPadId is 2 and vPad
            // 65535 is requested for slot 2, even with a null listener.
            if (dPadId != 0) {
                requestVPad(controllerContext, 65535, dPadId, resultListener, source);
                return;
            }
            // Slot 0 with no cached free slot takes the session's allocatable id directly.
            long allocatableVPadId = AppConfig.getInstance().getGameSession().getAllocatableVPadId();
            controllerContext.vPadId = (short) allocatableVPadId;
            Logger3.log(9, "InputControllerManager", "use first value and replace vPadId :" + ((int) controllerContext.vPadId));
            if (resultListener != null) {
                requestVPad(controllerContext, controllerContext.vPadId, dPadId, resultListener, source);
            }
        }
        logDeviceList();
    }

    /**
     * Applies a server-assigned vPadId to the context stored at dPadId. If that slot is empty or
     * the index is outside the table, the vPad is released again through releaseVPad.
     */
    public void setVPadIndex(short vPadId, int dPadId) {
        Logger3.log(9, "InputControllerManager", "set vPadId:" + (int) vPadId + " ,dPadId" + dPadId);
        for (int i = 0; i < this.contexts.length; i++) {
            if (dPadId == i) {
                ControllerContext context = this.contexts[i];
                if (context != null) {
                    context.vPadId = vPadId;
                    return;
                }
            }
        }
        Logger3.log(9, "InputControllerManager", "no vPadId，so release");
        releaseVPad(vPadId, dPadId, null);
    }

    /**
     * Only USB contexts can rumble; a vPad whose context is an Android-input one, or an unknown
     * vPad, is only logged.
     */
    public void rumble(short vPadId, short lowFreqMotor, short highFreqMotor) {
        ControllerContext context = findContextByVPadId(vPadId);
        if (context != null && context instanceof UsbControllerContext) {
            ((UsbControllerContext) context).rumbleDriver.rumble(lowFreqMotor, highFreqMotor);
        } else {
            Logger3.log(3, "InputControllerManager", "rumble index is not usb driver context");
        }
    }

    /**
     * Logs one line per occupied slot with its name, vPadId and slot index.
     */
    public void logDeviceList() {
        if (this.contexts == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] != null) {
                sb.append("name: " + this.contexts[i].deviceName + " vPadId:" + ((int) this.contexts[i].vPadId) + " dPadId:" + i);
                sb.append("\n");
            }
        }
        Logger3.log(9, "InputControllerManager", "current deviceInfo: " + sb.toString());
    }

    /**
     * Key-down handler used in key-mouse mode. A sends key down 1, X sends key down 3, and L1 or
     * L2 sends key code 27 with argument 3; onKeyEventMode sends the matching ups. Any key from a
     * known context is consumed.
     */
    public boolean handleDpadKey(KeyEvent event) {
        if ((InputDeviceContext) findContextForEvent(event) == null) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A) {
            ConnectionManager.getInstance().getControlChannel().sendKeyDown((byte) 1);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X) {
            ConnectionManager.getInstance().getControlChannel().sendKeyDown((byte) 3);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L2 || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L1) {
            ConnectionManager.getInstance().getControlChannel().sendKeyCode((short) 27, (byte) 3, (byte) 0);
        }
        return true;
    }

    /**
     * Frees the session's own pad: the free request gets dPadId as its second argument and 0 as
     * its third. On success the current vPad becomes -1, control is locked and the listener hears
     * onControllerReleased; the slot table is not changed.
     */
    public void releaseVPadAsync(VPadCallback vPadCallback, int dPadId) {
        this.pendingCallback = new NetworkCallbacks.ResponseListener() {
            @Override
            public void onTimeout(PendingRequest request) {
                if (vPadCallback != null) {
                    vPadCallback.onError("release timeout");
                }
            }

            @Override
            public void onResponse(int messageId, Object message, PendingRequest request) {
                FreeVPadResponse response = (FreeVPadResponse) message;
                Logger3.log(9, "InputControllerManager", "receive free vPad msg " + DeviceInfoUtils.stripLineBreaksSafe(response == null ? "" : response.toString()));
                ResultStatus resultStatus = response.status;
                if (resultStatus.code == 0) {
                    if (vPadCallback != null) {
                        vPadCallback.onSuccess(0, "");
                    }
                    AppConfig.getInstance().getGameSession().setCurrentVPad(-1L);
                    AppConfig.getInstance().getSettings().setControlLocked(true);
                    if (PlayerEventDispatcher.getInstance().getListener() != null) {
                        PlayerEventDispatcher.getInstance().getListener().onControllerReleased();
                    }
                } else if (vPadCallback != null) {
                    vPadCallback.onError(resultStatus.message);
                }
                InputControllerManager.this.logDeviceList();
            }
        };
        String requestId = RequestIdGenerator.nextId();
        GameRequest gameRequest = RequestBuilder.createFreeGamePadRequest(requestId, dPadId, 0);
        NetworkClient.getInstance().sendRequest(requestId, 35, MessageSerializer.serialize(gameRequest), this.pendingCallback, CacheKeys.REQUEST_KEY);
    }

    /**
     * Sends a free request (message type 35) for one vPad/slot pair. Success empties the slot;
     * failure or timeout leaves the slot occupied and pushes the pair onto the free-slot list
     * through restoreVPadId.
     */
    public void releaseVPad(short vPadId, int dPadId, ResultListener2 resultListener) {
        this.pendingCallback = new NetworkCallbacks.ResponseListener() {
            @Override
            public void onTimeout(PendingRequest request) {
                if (resultListener != null) {
                    resultListener.onFailure("release timeout");
                }
                InputControllerManager.this.restoreVPadId(vPadId, dPadId);
                InputControllerManager.this.logDeviceList();
            }

            @Override
            public void onResponse(int messageId, Object message, PendingRequest request) {
                FreeVPadResponse response = (FreeVPadResponse) message;
                Logger3.log(9, "InputControllerManager", "receive free vPad msg " + DeviceInfoUtils.stripLineBreaksSafe(response == null ? "" : response.toString()));
                ResultStatus resultStatus = response.status;
                if (resultStatus.code == 0) {
                    InputControllerManager.this.contexts[dPadId] = null;
                    if (resultListener != null) {
                        resultListener.onSuccess("release success");
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onFailure(resultStatus.message);
                    }
                    InputControllerManager.this.restoreVPadId(vPadId, dPadId);
                }
                InputControllerManager.this.logDeviceList();
            }
        };
        String requestId = RequestIdGenerator.nextId();
        GameRequest gameRequest = RequestBuilder.createFreeGamePadRequest(requestId, vPadId, dPadId);
        NetworkClient.getInstance().sendRequest(requestId, 35, MessageSerializer.serialize(gameRequest), this.pendingCallback, CacheKeys.REQUEST_KEY);
    }

    /**
     * Sends a recycle request (message type 43). The server error for a pad that was never
     * allocated is reported to the callback as success; only other errors and timeouts reach
     * onError.
     */
    public void recycleVPad(VPadCallback vPadCallback, int vPadId, int dPadId) {
        this.pendingCallback = new NetworkCallbacks.ResponseListener() {
            @Override
            public void onTimeout(PendingRequest request) {
                if (vPadCallback != null) {
                    vPadCallback.onError("recycle timeout");
                }
            }

            @Override
            public void onResponse(int messageId, Object message, PendingRequest request) {
                RecycleVPadResponse response = (RecycleVPadResponse) message;
                Logger3.log(9, "InputControllerManager", "receive recycle vPad msg " + DeviceInfoUtils.stripLineBreaksSafe(response == null ? "" : response.toString()));
                ResultStatus resultStatus = response.status;
                if (resultStatus.code != 0) {
                    if (resultStatus.errorCode == ReportCode.CODE_ALLOC_RELEASE_NO_ALLOCATE_VPAD.reportCode()) {
                        if (vPadCallback != null) {
                            vPadCallback.onSuccess(0, "");
                            return;
                        }
                        return;
                    } else if (vPadCallback != null) {
                        vPadCallback.onError(response.status.message);
                        return;
                    } else {
                        return;
                    }
                }
                if (vPadCallback != null) {
                    vPadCallback.onSuccess(0, "");
                }
            }
        };
        String requestId = RequestIdGenerator.nextId();
        GameRequest gameRequest = RequestBuilder.createRecycleGamePadRequest(requestId, vPadId, dPadId);
        NetworkClient.getInstance().sendRequest(requestId, 43, MessageSerializer.serialize(gameRequest), this.pendingCallback, CacheKeys.REQUEST_KEY);
    }

    /**
     * Sends a summary request (message type 45). Each resource becomes a UserResourceInfo with its
     * uuid and its first vPad, or 0 when it has none; a null or empty resource array yields an
     * empty list.
     */
    public void querySummary(SummaryCallback summaryCallback) {
        this.pendingCallback = new NetworkCallbacks.ResponseListener() {
            @Override
            public void onTimeout(PendingRequest request) {
                if (summaryCallback != null) {
                    summaryCallback.onError("summary timeout");
                }
            }

            @Override
            public void onResponse(int messageId, Object message, PendingRequest request) {
                SummaryResponse response = (SummaryResponse) message;
                Logger3.log(9, "InputControllerManager", "receive summary  msg " + DeviceInfoUtils.stripLineBreaksSafe(response == null ? "" : response.toString()));
                ResultStatus resultStatus = response.status;
                if (resultStatus.code == 0) {
                    ResourceEntry[] resources = response.resources;
                    List<UserResourceInfo> data = new ArrayList<>();
                    if (resources != null && resources.length != 0) {
                        for (int i = 0; i < resources.length; i++) {
                            ResourceEntry resourceEntry = resources[i];
                            UserResourceInfo info = new UserResourceInfo();
                            info.setUuid(resourceEntry.uuid);
                            info.setvPad(resourceEntry.vPads.length == 0 ? 0L : resourceEntry.vPads[0]);
                            data.add(info);
                        }
                    }
                    if (summaryCallback != null) {
                        summaryCallback.onSuccess(data);
                    }
                } else if (summaryCallback != null) {
                    summaryCallback.onError(resultStatus.message);
                }
            }
        };
        String requestId = RequestIdGenerator.nextId();
        GameRequest gameRequest = RequestBuilder.createDevSummaryRequest(requestId);
        NetworkClient.getInstance().sendRequest(requestId, 45, MessageSerializer.serialize(gameRequest), this.pendingCallback, CacheKeys.REQUEST_KEY);
    }

    /**
     * Sends an allocation request (message type 33) for the given ids and access mode, marking the
     * context as allocating. Success routes the server's vPad and dPad ids through setVPadIndex;
     * failure or timeout empties dPadId only if that slot still holds this same context.
     */
    public void requestVPad(ControllerContext controllerContext, int vPadId, int dPadId, ResultListener2 resultListener, AccessMode source) {
        controllerContext.allocating = true;
        this.pendingCallback = new NetworkCallbacks.ResponseListener() {
            @Override
            public void onTimeout(PendingRequest request) {
                controllerContext.allocating = false;
                if (InputControllerManager.this.contexts[dPadId] == controllerContext) {
                    InputControllerManager.this.contexts[dPadId] = null;
                }
                if (resultListener != null) {
                    resultListener.onFailure("time out");
                }
                InputControllerManager.this.logDeviceList();
            }

            @Override
            public void onResponse(int messageId, Object message, PendingRequest request) {
                controllerContext.allocating = false;
                AllocVPadResponse response = (AllocVPadResponse) message;
                Logger3.log(9, "InputControllerManager", "receive alloc vPad msg " + DeviceInfoUtils.stripLineBreaksSafe(response == null ? "" : response.toString()));
                if (response.status.code == 0) {
                    InputControllerManager.this.setVPadIndex((short) response.vPadId, (int) response.dPadId);
                    if (resultListener != null) {
                        SlotInfo[] slots = response.payload.slots;
                        // The listener receives the session's pad info for the assigned vPad
                        // together with the first slot's uuid, or an empty uuid when the payload
                        // has no slots.
                        String uuid = slots.length != 0 ? slots[0].uuid : "";
                        resultListener.onSuccess(AppConfig.getInstance().getGameSession().getGamePadInfo((int) response.vPadId, uuid));
                    }
                } else {
                    if (InputControllerManager.this.contexts[dPadId] == controllerContext) {
                        InputControllerManager.this.contexts[dPadId] = null;
                    }
                    if (resultListener != null) {
                        resultListener.onFailure(response.status.message);
                    }
                }
                InputControllerManager.this.logDeviceList();
            }
        };
        String requestId = RequestIdGenerator.nextId();
        GameRequest gameRequest = RequestBuilder.createAllocGamePadRequest(requestId, vPadId, dPadId, source);
        NetworkClient.getInstance().sendRequest(requestId, 33, MessageSerializer.serialize(gameRequest), this.pendingCallback, CacheKeys.REQUEST_KEY);
    }

    /**
     * Allocates a vPad for the session itself at dPad 0 with AccessMode.Local, without touching
     * the slot table.
     */
    public void requestPlayerSlot(VPadCallback vPadCallback, int vPadId) {
        this.pendingCallback = new NetworkCallbacks.ResponseListener() {
            @Override
            public void onTimeout(PendingRequest request) {
                if (vPadCallback != null) {
                    vPadCallback.onError("request time out");
                }
                InputControllerManager.this.logDeviceList();
            }

            @Override
            public void onResponse(int messageId, Object message, PendingRequest request) {
                AllocVPadResponse response = (AllocVPadResponse) message;
                Logger3.log(9, "InputControllerManager", "receive alloc vPad msg " + DeviceInfoUtils.stripLineBreaksSafe(response == null ? "" : response.toString()));
                ResultStatus resultStatus = response.status;
                if (resultStatus.code == 0) {
                    InputControllerManager.this.onVPadAllocated(response, vPadCallback, "申请成功");
                } else if (resultStatus.errorCode == ReportCode.CODE_ALLOC_HAS_USERD.reportCode()) {
                    InputControllerManager.this.onVPadAllocated(response, vPadCallback, response.status.message);
                } else if (vPadCallback != null) {
                    vPadCallback.onError(response.status.message);
                }
            }
        };
        String requestId = RequestIdGenerator.nextId();
        GameRequest gameRequest = RequestBuilder.createAllocGamePadRequest(requestId, vPadId, 0, AccessMode.Local);
        NetworkClient.getInstance().sendRequest(requestId, 33, MessageSerializer.serialize(gameRequest), this.pendingCallback, CacheKeys.REQUEST_KEY);
    }

    /**
     * Returns the lowest empty slot index, or 0 when all eight are full, and recreates the table
     * after reset.
     */
    public int findFreeSlot() {
        if (this.contexts == null) {
            this.contexts = new InputDeviceContext[8];
        }
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] == null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the first slot whose deviceId matches, or null.
     */
    public ControllerContext findContextByDeviceId(int deviceId) {
        if (this.contexts == null) {
            this.contexts = new ControllerContext[8];
        }
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] != null && this.contexts[i].deviceId == deviceId) {
                return this.contexts[i];
            }
        }
        return null;
    }

    /**
     * Unlike the other lookups, this one does not recreate the table, so contexts must be non-null
     * here.
     */
    private ControllerContext findContextByVPadId(short vPadId) {
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] != null && this.contexts[i].vPadId == vPadId) {
                return this.contexts[i];
            }
        }
        return null;
    }

    /**
     * Returns the slot index of the device, or -1 when it has no slot.
     */
    public int findSlotByDeviceId(int deviceId) {
        if (this.contexts == null) {
            this.contexts = new InputDeviceContext[8];
        }
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] != null && this.contexts[i].deviceId == deviceId) {
                return i;
            }
        }
        return -1;
    }

    public boolean noContexts() {
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts occupied slots, including those still waiting for a vPad; the pad limit checks use
     * this count.
     */
    public int countConnectedPads() {
        int count = 0;
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns null when there is no table. For each occupied slot, index holds the vPadId and
     * count the slot number, the pair releaseDevice reads back.
     */
    public List<InputEntity> getDeviceList() {
        if (this.contexts == null || this.contexts.length == 0) {
            return null;
        }
        List<InputEntity> data = new ArrayList<>();
        for (int i = 0; i < this.contexts.length; i++) {
            if (this.contexts[i] != null) {
                InputEntity entity = new InputEntity();
                entity.setIndex(this.contexts[i].vPadId);
                entity.setName(this.contexts[i].deviceName);
                entity.setCount(i);
                data.add(entity);
            }
        }
        return data;
    }

    /**
     * Caches the InputDevice so isGamepadConnected can still classify it after removal; id 0 is
     * skipped because the USB path uses it. When a gamepad appears, or the call comes from the USB
     * path, it reports the connection and shows the on-screen pad.
     */
    public void onDeviceAdded(int deviceId, boolean isCallback) {
        if (deviceId != 0) {
            this.inputDevices.put(deviceId, InputDevice.getDevice(deviceId));
        }
        if (isGamepadDeviceId(deviceId) || isCallback) {
            PlayerEventDispatcher.getInstance().dispatchPlayStatus(2023, 0, 0, 0, "检测到设备连接");
            if (PlayerEventDispatcher.getInstance().getListener() != null) {
                AppConfig.getInstance().getPlayView().setGamePadVisible(true);
                PlayerEventDispatcher.getInstance().getListener().onControllerConnected();
            }
        }
    }

    /**
     * Reports a disconnect and frees the device's slot; in multi-controller mode it also releases
     * the vPad on the server unless the slot is 0. When no slot remains occupied, it hides the
     * on-screen pad and posts onNoControllers to the UI thread.
     */
    public void removeDevice(int deviceId, boolean isCallback) {
        if (isGamepadConnected(deviceId) || isCallback) {
            PlayerEventDispatcher.getInstance().dispatchPlayStatus(2024, 0, 0, 0, "检测到设备断开");
        }
        // Reads the static instance and stops if reset has cleared it.
        InputControllerManager manager = instance;
        if (manager == null) {
            return;
        }
        synchronized (manager) {
            int slot = findSlotByDeviceId(deviceId);
            ControllerContext context = findContextByDeviceId(deviceId);
            if (slot != -1) {
                if (AppConfig.getInstance().getSettings().isMultiControllerMode()) {
                    // Slot 0 keeps its vPad on the server, and a vPadId of -1 means there is
                    // nothing to release.
                    if (slot != 0) {
                        if (context.vPadId != -1) {
                            releaseVPad(context.vPadId, slot, null);
                        }
                    } else {
                        Logger3.log(9, "InputControllerManager", "first dPadId device，no need to release");
                    }
                }
                this.contexts[slot] = null;
            }
            if (noContexts() && PlayerEventDispatcher.getInstance().getListener() != null) {
                AppConfig.getInstance().getPlayView().setGamePadVisible(false);
                if (AppConfig.getInstance().getPlayState().view != null && AppConfig.getInstance().getPlayState().view.getActivity() != null) {
                    AppConfig.getInstance().getPlayState().view.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayerEventDispatcher.getInstance().getListener().onNoControllers();
                        }
                    });
                }
            }
        }
    }

    /**
     * Uses only the cached devices, so an empty cache or an unknown id gives false.
     */
    private boolean isGamepadConnected(int mId) {
        SparseArray<InputDevice> mArray = this.inputDevices;
        if (mArray.size() == 0) {
            return false;
        }
        if (mArray.size() > 0) {
            InputDevice device = mArray.get(mId);
            if (device == null) {
                Logger3.log(4, "InputControllerManager", "input device error,can't find device");
                return false;
            }
            return isGamepadSource(device.getSources());
        }
        return false;
    }

    /**
     * Refreshes the device cache while scanning. It returns true at the first gamepad source, or
     * when any slot is occupied (which covers USB controllers); any exception gives false.
     */
    public boolean hasConnectedGamepad() {
        try {
            int[] devices = InputDevice.getDeviceIds();
            if (devices != null && devices.length != 0) {
                for (int id : devices) {
                    InputDevice device = InputDevice.getDevice(id);
                    this.inputDevices.put(id, device);
                    if (isGamepadSource(device.getSources())) {
                        return true;
                    }
                }
            }
            for (int i = 0; i < this.contexts.length; i++) {
                if (this.contexts[i] != null) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends stream status true as message type 37; only a successful response is logged, and
     * timeouts are ignored.
     */
    public void notifyGameStarted() {
        String requestId = RequestIdGenerator.nextId();
        GameRequest request = RequestBuilder.createStreamStatusRequest(requestId, true);
        NetworkClient.getInstance().sendRequestSimple(requestId, 37, MessageSerializer.serialize(request), new NetworkCallbacks.ResponseListener() {
            @Override
            public void onTimeout(PendingRequest pendingRequest) {
            }

            @Override
            public void onResponse(int messageId, Object message, PendingRequest pendingRequest) {
                GameResponse response = (GameResponse) message;
                if (response.status.code == 0) {
                    Logger3.log(9, "InputControllerManager", "receive send game success msg " + DeviceInfoUtils.stripLineBreaksSafe(response.toString()));
                }
            }
        });
    }

    /**
     * Pad count sent with every state: the number of occupied slots when playerCountEnabled,
     * otherwise 1.
     */
    private short reportedPadCount() {
        if (this.runtimeConfig.playerCountEnabled) {
            return (short) countConnectedPads();
        }
        return 1;
    }

    // Merges the state of every context sharing this vPad and sends it as one pad.
    private void sendControllerState(ControllerContext controllerContext) {
        // span is the vPad being sent. Buttons from matching slots are ORed, triggers take the
        // larger unsigned byte, and each stick axis takes the value farthest from zero. For
        // example, two slots on vPad 1 with left X 12000 and -20000 send -20000.
        short span = controllerContext.vPadId;
        short buttons = 0;
        byte leftTrigger = 0;
        byte rightTrigger = 0;
        short lx = 0;
        short ly = 0;
        short rx = 0;
        short ry = 0;
        for (int i = 0; i < this.contexts.length; i++) {
            ControllerContext other = this.contexts[i];
            if (other != null && other.vPadId == span) {
                buttons |= other.buttons;
                leftTrigger = maxByte(leftTrigger, other.leftTriggerValue);
                rightTrigger = maxByte(rightTrigger, other.rightTriggerValue);
                lx = maxAbsShort(lx, other.leftStickX);
                ly = maxAbsShort(ly, other.leftStickY);
                rx = maxAbsShort(rx, other.rightStickX);
                ry = maxAbsShort(ry, other.rightStickY);
            }
        }
        if (this.defaultContext.vPadId == span) {
            buttons |= this.defaultContext.buttons;
            leftTrigger = maxByte(leftTrigger, this.defaultContext.leftTriggerValue);
            rightTrigger = maxByte(rightTrigger, this.defaultContext.rightTriggerValue);
            lx = maxAbsShort(lx, this.defaultContext.leftStickX);
            ly = maxAbsShort(ly, this.defaultContext.leftStickY);
            rx = maxAbsShort(rx, this.defaultContext.rightStickX);
            ry = maxAbsShort(ry, this.defaultContext.rightStickY);
        }
        ControlChannel channel;
        short padCount;
        // In dirty mode button edges become control-channel messages. A change in bit 0x1000 (A)
        // sends key 1 down or up, bit 0x2000 (B) does the same for key 3, and a new press of d-pad
        // up or down sends an axis tap of 1 or -1.
        if (controllerContext.buttonsDirty) {
            int buttonDifferences = controllerContext.lastButtons ^ buttons;
            boolean lbPressed = (buttons & 0x1000) != 0;
            boolean rbPressed = (buttons & 0x2000) != 0;
            controllerContext.lastButtons = buttons;
            if ((buttonDifferences & 0x1000) != 0) {
                ControlChannel controlChannel = ConnectionManager.getInstance().getControlChannel();
                if (lbPressed) {
                    controlChannel.sendKeyDown((byte) 1);
                } else {
                    controlChannel.sendKeyUp((byte) 1);
                }
            }
            if ((buttonDifferences & 0x2000) != 0) {
                if (rbPressed) {
                    ConnectionManager.getInstance().getControlChannel().sendKeyDown((byte) 3);
                } else {
                    ConnectionManager.getInstance().getControlChannel().sendKeyUp((byte) 3);
                }
            }
            if ((buttonDifferences & 1) != 0 && (buttons & 1) != 0) {
                ConnectionManager.getInstance().getControlChannel().sendAxisTap((byte) 1);
            }
            if ((buttonDifferences & 2) != 0 && (buttons & 2) != 0) {
                ConnectionManager.getInstance().getControlChannel().sendAxisTap((byte) -1);
            }
            channel = ConnectionManager.getInstance().getControlChannel();
            padCount = reportedPadCount();
            // After the edges are sent, the pad state itself goes out with all buttons, triggers
            // and sticks at zero.
            buttons = 0;
            leftTrigger = 0;
            rightTrigger = 0;
            lx = 0;
            ly = 0;
            rx = 0;
            ry = 0;
        } else {
            channel = ConnectionManager.getInstance().getControlChannel();
            padCount = reportedPadCount();
        }
        channel.sendPadState(padCount, span, buttons, leftTrigger, rightTrigger, lx, ly, rx, ry);
    }

    /**
     * Compares as unsigned values, so -1 (0xFF, a fully pressed trigger) beats 127.
     */
    private byte maxByte(byte one, byte two) {
        if ((one & 0xFF) > (two & 0xFF)) {
            return one;
        }
        return two;
    }

    /**
     * Keeps the value with the larger magnitude and returns the second on ties; -20000 beats
     * 15000.
     */
    private short maxAbsShort(short one, short two) {
        if (Math.abs((int) one) > Math.abs((int) two)) {
            return one;
        }
        return two;
    }

    /**
     * Maps the key with mapKeyCode, sets the matching bit or trigger, applies the Start
     * combinations and sends the merged state. A result of 0 consumes the key without a state
     * change; -1 (ignored Back) and unlisted codes reach default and return false.
     */
    public boolean onKeyDown(KeyEvent event) {
        InputDeviceContext context = (InputDeviceContext) findContextForEvent(event);
        if (context == null) {
            return false;
        }
        int keyCode = mapKeyCode(context, event);
        if (keyCode == 0) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                context.buttons |= 0x20;
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BUTTON_START:
                // Only the first down event starts the long-press clock, so auto-repeat does not
                // move it.
                if (event.getRepeatCount() == 0) {
                    context.startDownTime = SystemClock.uptimeMillis();
                }
                context.buttons |= 0x10;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
                context.buttons |= 0x1000;
                break;
            case KeyEvent.KEYCODE_BUTTON_B:
                context.buttons |= 0x2000;
                break;
            case KeyEvent.KEYCODE_BUTTON_X:
                context.buttons |= 0x4000;
                break;
            case KeyEvent.KEYCODE_BUTTON_Y:
                context.buttons |= 0x8000;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                context.buttons |= 1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                context.buttons |= 2;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                context.buttons |= 4;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                context.buttons |= 8;
                break;
            case KeyEvent.KEYCODE_BUTTON_L1:
                context.buttons |= 0x100;
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                context.buttons |= 0x200;
                break;
            case KeyEvent.KEYCODE_BUTTON_L2:
                // Digital trigger buttons set the trigger to (byte)-1, which is 0xFF, a full
                // press.
                context.leftTriggerValue = -1;
                break;
            case KeyEvent.KEYCODE_BUTTON_R2:
                context.rightTriggerValue = -1;
                break;
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
                context.buttons |= 0x40;
                break;
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                context.buttons |= 0x80;
                break;
            case KeyEvent.KEYCODE_BUTTON_MODE:
                context.buttons |= 0x400;
                break;
            default:
                return false;
        }
        // Start together with LB (or LB just released) is sent as Back
        short buttons = context.buttons;
        // Start pressed while L1 is held, or within 100 ms of releasing L1, clears bits 0x110 and
        // sets 0x20 (Back), recording flag 2.
        if ((buttons & 0x10) != 0 && ((buttons & 0x100) != 0 || SystemClock.uptimeMillis() - context.lastLbUpTime <= 100L)) {
            context.buttons = (short) ((context.buttons & ~0x110) | 0x20);
            context.emulatingButtonFlags |= 2;
        }
        // Start together with RB or Back is sent as the mode button
        if ((context.buttons & 0x200) != 0 || SystemClock.uptimeMillis() - context.lastRbUpTime <= 100L || (context.buttons & 0x20) != 0) {
            // Start with R1 held, R1 released within 100 ms, or Back set, clears Start, Back and
            // R1 (0x230) and sets mode 0x400 with flag 1. After the L1 combination Start is
            // already cleared, so this branch cannot also fire on that event.
            short buttons2 = context.buttons;
            if ((buttons2 & 0x10) != 0) {
                context.buttons = (short) ((buttons2 & ~0x230) | 0x400);
                context.emulatingButtonFlags |= 1;
            }
        }
        sendControllerState(context);
        return true;
    }

    /**
     * Mirror of onKeyDown: clears the bit for the released key, records L1/R1 release times, ends
     * any active Start combination and sends the state. It can sleep on the calling thread for 25,
     * 30 or 100 ms.
     */
    public boolean onKeyUp(KeyEvent event) {
        InputDeviceContext context = (InputDeviceContext) findContextForEvent(event);
        if (context == null) {
            return false;
        }
        int keyCode = mapKeyCode(context, event);
        if (keyCode == 0) {
            return true;
        }
        // Very short presses are held a little so the host sees them
        if (SystemClock.uptimeMillis() - event.getDownTime() < 25L) {
            // Example: a key released 10 ms after going down waits 25 ms before its cleared state
            // is sent.
            try {
                Thread.sleep(25L);
            } catch (InterruptedException ignored) {
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                context.buttons &= ~0x20;
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BUTTON_START:
                if ((context.buttons & 0x10) != 0 && SystemClock.uptimeMillis() - context.startDownTime > 750L) {
                    boolean longPressStart = this.runtimeConfig.startLongPressEnabled;
                }
                context.buttons &= ~0x10;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
                context.buttons &= ~0x1000;
                break;
            case KeyEvent.KEYCODE_BUTTON_B:
                context.buttons &= ~0x2000;
                break;
            case KeyEvent.KEYCODE_BUTTON_X:
                context.buttons &= ~0x4000;
                break;
            case KeyEvent.KEYCODE_BUTTON_Y:
                // 0x7FFF clears only bit 0x8000, the Y bit.
                context.buttons &= 0x7FFF;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                context.buttons &= ~1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                context.buttons &= ~2;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                context.buttons &= ~4;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                context.buttons &= ~8;
                break;
            case KeyEvent.KEYCODE_BUTTON_L1:
                context.buttons &= ~0x100;
                // This release time feeds the 100 ms combination window in onKeyDown.
                context.lastLbUpTime = SystemClock.uptimeMillis();
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                context.buttons &= ~0x200;
                context.lastRbUpTime = SystemClock.uptimeMillis();
                break;
            case KeyEvent.KEYCODE_BUTTON_L2:
                context.leftTriggerValue = 0;
                break;
            case KeyEvent.KEYCODE_BUTTON_R2:
                context.rightTriggerValue = 0;
                break;
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
                context.buttons &= ~0x40;
                break;
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                context.buttons &= ~0x80;
                break;
            case KeyEvent.KEYCODE_BUTTON_MODE:
                context.buttons &= ~0x400;
                break;
            default:
                return false;
        }
        // Back emulation (flag 2) ends once Start or L1 is up; Back is cleared and a 30 ms pause
        // precedes the state send.
        int flags = context.emulatingButtonFlags;
        if ((flags & 2) != 0) {
            short buttons = context.buttons;
            if ((buttons & 0x10) == 0 || (buttons & 0x100) == 0) {
                context.buttons = (short) (buttons & ~0x20);
                context.emulatingButtonFlags = flags & ~2;
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException ignored) {
                }
            }
        }
        // Mode emulation (flag 1) ends when Start is up, or when neither Back nor R1 is held; mode
        // is cleared and a 100 ms pause precedes the send.
        int flags2 = context.emulatingButtonFlags;
        if ((flags2 & 1) != 0) {
            short buttons = context.buttons;
            if ((buttons & 0x10) == 0 || (buttons & 0x20) == 0 && (buttons & 0x200) == 0) {
                context.buttons = (short) (buttons & ~0x400);
                context.emulatingButtonFlags = flags2 & ~1;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ignored) {
                }
            }
        }
        sendControllerState(context);
        return true;
    }

    /**
     * Normalizes a key event to a KeyEvent code. Returns -1 for an ignored Back, 0 for keys the
     * caller should swallow, and otherwise a possibly remapped code. Device scan-code tables run
     * first, then hat and scan-code d-pad handling, then the Back/Start and Mode/Select swaps.
     */
    private int mapKeyCode(InputDeviceContext context, KeyEvent event) {
        if (context.ignoreBack && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return -1;
        }
        // isDualShock4 devices use only their scan-code table; any unlisted scan code returns 0
        // and is swallowed.
        if (context.isDualShock4) {
            switch (event.getScanCode()) {
                case 304:
                    return KeyEvent.KEYCODE_BUTTON_X;
                case 305:
                    return KeyEvent.KEYCODE_BUTTON_A;
                case 306:
                    return KeyEvent.KEYCODE_BUTTON_B;
                case 307:
                    return KeyEvent.KEYCODE_BUTTON_Y;
                case 308:
                    return KeyEvent.KEYCODE_BUTTON_L1;
                case 309:
                    return KeyEvent.KEYCODE_BUTTON_R1;
                case 312:
                    return KeyEvent.KEYCODE_BUTTON_SELECT;
                case 313:
                    return KeyEvent.KEYCODE_BUTTON_START;
                case 314:
                    return KeyEvent.KEYCODE_BUTTON_THUMBL;
                case 315:
                    return KeyEvent.KEYCODE_BUTTON_THUMBR;
                case 316:
                    return KeyEvent.KEYCODE_BUTTON_MODE;
                default:
                    return 0;
            }
        }
        // The isServal table applies only when Android reports an unknown key code; other scan
        // codes fall through to the checks below.
        if (context.isServal && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
            switch (event.getScanCode()) {
                case 314:
                    return KeyEvent.KEYCODE_BUTTON_SELECT;
                case 315:
                    return KeyEvent.KEYCODE_BUTTON_START;
            }
        } else if (context.isXboxBtController) {
            switch (event.getScanCode()) {
                case 139:
                    return KeyEvent.KEYCODE_BUTTON_MODE;
                case 306:
                    return KeyEvent.KEYCODE_BUTTON_X;
                case 307:
                    return KeyEvent.KEYCODE_BUTTON_Y;
                case 308:
                    return KeyEvent.KEYCODE_BUTTON_L1;
                case 309:
                    return KeyEvent.KEYCODE_BUTTON_R1;
                case 310:
                    return KeyEvent.KEYCODE_BUTTON_SELECT;
                case 311:
                    return KeyEvent.KEYCODE_BUTTON_START;
                case 312:
                    return KeyEvent.KEYCODE_BUTTON_THUMBL;
                case 313:
                    return KeyEvent.KEYCODE_BUTTON_THUMBR;
                default:
                    // On isXboxBtController devices, a Menu key with an unlisted scan code becomes
                    // mode; other keys continue below.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                        return KeyEvent.KEYCODE_BUTTON_MODE;
                    }
                    break;
            }
        }
        if (context.hatXAxis != -1 && context.hatYAxis != -1) {
            // The hat axes already report the d-pad
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return 0;
            }
        } else if (context.hatXAxis == -1 && context.hatYAxis == -1 && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
            switch (event.getScanCode()) {
                case 704:
                    return KeyEvent.KEYCODE_DPAD_LEFT;
                case 705:
                    return KeyEvent.KEYCODE_DPAD_RIGHT;
                case 706:
                    return KeyEvent.KEYCODE_DPAD_UP;
                case 707:
                    return KeyEvent.KEYCODE_DPAD_DOWN;
            }
        }
        int keyCode = event.getKeyCode();
        // A Back key carrying modifiers and flag bit 2 is treated as the B button.
        if (keyCode == KeyEvent.KEYCODE_BACK && !event.hasNoModifiers() && (event.getFlags() & 2) != 0) {
            keyCode = KeyEvent.KEYCODE_BUTTON_B;
        }
        // A real Start or Menu clears backIsStart and a real Select clears modeIsSelect, so from
        // then on the device's own keys pass through unchanged.
        if (keyCode != KeyEvent.KEYCODE_BUTTON_START && keyCode != KeyEvent.KEYCODE_MENU) {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_SELECT) {
                context.modeIsSelect = false;
            } else {
                if (context.backIsStart && keyCode == KeyEvent.KEYCODE_BACK) {
                    return KeyEvent.KEYCODE_BUTTON_START;
                }
                if (context.modeIsSelect && keyCode == KeyEvent.KEYCODE_BUTTON_MODE) {
                    return KeyEvent.KEYCODE_BUTTON_SELECT;
                }
            }
        } else {
            context.backIsStart = false;
        }
        return keyCode;
    }

    /**
     * Registers a repeating timeout (count -1) under a fixed name that sends an X step of +5 each
     * tick. updateControllerState starts it while the hat is held right and removes it by name
     * when the hat centers.
     */
    public void startXAdd2Timer() {
        TimeoutManager.getInstance().addTimeout(getXAdd2TimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendStick((short) 5, (short) 0);
            }
        });
    }

    /**
     * Hat-up timer: sends a Y step of -5 each tick.
     */
    public void startYAdd2Timer() {
        TimeoutManager.getInstance().addTimeout(getYAdd2TimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendStick((short) 0, (short) -5);
            }
        });
    }

    /**
     * Hat-left timer: sends an X step of -5 each tick.
     */
    public void startXSub2Timer() {
        TimeoutManager.getInstance().addTimeout(getXSub2TimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendStick((short) -5, (short) 0);
            }
        });
    }

    /**
     * Hat-down timer: sends a Y step of +5 each tick.
     */
    public void startYSub2Timer() {
        TimeoutManager.getInstance().addTimeout(getYSub2TimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendStick((short) 0, (short) 5);
            }
        });
    }

    /**
     * Speed grows with deflection past 0.3 as (x - 0.3) * 30 + 5, truncated to int. For x = 0.8
     * that is 0.5 * 30 + 5 = 20, sent as an X step of +20 on each tick.
     */
    public void startXAddTimer(float stickXPro) {
        Log.e("InputControllerManager", "startXAddTimer: +" + stickXPro);
        final int speed = (int) ((((stickXPro - 0.3f) * 10.0f) * 3.0f) + 5.0f);
        TimeoutManager.getInstance().addTimeout(getXAddTimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendStick((short) speed, (short) 0);
            }
        });
    }

    /**
     * Same formula mirrored with -0.3 - x: x = -0.8 gives speed 20, sent as an X step of -20.
     */
    public void startXSubTimer(float stickXPro) {
        Log.e("InputControllerManager", "startXSubTimer: +" + stickXPro);
        final int speed = (int) ((((-0.3f) - stickXPro) * 10.0f * 3.0f) + 5.0f);
        TimeoutManager.getInstance().addTimeout(getXSubTimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendStick((short) (-speed), (short) 0);
            }
        });
    }

    /**
     * Stick up (y below -0.3) becomes a negative Y step: y = -0.8 gives speed 20, sent as -20.
     */
    public void startYAddTimer(float stickYPro) {
        final int speed = (int) ((((-0.3f) - stickYPro) * 10.0f * 3.0f) + 5.0f);
        TimeoutManager.getInstance().addTimeout(getYAddTimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendStick((short) 0, (short) (-speed));
            }
        });
    }

    /**
     * Stick down: y = 0.8 gives speed 20, sent as a Y step of +20.
     */
    public void startYSubTimer(float stickYPro) {
        final int speed = (int) ((((stickYPro - 0.3f) * 10.0f) * 3.0f) + 5.0f);
        TimeoutManager.getInstance().addTimeout(getYSubTimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendStick((short) 0, (short) speed);
            }
        });
    }

    /**
     * Reads each axis pair only when both of its axis numbers are known, using 0 otherwise, and
     * passes the values to updateControllerState. Returns true even when no context is found, so
     * such motion events are consumed.
     */
    public boolean onMotionEvent(MotionEvent event) {
        InputDeviceContext context = (InputDeviceContext) findContextForEvent(event);
        if (context == null) {
            return true;
        }
        float lsX;
        float lsY;
        if (context.leftStickXAxis != -1 && context.leftStickYAxis != -1) {
            lsX = event.getAxisValue(context.leftStickXAxis);
            lsY = event.getAxisValue(context.leftStickYAxis);
        } else {
            lsX = 0.0f;
            lsY = 0.0f;
        }
        float rsX;
        float rsY;
        if (context.rightStickXAxis != -1 && context.rightStickYAxis != -1) {
            rsX = event.getAxisValue(context.rightStickXAxis);
            rsY = event.getAxisValue(context.rightStickYAxis);
        } else {
            rsX = 0.0f;
            rsY = 0.0f;
        }
        float leftTrigger;
        float rightTrigger;
        if (context.leftTriggerAxis != -1 && context.rightTriggerAxis != -1) {
            leftTrigger = event.getAxisValue(context.leftTriggerAxis);
            rightTrigger = event.getAxisValue(context.rightTriggerAxis);
        } else {
            leftTrigger = 0.0f;
            rightTrigger = 0.0f;
        }
        float hatX;
        float hatY;
        if (context.hatXAxis != -1 && context.hatYAxis != -1) {
            // The hat values always come from the fixed HAT axes; hatXAxis and hatYAxis only
            // decide whether they are read.
            hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
            hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        } else {
            hatX = 0.0f;
            hatY = 0.0f;
        }
        updateControllerState(context, lsX, lsY, rsX, rsY, leftTrigger, rightTrigger, hatX, hatY);
        return true;
    }

    /**
     * Reuses the single stickVector field, so a returned vector is valid only until the next call.
     * updateControllerState and onData finish with the left stick before asking for the right.
     */
    private StickVector getStickVector(float stickX, float stickY) {
        this.stickVector.set(stickX, stickY);
        return this.stickVector;
    }

    /**
     * Zeroes the vector when getMagnitude() is at most the deadzone and leaves it unchanged
     * otherwise; with a deadzone of 0.07, a magnitude of 0.05 becomes 0,0.
     */
    private void applyDeadzone(StickVector stickVector, float deadzone) {
        if (stickVector.getMagnitude() <= deadzone) {
            stickVector.set(0.0f, 0.0f);
        }
    }

    /**
     * Converts raw axis values into the context's stick shorts, trigger bytes and d-pad bits,
     * optionally drives the key-mouse timers, then sends the merged state.
     */
    private void updateControllerState(InputDeviceContext context, float lsX, float lsY, float rsX, float rsY, float leftTrigger, float rightTrigger, float hatX, float hatY) {
        if (context.leftStickXAxis != -1 && context.leftStickYAxis != -1) {
            StickVector leftStickInput = getStickVector(lsX, lsY);
            applyDeadzone(leftStickInput, context.leftStickDeadzone);
            // Scales to ±32766 with Y negated: raw Y -1.0 becomes +32766, and raw X 0.5 becomes
            // 16383.
            context.leftStickX = (short) (leftStickInput.getX() * 32766.0f);
            context.leftStickY = (short) ((-leftStickInput.getY()) * 32766.0f);
            // In key-timer mode each left-stick direction past ±0.3 starts its repeating timer and
            // a value inside stops it; the timers see the deadzoned values.
            if (AppConfig.getInstance().getSettings().useKeyTimers) {
                if (leftStickInput.getX() > 0.3f) {
                    startXAddTimer(leftStickInput.getX());
                } else {
                    TimeoutManager.getInstance().removeTimeout(getXAddTimerName());
                }
                if (leftStickInput.getX() < -0.3f) {
                    startXSubTimer(leftStickInput.getX());
                } else {
                    TimeoutManager.getInstance().removeTimeout(getXSubTimerName());
                }
                if (leftStickInput.getY() > 0.3f) {
                    startYSubTimer(leftStickInput.getY());
                } else {
                    TimeoutManager.getInstance().removeTimeout(getYSubTimerName());
                }
                if (leftStickInput.getY() < -0.3f) {
                    startYAddTimer(leftStickInput.getY());
                } else {
                    TimeoutManager.getInstance().removeTimeout(getYAddTimerName());
                }
            }
        }
        if (context.rightStickXAxis != -1 && context.rightStickYAxis != -1) {
            StickVector rightStickInput = getStickVector(rsX, rsY);
            applyDeadzone(rightStickInput, context.rightStickDeadzone);
            context.rightStickX = (short) (rightStickInput.getX() * 32766.0f);
            context.rightStickY = (short) ((-rightStickInput.getY()) * 32766.0f);
            if (AppConfig.getInstance().getSettings().useKeyTimers) {
                // In key-timer mode the right stick's Y only drives axis taps: past 0.3 repeats a
                // -1 tap, below -0.3 a +1 tap.
                if (rightStickInput.getY() > 0.3d) {
                    startRYSubTimer();
                } else {
                    TimeoutManager.getInstance().removeTimeout(getRYSubTimerName());
                }
                if (rightStickInput.getY() < -0.3d) {
                    startRYAddTimer();
                } else {
                    TimeoutManager.getInstance().removeTimeout(getRYAddTimerName());
                }
            }
        }
        if (context.leftTriggerAxis != -1 && context.rightTriggerAxis != -1) {
            if (leftTrigger != 0.0f) {
                context.leftTriggerUsed = true;
            }
            if (rightTrigger != 0.0f) {
                context.rightTriggerUsed = true;
            }
            // Triggers that idle at -1 are rescaled to 0..1 once they have moved
            if (context.triggersIdleNegative) {
                // Example: a raw -1 at rest becomes 0, raw 0 becomes 0.5 and raw 1 stays 1.
                if (context.leftTriggerUsed) {
                    leftTrigger = (leftTrigger + 1.0f) / 2.0f;
                }
                if (context.rightTriggerUsed) {
                    rightTrigger = (rightTrigger + 1.0f) / 2.0f;
                }
            }
            // Values at or below the trigger deadzone become 0; the rest are scaled by 255 and
            // narrowed to a byte, so 0.5 gives 127 and 1.0 gives 255, stored as (byte)-1.
            float newRightTrigger = rightTrigger <= context.triggerDeadzone ? 0.0f : rightTrigger;
            context.leftTriggerValue = (byte) ((leftTrigger <= context.triggerDeadzone ? 0.0f : leftTrigger) * 255.0f);
            context.rightTriggerValue = (byte) (newRightTrigger * 255.0f);
        }
        if (context.hatXAxis != -1 && context.hatYAxis != -1) {
            // -13 is ~0xC, which clears left and right before the hat X value decides them; beyond
            // ±0.5 sets left (4) or right (8).
            context.buttons = (short) (context.buttons & (-13));
            if (hatX < -0.5d) {
                context.buttons |= 4;
                if (AppConfig.getInstance().getSettings().useKeyTimers) {
                    startXSub2Timer();
                }
            } else if (hatX > 0.5d) {
                context.buttons |= 8;
                if (AppConfig.getInstance().getSettings().useKeyTimers) {
                    startXAdd2Timer();
                }
            } else if (AppConfig.getInstance().getSettings().useKeyTimers) {
                TimeoutManager.getInstance().removeTimeout(getXSub2TimerName());
                TimeoutManager.getInstance().removeTimeout(getXAdd2TimerName());
            }
            // -4 is ~0x3, which clears up and down; a hat Y below -0.5 sets up (1) and above 0.5
            // sets down (2).
            context.buttons = (short) (context.buttons & (-4));
            if (hatY < -0.5d) {
                context.buttons |= 1;
                if (AppConfig.getInstance().getSettings().useKeyTimers) {
                    startYAdd2Timer();
                }
            } else if (hatY > 0.5d) {
                context.buttons |= 2;
                if (AppConfig.getInstance().getSettings().useKeyTimers) {
                    startYSub2Timer();
                }
            } else if (AppConfig.getInstance().getSettings().useKeyTimers) {
                TimeoutManager.getInstance().removeTimeout(getYSub2TimerName());
                TimeoutManager.getInstance().removeTimeout(getYAdd2TimerName());
            }
        }
        sendControllerState(context);
    }

    /**
     * Android device callbacks forward to onDeviceAdded and removeDevice with isCallback false;
     * device changes are ignored.
     */
    @Override
    public void onInputDeviceAdded(int deviceId) {
        onDeviceAdded(deviceId, false);
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        removeDevice(deviceId, false);
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
    }

    /**
     * Fixed timer names shared by the start methods, the removals in updateControllerState, and
     * cancelAllTimers.
     */
    public String getXAddTimerName() {
        return "Timer_XAdd";
    }

    public String getXAdd2TimerName() {
        return "Timer_XAdd2";
    }

    public String getXSubTimerName() {
        return "Timer_XSub";
    }

    public String getXSub2TimerName() {
        return "Timer_XSub2";
    }

    public String getYAddTimerName() {
        return "Timer_YAdd";
    }

    public String getYAdd2TimerName() {
        return "Timer_YAdd2";
    }

    public String getYSubTimerName() {
        return "Timer_YSub";
    }

    public String getYSub2TimerName() {
        return "Timer_YSub2";
    }

    public String getRYSubTimerName() {
        return "Timer_RYSub";
    }

    public String getRYAddTimerName() {
        return "Timer_RYAdd";
    }

    /**
     * Repeating +1 axis tap while the right stick is pushed up in key-timer mode.
     */
    public void startRYAddTimer() {
        TimeoutManager.getInstance().addTimeout(getRYAddTimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendAxisTap((byte) 1);
            }
        });
    }

    /**
     * Repeating -1 axis tap while the right stick is pushed down in key-timer mode.
     */
    public void startRYSubTimer() {
        TimeoutManager.getInstance().addTimeout(getRYSubTimerName(), CacheKeys.TIMER_KEY, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long count) {
                ConnectionManager.getInstance().getControlChannel().sendAxisTap((byte) -1);
            }
        });
    }

    /**
     * Removes every key-mouse timer by name; onKeyEventMode calls it when B leaves that mode.
     */
    private void cancelAllTimers() {
        TimeoutManager.getInstance().removeTimeout(getXAddTimerName());
        TimeoutManager.getInstance().removeTimeout(getXSubTimerName());
        TimeoutManager.getInstance().removeTimeout(getYAddTimerName());
        TimeoutManager.getInstance().removeTimeout(getYSubTimerName());
        TimeoutManager.getInstance().removeTimeout(getRYAddTimerName());
        TimeoutManager.getInstance().removeTimeout(getRYSubTimerName());
        TimeoutManager.getInstance().removeTimeout(getXAdd2TimerName());
        TimeoutManager.getInstance().removeTimeout(getXSub2TimerName());
        TimeoutManager.getInstance().removeTimeout(getYAdd2TimerName());
        TimeoutManager.getInstance().removeTimeout(getYSub2TimerName());
    }

    /**
     * USB callback that treats the controller as gone; isCallback true makes removeDevice report
     * the disconnect unconditionally.
     */
    @Override
    public void onStart(UsbController event) {
        removeDevice(event.id(), true);
    }

    /**
     * After 500 ms on a Handler bound to the calling thread's looper, reports a connection and
     * registers the USB controller through getOrCreateContext, which may start vPad allocation.
     */
    @Override
    public void onStop(UsbController event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputControllerManager.this.onDeviceAdded(0, true);
                InputControllerManager.this.getOrCreateContext(null, event);
            }
        }, 500L);
    }

    /**
     * State report from a USB controller. Sticks and triggers get the same deadzone and scaling as
     * updateControllerState, but without trigger rescaling or timers, and signal replaces the
     * whole button mask.
     */
    @Override
    public void onData(int deviceId, short signal, float lsX, float lsY, float rsX, float rsY, float leftTrigger, float rightTrigger) {
        ControllerContext context = findContextByDeviceId(deviceId);
        if (context == null) {
            Logger3.log(4, "InputControllerManager", "can not find GenericControllerContext");
            return;
        }
        StickVector leftStickInput = getStickVector(lsX, lsY);
        applyDeadzone(leftStickInput, context.leftStickDeadzone);
        context.leftStickX = (short) (leftStickInput.getX() * 32766.0f);
        context.leftStickY = (short) ((-leftStickInput.getY()) * 32766.0f);
        StickVector rightStickInput = getStickVector(rsX, rsY);
        applyDeadzone(rightStickInput, context.rightStickDeadzone);
        context.rightStickX = (short) (rightStickInput.getX() * 32766.0f);
        context.rightStickY = (short) ((-rightStickInput.getY()) * 32766.0f);
        float newRightTrigger = rightTrigger <= context.triggerDeadzone ? 0.0f : rightTrigger;
        context.leftTriggerValue = (byte) ((leftTrigger <= context.triggerDeadzone ? 0.0f : leftTrigger) * 255.0f);
        context.rightTriggerValue = (byte) (newRightTrigger * 255.0f);
        context.buttons = signal;
        sendControllerState(context);
    }

    /**
     * Key-up counterpart of handleDpadKey in key-mouse mode. B leaves the mode by turning off
     * touch control and the cursor and cancelling all timers, Y only dispatches a status event,
     * and L1/L2 send key code 27 with argument 4.
     */
    public boolean onKeyEventMode(KeyEvent keyEvent) {
        if ((InputDeviceContext) findContextForEvent(keyEvent) == null) {
            return false;
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A) {
            ConnectionManager.getInstance().getControlChannel().sendKeyUp((byte) 1);
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X) {
            ConnectionManager.getInstance().getControlChannel().sendKeyUp((byte) 3);
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
            AppConfig.getInstance().getSettings().setTouchControl(false);
            SdkManager.getInstance().setShowCursor(false);
            cancelAllTimers();
            PlayerEventDispatcher.getInstance().dispatchPlayStatus(2064, 0, 0, 0, "退出手柄键鼠模式");
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_Y) {
            PlayerEventDispatcher.getInstance().dispatchPlayStatus(2063, 0, 0, 0, "触发Y键");
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L2 || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L1) {
            ConnectionManager.getInstance().getControlChannel().sendKeyCode((short) 27, (byte) 4, (byte) 0);
        }
        return true;
    }
}
