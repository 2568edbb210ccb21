/*
 * Finds physical game controllers through Android's InputDevice registry and answers questions
 * about them. findExternalGamepads is the shared filter: it keeps non-virtual devices that report
 * a gamepad or joystick source, have motion ranges, carry a positive controller number, vendor id
 * and product id, match none of four excluded vendor/product pairs, and whose hidden mIsExternal
 * field reads true. detectGamepadType, hasExternalGamepad and hasVendorGamepad work on that
 * filtered list, while hasKnownGamepad and getHandShankList scan the raw device ids themselves. No
 * state is kept between calls, so each call queries the devices afresh.
 */
package unnamed;

import android.os.Build;
import android.view.InputDevice;

import androidx.annotation.RequiresApi;

import cn.egame.terminal.cloudtv.bean.HandShankBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GamepadUtil {

    /**
     * Four vendor/product pairs, each product id matched with the vendor id of the same number,
     * that the external-gamepad filters reject; hasKnownGamepad instead returns true for the first
     * two pairs.
     */
    private static final int EXCLUDED_PRODUCT_ID_1 = 4096;
    private static final int EXCLUDED_VENDOR_ID_1 = 1552;
    private static final int EXCLUDED_PRODUCT_ID_2 = 4147;
    private static final int EXCLUDED_VENDOR_ID_2 = 1555;
    private static final int EXCLUDED_PRODUCT_ID_3 = 48879;
    private static final int EXCLUDED_VENDOR_ID_3 = 57005;
    private static final int EXCLUDED_PRODUCT_ID_4 = 5632;
    private static final int EXCLUDED_VENDOR_ID_4 = 11092;

    /**
     * Returns -1 when the filtered list is empty, 1, 2 or 3 when a device matches one of three
     * fixed product/vendor pairs, and 0 when only other gamepads are present. A later known match
     * overwrites an earlier result, but an unknown device only replaces -1: for devices [unknown,
     * 6172/121] the result goes from -1 to 0 to 1, and for [6172/121, unknown] it stays 1. The
     * annotation reflects that getProductId, getVendorId and getControllerNumber need API 19.
     */
    @RequiresApi(api = 19)
    public static int detectGamepadType() {
        int ConnectType = -1;
        ArrayList<InputDevice> inputDevices = findExternalGamepads();
        if (inputDevices.size() > 0) {
            for (InputDevice differenceStickConnect : inputDevices) {
                Logger7.info("connectType", "differenceStickConnect=" + differenceStickConnect.getName() + "      Sources=" + differenceStickConnect.getSources());
                if (differenceStickConnect.getProductId() == 6172 && differenceStickConnect.getVendorId() == 121) {
                    ConnectType = 1;
                } else if (differenceStickConnect.getProductId() == 20533 && differenceStickConnect.getVendorId() == 8380) {
                    ConnectType = 2;
                } else if (differenceStickConnect.getProductId() == 20531 && differenceStickConnect.getVendorId() == 8380) {
                    ConnectType = 3;
                }  else if (ConnectType == -1) {
                    ConnectType = 0;
                }
            }
        }
        return ConnectType;
    }



    /**
     * 遍历手柄，过滤出手柄列表
     */
    private static ArrayList<InputDevice> findExternalGamepads() {
        ArrayList<InputDevice> gameControllerDeviceIds = new ArrayList<InputDevice>();
        int[] deviceIds = InputDevice.getDeviceIds();
        // Loop through all devices and collect the gamepads.
        for (int deviceId : deviceIds) {
            // getDevice returns null when an id no longer maps to a device, so such ids are
            // skipped.
            InputDevice dev = InputDevice.getDevice(deviceId);
            // Verify that the device has gamepad buttons, control sticks, or both.
            if (dev != null && !dev.isVirtual()) {
                int sources = dev.getSources();
                // Either source bit is enough, and a device that reports both is still handled
                // once.
                if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                        || ((sources & InputDevice.SOURCE_JOYSTICK) ==
                        InputDevice.SOURCE_JOYSTICK)) {
                    // This device is a game controller. Store it.
                    List<InputDevice.MotionRange> ranges = dev.getMotionRanges();
                    // Devices without any axis ranges are skipped, so a button-only device that
                    // claims a gamepad source is not counted.
                    if (null == ranges || ranges.size() <= 0) {
                        continue;
                    }

                    // Below KitKat each candidate only produces a warning and is never added, so
                    // the result is always empty there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//手柄判断仅4.4以上可用
                        // A zero controller number or a zero vendor or product id rules the device
                        // out before the exclusion pairs are checked.
                        if (dev.getControllerNumber() > 0 && dev.getVendorId() > 0 && dev.getProductId() > 0
                                && !(dev.getProductId() == EXCLUDED_PRODUCT_ID_1 && dev.getVendorId() == EXCLUDED_VENDOR_ID_1)
                                && !(dev.getProductId() == EXCLUDED_PRODUCT_ID_2 && dev.getVendorId() == EXCLUDED_VENDOR_ID_2)
                                && !(dev.getProductId() == EXCLUDED_PRODUCT_ID_3 && dev.getVendorId() == EXCLUDED_VENDOR_ID_3)
                                && !(dev.getProductId() == EXCLUDED_PRODUCT_ID_4 && dev.getVendorId() == EXCLUDED_VENDOR_ID_4)) {
                            Field field = null;
                            boolean result = false;
                            try {
                                // mIsExternal is a private InputDevice field read by reflection;
                                // when it is missing or not accessible the exception is printed
                                // and only this device is left out, the scan continues.
                                field = InputDevice.class.getDeclaredField("mIsExternal");
                                field.setAccessible(true);
                                result = field.getBoolean(dev);
                                if (result) {
                                    // The contains check keeps a device from being added twice.
                                    if (!gameControllerDeviceIds.contains(dev)) {
                                        gameControllerDeviceIds.add(dev);
                                    }
                                }
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Logger7.warn("GamepadDetect", "当前盒子版本较低，判断手柄连接功能可能不准确");
                    }
                }
            }
        }
        return gameControllerDeviceIds;
    }

    /**
     * True when findExternalGamepads yields at least one device, so it inherits all of that
     * filter's rules and is always false below KitKat.
     */
    public static Boolean hasExternalGamepad() {
        ArrayList<InputDevice> gameControllerDeviceIds = findExternalGamepads();
        return gameControllerDeviceIds.size() > 0;
    }

    /**
     * Scans every device id without the source, virtual, motion-range, controller-number or
     * external checks, and returns true when any device matches the first or second excluded
     * vendor/product pair. Below KitKat it logs one warning per device and returns false.
     */
    public static Boolean hasKnownGamepad() {
        boolean ConnectType = false;
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int deviceId : deviceIds) {
            InputDevice device = InputDevice.getDevice(deviceId);
            if (device == null) {
                continue;
            }
            //手柄判断仅4.4以上可用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (device.getProductId() == EXCLUDED_PRODUCT_ID_1 && device.getVendorId() == EXCLUDED_VENDOR_ID_1) {
                    ConnectType = true;
                } else if (device.getProductId() == EXCLUDED_PRODUCT_ID_2 && device.getVendorId() == EXCLUDED_VENDOR_ID_2) {
                    ConnectType = true;
                }
            } else {
                Logger7.warn("GamepadDetect", "当前盒子版本较低，判断手柄连接功能可能不准确");
            }

        }
        return ConnectType;
    }

    /**
     * Checks whether an external gamepad with product id 6172 and vendor id 121 is connected.
     */
    @RequiresApi(api = 19)
    public static boolean hasVendorGamepad() {
        boolean ConnectType = false;
        ArrayList<InputDevice> inputDevices = findExternalGamepads();
        if (inputDevices.size() > 0) {
            for (InputDevice differenceStickConnect : inputDevices) {
                if (differenceStickConnect.getProductId() == 6172 && differenceStickConnect.getVendorId() == 121) {
                    ConnectType = true;
                }
            }
        }
        return ConnectType;
    }

    /**
     * 获取外接手柄列表
     */
    public static ArrayList<HandShankBean> getHandShankList() {
        // Applies the same filter as findExternalGamepads, but wraps each accepted device in a
        // HandShankBean with its name as the mode, and does not skip duplicates.
        ArrayList<HandShankBean> handShankBeans = new ArrayList<>();
        int[] deviceIds = InputDevice.getDeviceIds();
        // Loop through all devices and collect the gamepads.
        for (int deviceId : deviceIds) {
            InputDevice dev = InputDevice.getDevice(deviceId);
            // Verify that the device has gamepad buttons, control sticks, or both.
            if (dev != null && !dev.isVirtual()) {
                int sources = dev.getSources();
                if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                        || ((sources & InputDevice.SOURCE_JOYSTICK) ==
                        InputDevice.SOURCE_JOYSTICK)) {
                    // This device is a game controller. Store it.
                    List<InputDevice.MotionRange> ranges = dev.getMotionRanges();
                    if (null == ranges || ranges.size() <= 0) {
                        continue;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//手柄判断仅4.4以上可用
                        // When a device with either of these two vendor/product pairs is met, the
                        // scan stops and returns only the beans gathered so far, so controllers
                        // later in id order are not listed; if it is the first device, the list is
                        // empty.
                        if ((dev.getVendorId() == 1046 && dev.getProductId() == 768) || (dev.getVendorId() == 93 && dev.getProductId() == 113)) {
                            return handShankBeans;
                        } else if (dev.getControllerNumber() > 0 && dev.getVendorId() > 0 && dev.getProductId() > 0
                                && !(dev.getProductId() == EXCLUDED_PRODUCT_ID_1 && dev.getVendorId() == EXCLUDED_VENDOR_ID_1)
                                && !(dev.getProductId() == EXCLUDED_PRODUCT_ID_2 && dev.getVendorId() == EXCLUDED_VENDOR_ID_2)
                                && !((dev.getProductId() == EXCLUDED_PRODUCT_ID_3 && dev.getVendorId() == EXCLUDED_VENDOR_ID_3))
                                && !((dev.getProductId() == EXCLUDED_PRODUCT_ID_4 && dev.getVendorId() == EXCLUDED_VENDOR_ID_4))) {
                            // The bean is created before the external check but only added to the
                            // list when mIsExternal reads true.
                            HandShankBean handShankBean = new HandShankBean();
                            Field field = null;
                            boolean result = false;
                            try {
                                field = InputDevice.class.getDeclaredField("mIsExternal");
                                field.setAccessible(true);
                                result = field.getBoolean(dev);
                                if (result) {
                                    handShankBean.setHandShankMode(dev.getName());
                                    handShankBean.setInputDevice(dev);
                                    handShankBeans.add(handShankBean);
                                }
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Logger7.warn("GamePadUtil", "当前盒子版本较低，判断手柄连接功能可能不准确");
                    }
                }

            }
        }
        return handShankBeans;

    }
}
