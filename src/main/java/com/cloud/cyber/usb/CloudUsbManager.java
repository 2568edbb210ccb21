/*
 * Drives controller vibration over two transports: a USB device matched by vendor and product ID,
 * written by bulk transfer to an OUT endpoint of its second interface, and a Bluetooth LE GATT
 * characteristic found under a fixed service UUID. attach() stores the activity, registers a
 * receiver for USB attach, detach and permission broadcasts and Bluetooth ACL connects, binds the
 * USB device, probes bonded Bluetooth devices that are already connected, and creates the handler
 * that retries the stop command. vibrator() writes the left and right strengths into one shared
 * six-byte report and sends it on whichever transport is open. detach() stops the motors, closes
 * every connection and unregisters the receiver, and the current GATT and characteristic are
 * swapped under a lock on this instance.
 */
package com.cloud.cyber.usb;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;

import com.cloud.cyber.utils.CloudLogUtil;
import com.caltetix.CyberConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CloudUsbManager {

    /**
     * Set in attach() and cleared in detach(); source of system services, receiver registration
     * and the permission PendingIntent.
     */
    private Activity mAty;
    /**
     * Guards attach() against running twice and stops the handler's stop-retry loop once detach()
     * has run.
     */
    private boolean isAttach;
    private UsbManager mUsbManager;
    /**
     * A non-null connection is what makes vibrator() use the USB path; it is closed and nulled
     * when the device is detached.
     */
    private UsbDeviceConnection mAyxUsbConnection;
    private UsbInterface mAyxUsbInterface;
    private UsbEndpoint usbEpOut;

    /**
     * Set together with bluetoothGatt when a device exposing MESSAGE_UUID under SERVICE_UUID is
     * found; both must be non-null for a Bluetooth write.
     */
    private BluetoothGattCharacteristic bluetoothGattCharacteristic;


    private BluetoothGatt bluetoothGatt;
    /**
     * Holds every GATT opened by checkBlueDevice so unRegisterReceiver() can close them all; it
     * stays null until initBlueDevice() runs, and connections made before that are not recorded.
     */
    private List<BluetoothGatt> blueGattList;

    /**
     * Compared as text with the lowercase form that UUID.toString() produces.
     */
    private final String SERVICE_UUID = "00007310-0000-1000-8000-00805f9b34fb";
    private final String MESSAGE_UUID = "00007312-0000-1000-8000-00805f9b34fb";

    private final int VENDOR_AYX = 0x20bc;//厂商VID
    private final int PID_AYX = 0x503e;//厂商PID
    private final String ACTION_USB_PERMISSION = "com.cloud.USB_PERMISSION";//手机授权
    private Handler mHandler;
    /**
     * Message code for the delayed stop-retry handled in attach()'s handler.
     */
    private int CLOSE_VIBRATOR = 0x22;

    /**
     * One report buffer for both transports: only bytes 2 and 3 change (left and right strength),
     * and the other four bytes are always sent as they stand.
     */
    private byte[] vibrationMsg = {0x02, 0x08, 0x00, 0x00, 0x00, 0x00};
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {  //接收系统广播事件
        @Override
        public void onReceive(Context context, Intent intent) {
            String usbService = intent.getAction();
            CloudLogUtil.i("CloudSDK","usbService="+usbService+";"+intent.toString());
            if (usbService.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) { //有设备插入
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                int vendorId = device.getVendorId();
                // Only the vendor ID is checked here; bindAyxDevice() then requires both vendor
                // and product ID, so other products of this vendor are ignored.
                if (vendorId == 0x20bc) {
                    bindAyxDevice();
                }
            } else if (usbService.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {//有设备拔出
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                int vendorId = device.getVendorId();
                if (vendorId == 0x20bc) {
                    CloudLogUtil.e("CloudSDK", "detach ayx device");
                    // Releases the claimed interface before closing so the device is left
                    // unclaimed; nulling the field turns off USB writes in vibrator().
                    if (mAyxUsbConnection != null) {
                        mAyxUsbConnection.releaseInterface(mAyxUsbInterface);
                        mAyxUsbConnection.close();
                    }
                    mAyxUsbConnection = null;
                }
            } else if (usbService.equals(ACTION_USB_PERMISSION)) {
                CloudLogUtil.i("CloudSDK", "request permisson result = " + intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
                // On a grant, binding is retried; hasPermission() now passes, so the connection is
                // opened this time.
                if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)){
                    bindAyxDevice();
                }

            } else if(usbService.equals(BluetoothDevice.ACTION_ACL_CONNECTED)){

                try {
                	// Every new ACL link is probed by opening a GATT connection; non-matching
                	// devices just never become the current one.
                	BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                	checkBlueDevice(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
        }
    };

    /**
     * Finds the first attached device with both IDs, needs at least two interfaces, takes
     * interface 1 and its first OUT endpoint, then opens and claims it if permission is held, or
     * asks for permission and waits for the ACTION_USB_PERMISSION broadcast.
     */
    private void bindAyxDevice() {
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();

        CloudLogUtil.i("CloudSDK"," bindAyxDevice() size = "+deviceList.size());
        UsbDevice ayxDevice = null;
        Set<String> usbKeySet = deviceList.keySet();
        for (String usbKey : usbKeySet) {
            UsbDevice usbDevice = deviceList.get(usbKey);
            CloudLogUtil.i("CloudSDK",usbDevice.toString());
            int interfaceSize=usbDevice.getInterfaceCount();
            CloudLogUtil.i("CloudSDK","interfaceSize="+interfaceSize);
            if (usbDevice.getVendorId() == 0x20bc && usbDevice.getProductId() == 0x503e) //厂商的VID和PID
            {
                CloudLogUtil.i("CloudSDK","find   AYX  Vendor");
                ayxDevice = usbDevice;
                break;
            }
        }
        if (ayxDevice == null) {
            CloudLogUtil.i("CloudSDK","not find AYX Vendor");
            return;
        }

        // Interface index 1 is used below, so a device with fewer than two interfaces is skipped.
        if(ayxDevice.getInterfaceCount()<2){
            CloudLogUtil.e("CloudSDK", "AYX interfaceCount error : " + ayxDevice.getInterfaceCount());
            return;
        }


        mAyxUsbInterface = ayxDevice.getInterface(1);//关闭Hid，只获取正确的接口
        // If interface 1 has no OUT endpoint, usbEpOut keeps whatever it held before, null on
        // first use.
        for (int nIndex = 0; nIndex < mAyxUsbInterface.getEndpointCount(); nIndex++) {
            UsbEndpoint tmpUsbEp = mAyxUsbInterface.getEndpoint(nIndex);
            if (tmpUsbEp.getDirection() == UsbConstants.USB_DIR_OUT) {
                usbEpOut = tmpUsbEp;
                break;
            }
        }
        if (mUsbManager.hasPermission(ayxDevice)) {//授权过
            // Rebinding after a permission grant or a second attach event closes the earlier
            // connection so only one stays open.
            if (mAyxUsbConnection != null) {
                mAyxUsbConnection.close();
            }
            mAyxUsbConnection = mUsbManager.openDevice(ayxDevice);
            if (mAyxUsbConnection == null) //连接不成功，退出
            {
                return;
            }
            // Passing true forces the claim, disconnecting any kernel driver bound to the
            // interface.
            if (mAyxUsbConnection.claimInterface(mAyxUsbInterface, true)) {
            	CloudLogUtil.i("CloudSDK","bind interface success");
            } else {
                CloudLogUtil.e("CloudSDK","bind error");
            }

        }else{//没有授权过
            CloudLogUtil.i("CloudSDK","request Usb permission");
        	mUsbManager.requestPermission(ayxDevice, PendingIntent.getBroadcast(mAty, 0, new Intent(ACTION_USB_PERMISSION), 0));
		}
    }

    /**
     * Returns true only when writeCharacteristic accepted the write; the stop handler relies on
     * this to decide whether to try again.
     */
    private boolean blueVibrator(byte leftIntensity, byte rightIntensity) {
        boolean success = false;
        if (Build.VERSION.SDK_INT > 18) {
            if (bluetoothGatt != null && bluetoothGattCharacteristic != null) {
                vibrationMsg[2] = leftIntensity;
                vibrationMsg [3] = rightIntensity;
                bluetoothGattCharacteristic.setValue(vibrationMsg);
                success = bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                if(CyberConfig.DEBUG_MODE) CloudLogUtil.i("CloudSDK", "vibrator value :"+leftIntensity+" ;  right = "+rightIntensity+" ; result = " + success);
            }
        }
        return success;
    }

    /**
     * Opens a GATT connection to the device without auto-connect; once connected, services are
     * discovered, and a device with the wanted service and characteristic becomes the current
     * target, replacing and closing any earlier one.
     */
    private void checkBlueDevice(final BluetoothDevice device) {
        try {
            if (Build.VERSION.SDK_INT >= 18) {
                CloudLogUtil.i("CloudSDK","getBluetooth State"+device.getBondState()+";name="+device.getName());
            	// Devices with no cached service UUIDs are skipped, as is the case where no
            	// application context is configured.
            	if(device.getUuids()==null||CyberConfig.cloudApplication==null)return;
                CloudLogUtil.i("CloudSDK", device.getName() + ";" + device.getAddress());
				final BluetoothGatt mBluetoothGatt =  device.connectGatt(CyberConfig.cloudApplication, false, new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        CloudLogUtil.i("CloudSDK", gatt.getDevice().getName() + "onConnectionStateChange == " + newState+";"+status);
                        if (newState == BluetoothGatt.STATE_CONNECTED) {//连接成功
                            // The characteristic can only be looked up after discovery, which
                            // reports back through onServicesDiscovered.
                            gatt.discoverServices();
                        }else if(newState == BluetoothGatt.STATE_DISCONNECTED){
                            try {
                                CloudLogUtil.i("CloudSDK", "Gatt close  gatt = " + gatt.toString());
                                gatt.disconnect();
                                gatt.close();
                                synchronized (CloudUsbManager.this) {
                                    // Only the current GATT is cleared, so the disconnect of an
                                    // older, already replaced connection does not drop a newer
                                    // one.
                                    if (gatt == bluetoothGatt) {
                                        bluetoothGatt = null;
                                    }
                                }
                            } catch (Exception e) {
                                CloudLogUtil.e("CloudSDK","Gatt close  error = " + e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                        List<BluetoothGattService> services = gatt.getServices();
                        for(BluetoothGattService service :services){
                            CloudLogUtil.i("CloudSDK", gatt.getDevice().getName() + "onServicesDiscovered == " + service.getUuid().toString());
                            if(SERVICE_UUID.equals(service.getUuid().toString())){
                                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(MESSAGE_UUID));
                                // A matching service without the message characteristic is passed
                                // over and the loop goes on to the next service.
                                if(characteristic==null)continue;
                                CloudLogUtil.i("CloudSDK", "find blue device" );
                                synchronized (CloudUsbManager.this) {
                                //找到不同的蓝牙设备就close掉前面的连接
                                if(bluetoothGatt!=null)
                                {
                                    try{
                                        bluetoothGatt.disconnect();
                                        bluetoothGatt.close();}catch (Exception e){
                                        CloudLogUtil.e("CloudSDK","Gatt close  error = " + e.getMessage());
                                    }
                                }
                                // Characteristic and GATT are replaced together under the same
                                // lock vibrator() holds, so it sees a matching pair.
                                bluetoothGattCharacteristic = characteristic;
                                bluetoothGatt = gatt;
                                }
                                break;
                            }
                        }
                    }
                });
				// Kept so unRegisterReceiver() can close connections that never became the current
				// one.
				if(blueGattList!=null){
					blueGattList.add(mBluetoothGatt);
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls BluetoothDevice's hidden isConnected method by reflection; any failure, such as the
     * method being absent, counts as not connected.
     */
    private boolean checkBlueDeviceConnect(BluetoothDevice device){
    	try {
    		Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
    		return (Boolean)isConnectedMethod.invoke(device);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    }

    /**
     * Only bonded devices that are connected right now are probed; later links arrive through the
     * ACL_CONNECTED broadcast.
     */
    private void initBlueDevice(){
    	blueGattList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 18) {
            try {
            	BluetoothAdapter mBluetoothAdapter = ((BluetoothManager)mAty.getSystemService(
                        Context.BLUETOOTH_SERVICE)).getAdapter();
				if (mBluetoothAdapter == null) {
                    CloudLogUtil.e("CloudSDK", "blueDevice :adapter is empty");
					return;
				}
                Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
                CloudLogUtil.i("CloudSDK","size = "+mBluetoothAdapter.getBondedDevices().size());
                for (BluetoothDevice device : devices) {
                	if(checkBlueDeviceConnect(device)){
						checkBlueDevice(device);
					}else{
                        CloudLogUtil.e("CloudSDK", "blueDevice :"+device.getName()+" not connected");
					}
                }
            }catch (Exception e){
                CloudLogUtil.e("CloudSDK", "blueDevice error:"+e.getMessage());
            }

        }
    }

    /**
     * Logs name, vendor and product of each current input device and of devices added later; the
     * listener runs on a Handler bound to the calling thread's looper.
     */
    private void initInputListener() {
        final InputManager inputManager = (InputManager) mAty.getSystemService(Context.INPUT_SERVICE);
        int[] deviceIds = inputManager.getInputDeviceIds();
        for(int deviceId:deviceIds){
            printDevice(deviceId);
        }
        inputManager.registerInputDeviceListener(new InputManager.InputDeviceListener() {
            @Override
            public void onInputDeviceAdded(int deviceId) {
                CloudLogUtil.i("CloudSDK", "onInputDeviceAdded=" + deviceId);
                printDevice(deviceId);
            }

            @Override
            public void onInputDeviceChanged(int deviceId) {
                CloudLogUtil.i("CloudSDK", "onInputDeviceChanged=" + deviceId);
            }

            @Override
            public void onInputDeviceRemoved(int deviceId) {
                CloudLogUtil.i("CloudSDK", "onInputDeviceRemoved=" + deviceId);
            }
        }, new Handler());

    }

    private void printDevice(int deviceId) {
        // InputDevice vendor and product IDs exist only from KitKat on, so older systems log
        // nothing.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            InputDevice inputDevice = InputDevice.getDevice(deviceId);
            if(inputDevice!=null){
                CloudLogUtil.i("CloudSDK", "device="+inputDevice.getName()+"；vendor="+inputDevice.getVendorId()+"; pid = "+inputDevice.getProductId());
            }
        }
    }

    /**
     * Covers USB attach, detach and permission results, plus Bluetooth ACL events; the permission
     * action is the one bindAyxDevice() puts in its PendingIntent.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(ACTION_USB_PERMISSION);
        mAty.registerReceiver(mReceiver, intentFilter);
    }


    private void startCloseVibHandle() {
        // Removing first keeps at most one pending stop-retry, and each call restarts the 150 ms
        // delay.
        mHandler.removeMessages(CLOSE_VIBRATOR);
        mHandler.sendEmptyMessageDelayed(CLOSE_VIBRATOR, 150);
    }

    private void unRegisterReceiver() {
        // Stop the motors before the connections below are closed, so the stop report can
        // still be written.
        vibrator(0,0);
        if (mAyxUsbConnection != null) {
            mAyxUsbConnection.releaseInterface(mAyxUsbInterface);
            mAyxUsbConnection.close();
        }
        if(Build.VERSION.SDK_INT >= 18){
            try{
                if(bluetoothGatt!=null){
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                    bluetoothGatt=null;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        if(Build.VERSION.SDK_INT >= 18){
	        // The current GATT is normally also in this list, so it may be disconnected twice;
	        // each close is wrapped so one failure does not stop the rest.
	        for(BluetoothGatt mB:blueGattList){
	        	try{
	        		if(mB!=null){
	        			mB.disconnect();
	        			mB.close();
	        		}
	        	}catch (Exception e){
	        		e.printStackTrace();
	        	}
	        }
	        blueGattList.clear();
        }
        try {
            // Wrapped because unregistering a receiver that is not registered throws.
            mAty.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before vibrator() can reach the Bluetooth path safely, since it creates the handler
     * startCloseVibHandle() uses; a null activity leaves the manager unattached.
     */
    public synchronized void attach(Activity activity) {
        if (isAttach) {
            CloudLogUtil.i("CloudSDK", "UsbManager has been attached");
            return;
        }
        if (activity == null) {
            CloudLogUtil.e("CloudSDK","UsbManager attach error  aty is null");
            return;
        }
        CloudLogUtil.i("CloudSDK", "UsbManager attach()");
        mAty = activity;
        isAttach = true;
        mUsbManager = (UsbManager) mAty.getSystemService(Context.USB_SERVICE);
        registerReceiver();
        bindAyxDevice();
        initBlueDevice();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // After a zero write, the handler writes zero again every 150 ms until
                // writeCharacteristic returns true, so a stop that lost out to an earlier write
                // still reaches the device; the loop ends once detached.
                if (msg.what == CLOSE_VIBRATOR) {
                    if(isAttach){
                        if(!blueVibrator((byte)0, (byte)0)){
                            startCloseVibHandle();
                        }
                    }
                }
            }
        };
    }

    /**
     * Clears the activity reference even when attach() never succeeded, so a later attach() starts
     * over.
     */
    public synchronized void detach() {
        CloudLogUtil.i("CloudSDK","detach  cloudUsbManager");
        if (isAttach) {
            if(mAty!=null){
                unRegisterReceiver();
            }
        }
        isAttach = false;
        mAty = null;

    }

    /**
     * Synchronized on the instance so the shared report and the connection fields are not changed
     * mid-write by the GATT callbacks or detach().
     */
    public synchronized void vibrator(int leftlImpact, int rightImpact) {
        if(CyberConfig.DEBUG_MODE) CloudLogUtil.d("CloudSDK", "vibrator  left=" + leftlImpact + ";right=" + rightImpact);
        // Out-of-range input is replaced by fixed values: for example -5 becomes -15, sent as byte
        // 0xF1, and 300 becomes -2, sent as byte 0xFE.
        if (leftlImpact < 0) {
            leftlImpact = -15;
        }
        if (rightImpact < 0) {
            rightImpact = -15;
        }
        if (leftlImpact >= 0xff) {
            leftlImpact = -2;
        }
        if (rightImpact >= 0xff) {
            rightImpact = -2;
        }
        try {
            if (mAyxUsbConnection != null) {
                // Values from 128 to 254 pass the checks and wrap when cast, e.g. 200 becomes byte
                // -56, whose bit pattern is still 0xC8.
                vibrationMsg[2] = (byte) leftlImpact;
                vibrationMsg[3] = (byte) rightImpact;
                // A 100 ms timeout bounds the blocking write; its result is not checked, and
                // failures only show as logged exceptions.
                mAyxUsbConnection.bulkTransfer(usbEpOut, vibrationMsg, vibrationMsg.length, 100);
            }

            if (Build.VERSION.SDK_INT > 18) {
                if (bluetoothGatt != null) {
                    if (bluetoothGattCharacteristic != null) {
                        blueVibrator((byte)leftlImpact, (byte)rightImpact);
                        // Only a full stop starts the retry timer, so nonzero strengths lost to a
                        // refused write are not sent again.
                        if(leftlImpact==0&&rightImpact==0){
                        	startCloseVibHandle();
                        }
                    }
                }
            }

        } catch (Exception e) {
            CloudLogUtil.e("CloudSDK", "vibrator error :"+e.getMessage());
        }

    }
}
