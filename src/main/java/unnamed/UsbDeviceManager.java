/*
 * Drives one USB peripheral through static state shared by all callers. init fetches the
 * UsbManager, registers the given receiver for the permission, attach and detach actions, keeps
 * the first handler as the error channel, and scans. scanDevices posts matching devices that
 * already have permission to its handler, or asks for permission. openDevice or openAndVerify then
 * opens a device, picks endpoints on interface 1 and claims it, and openAndVerify also exchanges a
 * fresh key. transfer and sendOnly use the open connection until closeDevice. Failures such as a
 * missing connection or endpoint are posted as empty messages to the error handler, so init must
 * run before the open and send methods.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class UsbDeviceManager {
    private static UsbManager usbManager;
    private static UsbDeviceConnection connection;
    private static UsbInterface usbInterface;
    /**
     * Replaced on each open by scanning the endpoints of the chosen interface.
     */
    private static UsbEndpoint inputEndpoint;
    private static UsbEndpoint outputEndpoint;
    private static BroadcastReceiver permissionReceiver;

    // usb transfer timeout, default as 1000 ms
    private static int transferTimeout = 1000;
    /**
     * Error channel, set once by init; the handler given to scanDevices may differ and only
     * receives found devices.
     */
    private static Handler eventHandler;

    /**
     * Filled by verifySecret from the device's reply; its 20 bytes are what is compared against
     * secretKey.
     */
    private static byte[] receivedSecret = new byte[20];
    /**
     * Replaced by UsbCrypto.generateKey in openAndVerify and used by every encrypted send and
     * receive.
     */
    private static byte[] secretKey = new byte[20];

    private static final int PACKET_SIZE = 32;
    /**
     * Reply length that transfer reads in encrypted mode; plain replies and verifySecret read
     * PACKET_SIZE.
     */
    private static final int ENCRYPTED_PACKET_SIZE = 21;
    /**
     * Same value as the literal what used for found devices in scanDevices.
     */
    private static final int MESSAGE_DEVICE_FOUND = 1;

    /**
     * 关闭connection.
     *
     * @return If close the connection success, return true. Else, return false.
     */
    public static boolean closeDevice() {
        UsbLog.debug("close device");
        if (connection != null) {
            boolean released = connection.releaseInterface(usbInterface);
            connection.close();
            // Cleared so that transfer returns null and sendOnly reports an error until a new
            // open.
            connection = null;
            return released;
        }
        return false;
    }

    /**
     * Returns the live array, not a copy.
     */
    public static byte[] getSecretKey() {
        return secretKey;
    }

    public static byte[] getReceivedSecret() {
        return receivedSecret;
    }





    /**
     * 打开和验证.
     *
     * @param usbDevice
     * @return true if success, false  otherwise
     */

    public static boolean openAndVerify(UsbDevice usbDevice) {
        try {
            connection = usbManager.openDevice(usbDevice);
            if (connection == null) {
                UsbLog.error("CAN_NOT_OPEN_USB_CONNECTION");
                eventHandler.sendEmptyMessage(244);
                return false;
            }
            UsbLog.debug("interfaceCount :" + usbDevice.getInterfaceCount());
            // Uses the interface at index 1 whatever the interface count is.
            usbInterface = usbDevice.getInterface(1);
            for (int index = 0; index < usbInterface.getEndpointCount(); index++) {
                UsbLog.debug("Try end pinter: " + index);
                // In UsbConstants, 0 is USB_DIR_OUT and 128 is USB_DIR_IN. If several endpoints
                // share a direction, the last one found is kept.
                if (usbInterface.getEndpoint(index).getDirection() == 0) {
                    outputEndpoint = usbInterface.getEndpoint(index);
                    UsbLog.debug("find the output end point: " + index);
                }
                if (usbInterface.getEndpoint(index).getDirection() == 128) {
                    inputEndpoint = usbInterface.getEndpoint(index);
                    UsbLog.debug("find the input end point: " + index);
                }
            }
            // A missing endpoint only posts a message, and the open continues.
            if (inputEndpoint == null || outputEndpoint == null) {
                eventHandler.sendEmptyMessage(245);
            }
            // With force set to true, a kernel driver bound to the interface is detached if
            // needed.
            if (!connection.claimInterface(usbInterface, true)) {
                UsbLog.debug("Interface error.");
                connection.close();
                connection = null;
                return false;
            }

            // The last step of connection building to the peripheral is
            // the key share.
            secretKey = UsbCrypto.generateKey();
            UsbLog.debug("Secret ：" + secretKey.length + " bytes");
            // Fails and closes the device unless the peripheral echoes the new key back.
            boolean verified = verifySecret(secretKey);
            if (verified) {
                UsbLog.debug("Connection verified.");
                return true;
            } else {
                UsbLog.warn("Connection verifying failed. Abort");
                closeDevice();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            eventHandler.sendEmptyMessage(246);
        }
        return false;
    }

    /**
     * Same open steps as openAndVerify without the key exchange, so secretKey keeps whatever value
     * it had and encrypted transfers use it.
     */
    public static boolean openDevice(UsbDevice usbDevice) {
        try {
            connection = usbManager.openDevice(usbDevice);
            if (connection == null) {
                UsbLog.error("CAN_NOT_OPEN_USB_CONNECTION");
                eventHandler.sendEmptyMessage(244);
                return false;
            }
            UsbLog.debug("interfaceCount :" + usbDevice.getInterfaceCount());
            usbInterface = usbDevice.getInterface(1);
            for (int index = 0; index < usbInterface.getEndpointCount(); index++) {
                UsbLog.debug("Try end pinter: " + index);
                if (usbInterface.getEndpoint(index).getDirection() == 0) {
                    outputEndpoint = usbInterface.getEndpoint(index);
                    UsbLog.debug("find the output end point: " + index);
                }
                if (usbInterface.getEndpoint(index).getDirection() == 128) {
                    inputEndpoint = usbInterface.getEndpoint(index);
                    UsbLog.debug("find the input end point: " + index);
                }
            }
            if (inputEndpoint == null || outputEndpoint == null) {
                eventHandler.sendEmptyMessage(245);
            }
            boolean result = connection.claimInterface(usbInterface, true);
            if (!result) {
                UsbLog.debug("Interface error.");
                connection.close();
                connection = null;
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            eventHandler.sendEmptyMessage(246);
        }
        return false;
    }

    /**
     * Tx.
     *
     * @param sendData the send data
     * @return the byte [ ]
     */
    public static byte[] transfer(byte[] sendData, boolean enableAes) {
        byte[] sendInvisableData;
        if (connection != null) {
            if (enableAes) {
                // The same UsbCrypto.crypt call with secretKey is applied to outgoing and incoming
                // data.
                sendInvisableData = UsbCrypto.crypt(secretKey, sendData);
                UsbLog.debug(" sendInvisableData : " + Arrays.toString(sendInvisableData));
                UsbLog.debug("R S data: " + Arrays.toString(sendData));
                connection.bulkTransfer(outputEndpoint, sendInvisableData, sendInvisableData.length, transferTimeout);
            } else {
                UsbLog.debug("R S data: " + Arrays.toString(sendData));
                // Only the plain branch checks for a missing output endpoint; it logs and still
                // waits for a reply.
                if (outputEndpoint == null) {
                    UsbLog.debug("输出端为null");
                } else {
                    connection.bulkTransfer(outputEndpoint, sendData, sendData.length, transferTimeout);
                }
            }
        }

        if (connection == null) {
            return null;
        }

        // Encrypted mode reads a 21-byte reply and plain mode a 32-byte one. The returned array
        // always has this length, whatever the device sent, since buffer.array() returns the whole
        // backing array.
        final int length = enableAes ? ENCRYPTED_PACKET_SIZE : PACKET_SIZE;

        ByteBuffer buffer = ByteBuffer.allocate(length);
        UsbRequest request = new UsbRequest();
        try {
            request.initialize(connection, inputEndpoint);
            request.queue(buffer, length);

            // requestWait blocks until some request queued on this connection completes; if a
            // different request completes, that is reported and the result is null.
            if (connection.requestWait() == request) {
                final byte[] receivedInvisableData = buffer.array();
                UsbLog.debug("receivedInvisableData:" + Arrays.toString(receivedInvisableData));
                return enableAes ? UsbCrypto.crypt(secretKey, receivedInvisableData) : receivedInvisableData;
            } else {
                UsbLog.warn("What request wait is not what we want.");
                eventHandler.sendEmptyMessage(243);
            }
        } finally {
            // Closing in finally frees the request even when initialize or queue throws.
            request.close();
        }
        return null;
    }







    /**
     * Clearing the field lets a later init store a new receiver, since init keeps an existing one.
     */
    public static void unregisterReceiver(Context context) {
        if (permissionReceiver != null) {
            UsbLog.debug("释放广播");
            context.unregisterReceiver(permissionReceiver);
            permissionReceiver = null;
        } else {
            UsbLog.warn("Unnecessary for release");
        }
    }

    /**
     * Uses the same action that init filters on, so the registered receiver gets the answer; does
     * nothing before a UsbManager has been obtained.
     */
    public static void requestPermission(Context context, final UsbDevice usbDevice, Handler handler) {
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.android.USB.Utility.USB_PERMISSION"), 0);

        if (usbManager != null) {
            usbManager.requestPermission(usbDevice, permissionIntent);
        }
    }

    /**
     * Milliseconds, applied to every later bulkTransfer.
     */
    public static void setTransferTimeout(int timeout) {
        UsbLog.debug("DeviceTransferTimeOut: " + timeout);
        transferTimeout = timeout;
    }

    /**
     * Sends a leading 0x73 byte followed by the key, 21 bytes for a 20-byte key, then reads a
     * 32-byte reply and compares its bytes at indexes 1 to 20 with secretKey. A null reply or a
     * mismatch posts a message and returns false.
     */
    private static boolean verifySecret(byte[] secretKey) {
        byte[] sendBytes = new byte[secretKey.length + 1];
        sendBytes[0] = (byte) 0x73;
        System.arraycopy(secretKey, 0, sendBytes, 1, secretKey.length);
        byte[] receivedBytes = sendAndReceive(sendBytes);
        if (receivedBytes == null) {
            eventHandler.sendEmptyMessage(242);
            return false;
        } else {
            System.arraycopy(receivedBytes, 1, receivedSecret, 0, receivedSecret.length);
            UsbLog.debug("receivedSecrete:" + receivedSecret.length + " bytes");
            if (Arrays.equals(receivedSecret, UsbDeviceManager.secretKey)) {
                return true;
            } else {
                eventHandler.sendEmptyMessage(242);
                return false;
            }
        }
    }

    /**
     * Unlike transfer, it always reads PACKET_SIZE bytes and applies no crypt. The receive steps
     * run without a null check, so a connection must be open.
     */
    private static byte[] sendAndReceive(byte[] sendBytes) {
        byte[] receivedBytes = null;
        if (connection != null) {
            UsbLog.debug("sendData:" + Arrays.toString(sendBytes));
            connection.bulkTransfer(outputEndpoint, sendBytes, sendBytes.length, transferTimeout);
        }
        final int length = PACKET_SIZE;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        UsbRequest request = new UsbRequest();
        request.initialize(connection, inputEndpoint);
        request.queue(buffer, length);
        if (connection.requestWait() == request) {
            receivedBytes = buffer.array();
        } else {
            UsbLog.error("What request wait is not what we want.");
            eventHandler.sendEmptyMessage(243);
        }
        request.close();
        return receivedBytes;
    }

    /**
     * Init
     *
     * @param context     the context
     * @param perReceiver the receiver
     * @param handler     the handler
     */
    public static void init(Context context, BroadcastReceiver perReceiver, Handler handler) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            UsbLog.error("It seems that USB service not implemented in the system, Abort");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.USB.Utility.USB_PERMISSION");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");

        // Only the first receiver and handler passed are kept, but registerReceiver runs on every
        // call with the stored receiver.
        if (permissionReceiver == null) {
            permissionReceiver = perReceiver;
        }
        UsbLog.debug("注册广播");
        context.registerReceiver(permissionReceiver, filter);
        if (eventHandler == null) {
            eventHandler = handler;
        }

        // Found devices go to the handler passed now, even when eventHandler holds an earlier one.
        scanDevices(context, handler);
    }

    /**
     * 扫描设备.
     *
     * @param context the context
     */
    public static void scanDevices(Context context, Handler handler) {
        // Fetches the UsbManager itself, so scanning works without init, though the error paths
        // elsewhere still need eventHandler.
        if (usbManager == null) {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                UsbLog.error("It seems that USB service not implemented in the system, Yet");
                return;
            }
        }

        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.android.USB.Utility.USB_PERMISSION"), 0);

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();

        while (iterator.hasNext()) {
            UsbDevice mUsbDevice = iterator.next();
            UsbLog.debug(" Got usb device: " + mUsbDevice.getDeviceName() + "usb pid :" + mUsbDevice.getProductId() + " &usb vid :" + mUsbDevice.getVendorId());

            // A device matches one of the listed product and vendor id pairs, or, in the last
            // case, the vendor id alone.
            if ((mUsbDevice.getProductId() == 6172 && mUsbDevice.getVendorId() == 0x79)
                    || (mUsbDevice.getProductId() == 20531 && mUsbDevice.getVendorId() == 8380)
                    || (mUsbDevice.getProductId() == 20533 && mUsbDevice.getVendorId() == 8380)
                    || (mUsbDevice.getProductId() == 20481 && mUsbDevice.getVendorId() == 8380)
                    || (mUsbDevice.getVendorId() == 9571)) {
                // A device that already has permission is posted with what 1 and the device as
                // obj; otherwise permission is requested and the answer arrives as a broadcast.
                if (usbManager.hasPermission(mUsbDevice)) {
                    // notify the handler of the device
                    final Message message = Message.obtain();
                    message.what = 1;
                    message.obj = mUsbDevice;
                    handler.sendMessage(message);

                } else {
                    UsbLog.debug("USB permission granting");
                    if (permissionIntent != null) {
                        usbManager.requestPermission(mUsbDevice, permissionIntent);
                    } else {
                        UsbLog.debug("mPermissionIntent is null");
                    }
                }
            }
        }
    }

    /**
     * Returns the result of bulkTransfer, the byte count sent or a negative value on failure, or
     * -1 when no connection is open; no reply is read.
     */
    public static int sendOnly(byte[] data, boolean enableAes) {
        int result;
        if (connection != null) {
            if (enableAes) {
                byte[] sendInvisableData = UsbCrypto.crypt(secretKey, data);
                result = connection.bulkTransfer(outputEndpoint, sendInvisableData, sendInvisableData.length, transferTimeout);
            } else {
                result = connection.bulkTransfer(outputEndpoint, data, data.length, transferTimeout);
            }
        } else {
            result = -1;
            eventHandler.sendEmptyMessage(241);
        }
        return result;
    }
}
