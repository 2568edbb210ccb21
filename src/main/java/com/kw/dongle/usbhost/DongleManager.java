/*
 * Tracks the game controllers reported through a 2.4G dongle and relays dongle events to the
 * registered callbacks. KwUsbManager passes each parsed UsbMsgEvent to onMessage, which switches
 * on the event type. A version reply marks the dongle ready. A device notice queues a reply write
 * on the manager and updates the shared device list. HID-config and status events go straight to
 * KwDevicesCallback. The device list and the last-touched `device` field are shared by
 * updateDevice, reportDeviceStatus and clearDevices, and the whole list is pushed to the callback
 * after each change.
 */
package com.kw.dongle.usbhost;

import com.kw.yz24g.jni.InteractionDataUtil;
import com.kw.yz24g.parse.HandShankDevice;
import com.kw.yz24g.parse.UsbMsgEvent;
import com.kw.keyboard.util.LogUtils;
import com.kw.yz24g.task.WriteTasker;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class DongleManager {

    private KwManagerCallBack callBack = null;

    /**
     * Iterators of a CopyOnWriteArrayList work on a snapshot, so a callback walking the list
     * handed to onInsertDevices is not disturbed by a later add or clear.
     */
    private CopyOnWriteArrayList<HandShankDevice> deviceList = null;

    /**
     * Compared against UsbMsgEvent.getType() in onMessage; a type of -1 is dropped before the
     * switch, and any other value not listed here falls through the switch with no effect.
     */
    private final int MSG_TYPE_VERSION = 1;
    private final int MSG_TYPE_NOTICE = 2;
    private final int MSG_TYPE_HID_CONFIG = 3;
    private final int MSG_TYPE_DEVICE_STATUS = 4;

    private KwDevicesCallback devicesCallback  = null;
    private UsbMsgEvent msgEvent = null;
    private static volatile DongleManager manager  = null;
    /**
     * The last device written by updateDevice or reportDeviceStatus.
     */
    private HandShankDevice device = null;

    private DongleManager(KwManagerCallBack callBack){
        super();
        this.callBack = callBack;
        deviceList = new CopyOnWriteArrayList<>();
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's callBack is kept, and
     * the callBack passed on later calls is ignored.
     */
    public static DongleManager getInstance(KwManagerCallBack callBack){
        if(manager == null){
            synchronized (DongleManager.class) {
                if(manager == null){
                    manager = new DongleManager(callBack);
                }
            }
        }
        return  manager;
    }

    /**
     * Linear search by id: with ids 1 and 2 listed, a notice for id 2 with status 0 changes that
     * entry's online value in place, while a notice for id 3 appends a new HandShankDevice; an id
     * never appears twice.
     */
    private synchronized void updateDevice(int status,int deviceId, KwUsbManager manager){
        boolean isFind = false;
        Iterator<HandShankDevice> it = deviceList.iterator();
        while (it.hasNext()){
            device = it.next();
            if(device.getDeviceId() == deviceId){
                if(device.getOnline() != status){
                    device.setOnline(status);
                }
                isFind = true;
                break;
            }
        }
        if(!isFind){
            HandShankDevice newDev = new HandShankDevice(manager,deviceId,status);
            device = newDev;
            deviceList.add(newDev);
        }
    }

    /**
     * Nothing is reported when the list is already empty; otherwise the callback receives the
     * now-empty list.
     */
    public final void clearDevices(){
        if(deviceList.size() > 0){
            deviceList.clear();
            if(devicesCallback != null){
                devicesCallback.onInsertDevices(deviceList);
            }
        }
    }

    private void reportDeviceStatus(UsbMsgEvent msgEvent ,KwUsbManager manager){
        // Runs for i = 1 and 2 only, taking P1Status for id 1 and P2Status for id 2; these objects
        // are passed one at a time to onDeviceChange and are not added to deviceList.
        for(int i = 1; i < 3; i ++) {
            int devStatus = 0;
            if (i == 1) {
                devStatus = msgEvent.getP1Status();
            }else{
                devStatus = msgEvent.getP2Status();
            }
            device = new HandShankDevice(manager, i,devStatus);
            if(devicesCallback != null){
                devicesCallback.onDeviceChange(device);
            }else{
                LogUtils.v("DONGLE_GET_DEVICES_STATUS devicesCallback is null");
            }
        }
    }

    public final void onMessage(UsbMsgEvent msgEvent, KwUsbManager manager) {
        if(msgEvent.getType() == -1){
            return;
        }
        switch (msgEvent.getType()){
            case MSG_TYPE_VERSION:
                // The ready flag makes only the first version reply report to callBack; later
                // replies are ignored until the flag is cleared, for example by
                // KwUsbManager.release.
                if(!manager.isDongleReady()) {
                    manager.setDongleReady(true);
                    if (callBack != null) {
                        callBack.onDongleVersion(msgEvent.getMsg_byte());
                    } else {
                        LogUtils.v("DONGLE_VERIONS callBack is null");
                    }
                }
                break;

            case MSG_TYPE_NOTICE:
                // Device id 0 returns early, so no reply is queued and the list is left unchanged.
                if(msgEvent.getDevice_id() == 0){
                    return;
                }

                // One reusable event that the native receiveDeviceNotify fills with the reply
                // bytes; it stays separate from the incoming msgEvent.
                if(this.msgEvent == null) {
                    this.msgEvent = new UsbMsgEvent();
                }
                boolean getSendData =  InteractionDataUtil.receiveDeviceNotify(this.msgEvent,msgEvent.getDevice_id());
                LogUtils.v("receiveDeviceNotify getSendData:"+getSendData);
                if(getSendData){
                    byte[] protoData = this.msgEvent.getMsg_byte();
                    if(protoData != null) {
                        DataParser parser = new DataParser();
                        parser.parse(protoData);

                        // The write runs later on KwUsbManager's read thread, which drains one
                        // queued task per loop pass.
                        manager.addTask(new WriteTasker(manager, parser));
                    }
                }
                // The list is updated after the reply is queued, and the full list is reported
                // even when the status did not change.
                updateDevice(msgEvent.getOnline(), msgEvent.getDevice_id(), manager);
                if(devicesCallback != null){
                    devicesCallback.onInsertDevices(deviceList);
                }else{
                    LogUtils.v("DONGLE_NOTICE devicesCallback is null");
                }
                break;
            case MSG_TYPE_HID_CONFIG:
                if(devicesCallback != null){
                    devicesCallback.onHidConfig(msgEvent.getFrame_num(),msgEvent.getDevice_id());
                }else{
                    LogUtils.v("DONGLE_GET_HID_CONFIG devicesCallback is null");
                }
                break;
            case MSG_TYPE_DEVICE_STATUS:
                reportDeviceStatus(msgEvent,manager);
                break;
        }
    }

    /**
     * The new callback gets the current list at once, so it starts in step with devices already
     * known.
     */
    public final void setDevicesCallback(KwDevicesCallback callback) {
        this.devicesCallback = callback;
        if(callback != null){
            callback.onInsertDevices(deviceList);
        }
    }
}
