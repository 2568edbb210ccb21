/*
 * Turns device-list, config and data callbacks from the USB host layer into Remote22Callback
 * events for controllers. It keeps one Remote22Device per controller id in devices22 and mirrors
 * ids 1 and 2 into the P1Remote and p2Remote slots, which hold a device only while it is online.
 * Raw reads from JNI, socket or USB host all go through the native parseDeviceData into one shared
 * Device22Info and then on to Device22ParseData. The constructor must load the native library
 * first, since parseDeviceData is native.
 */
package com.kw.yz24g.remote22;

import com.kw.dongle.usbhost.KwDevicesCallback;
import com.kw.keyboard.util.LogUtils;
import com.kw.yz24g.parse.HandShankDevice;

import java.util.concurrent.CopyOnWriteArrayList;

public class Remote22Client implements KwDevicesCallback {
    private Remote22Callback mRemote22Callback = null;
    private CopyOnWriteArrayList<Remote22Device> devices22;
    /**
     * Scratch reference reused by the loops and by onDeviceChange; each call overwrites it, so
     * between calls it does not stand for any current device.
     */
    private Remote22Device remote22Device = null;
    private Device22ParseData mDevice22ParseData = null;
    private Device22Info device22Info;
    /**
     * Slot for the controller with id 1, and p2Remote is the slot for id 2. onHidConfig finds
     * devices only through these slots, so an offline controller or any other id gets no config
     * requests.
     */
    private Remote22Device P1Remote = null;
    private Remote22Device p2Remote = null;

    private boolean isLoadLibrarySuccess = false;

    /**
     * The list, the info holder, the parser and the callback are set only when the load reports
     * success; otherwise they stay null.
     */
    public Remote22Client(Remote22Callback remote22Callback, String library22) {
        isLoadLibrarySuccess = loadDeviceLibrary(library22);
        if (isLoadLibrarySuccess) {
            LogUtils.v("Remote22Client version:20181120");
            LogUtils.v("change bean packageName");
            mRemote22Callback = remote22Callback;
            devices22 = new CopyOnWriteArrayList<>();
            if (device22Info == null) {
                device22Info = new Device22Info();
            }
            if (mDevice22ParseData == null) {
                mDevice22ParseData = new Device22ParseData(mRemote22Callback);
            }

        } else {
            LogUtils.v("deviceLibrary load failed");
        }
    }

    /**
     * Returns true when devices22 already has this controller id, and as a side effect syncs its
     * online value. A change fires onDeviceStatus and updates the slot. For example, a stored id 2
     * with online 1 that receives online 0 gets setOnline(0), p2Remote becomes null and the
     * callback reports 0. Ids other than 1 and 2 still get the status update but no slot. An
     * unchanged status returns true silently.
     */
    private boolean isContainId(HandShankDevice handShankDevice) {
        for (Remote22Device remote : devices22) {
            remote22Device = remote;
            if (remote22Device.getDeivceId() == handShankDevice.getDeviceId()) {

                if (handShankDevice.getOnline() != remote22Device.getOnline()) {
                    remote22Device.setOnline(handShankDevice.getOnline());

                    if (handShankDevice.getOnline() == 0) {
                        if (remote22Device.getDeivceId() == 1) {
                            P1Remote = null;
                        } else if (remote22Device.getDeivceId() == 2) {
                            p2Remote = null;
                        }

                    } else {
                        if (remote22Device.getDeivceId() == 1) {
                            P1Remote = remote22Device;
                        } else if (remote22Device.getDeivceId() == 2) {
                            p2Remote = remote22Device;
                        }

                    }
                    LogUtils.v("device status change " + handShankDevice.getOnline() + "  id=" + handShankDevice.getDeviceId());
                    if (mRemote22Callback != null) {
                        mRemote22Callback.onDeviceStatus(remote22Device, handShankDevice.getOnline());
                    }

                }
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the given Device22Info from one raw packet; only a true result leads to dispatch.
     */
    private native static boolean parseDeviceData(Device22Info device22Info, byte[] msg);

    /**
     * A null path loads the library by name from the system library path; otherwise System.load
     * takes the given file path. A failed load throws UnsatisfiedLinkError out of the constructor
     * instead of returning false.
     */
    private boolean loadDeviceLibrary(String libraryPath) {
        if (libraryPath == null) {
            System.loadLibrary("YzDevice22Function");
        } else {
            System.load(libraryPath);
        }
        return true;
    }

    /**
     * Marks every stored device offline, clears its local command flags through destory and
     * reports status 0 for it. It removes nothing, so onInsertDevices clears the list afterwards.
     */
    private void loopDevices() {

        for (Remote22Device remote : devices22) {
            remote22Device = remote;
            remote22Device.setOnline(0);
            remote22Device.destory();
            if (mRemote22Callback != null) {
                mRemote22Callback.onDeviceStatus(remote22Device, 0);
            }
        }
    }


    /**
     * Adds a controller the list has not seen. An empty list and an unknown id take the same path:
     * create the device, fill its slot, add it to devices22 and report its online value. A known
     * id goes to isContainId, which reports only a change.
     */
    private void searchLocationDevices(HandShankDevice handShankDevice) {


        if (devices22.size() == 0) {
            remote22Device = new Remote22Device(handShankDevice.getUsbHost(), handShankDevice.getDeviceId(), handShankDevice.getOnline());
            if (remote22Device.getDeivceId() == 1) {
                P1Remote = remote22Device;
            } else if (remote22Device.getDeivceId() == 2) {
                p2Remote = remote22Device;
            }
            LogUtils.v("add new device id=" + remote22Device.getDeivceId());
            devices22.add(remote22Device);
            if (mRemote22Callback != null) {
                mRemote22Callback.onDeviceStatus(remote22Device, handShankDevice.getOnline());
            }
        } else {
            if (!isContainId(handShankDevice)) {
                remote22Device = new Remote22Device(handShankDevice.getUsbHost(), handShankDevice.getDeviceId(), handShankDevice.getOnline());
                devices22.add(remote22Device);
                LogUtils.v("add new device id=" + remote22Device.getDeivceId() + " devices size=" + devices22.size());
                if (remote22Device.getDeivceId() == 1) {
                    P1Remote = remote22Device;
                } else if (remote22Device.getDeivceId() == 2) {
                    p2Remote = remote22Device;
                }
                if (mRemote22Callback != null) {
                    mRemote22Callback.onDeviceStatus(remote22Device, handShankDevice.getOnline());
                }
            }

        }

    }

    public Remote22Device getP1Remote() {
        return P1Remote;
    }

    public Remote22Device getP2Remote() {
        return p2Remote;
    }

    /**
     * Reports a freshly built Remote22Device that is not added to devices22 or the slots, so
     * listeners get a different object from the one getP1Remote or getP2Remote returns.
     */
    @Override
    public void onDeviceChange(HandShankDevice handShankDevice) {
        remote22Device = new Remote22Device(handShankDevice.getUsbHost(), handShankDevice.getDeviceId(), handShankDevice.getOnline());
        if (mRemote22Callback != null) {

            mRemote22Callback.onDeviceStatus(remote22Device, handShankDevice.getOnline());
        }

    }

    /**
     * Walks the HID config frames one reply at a time: a reply for frame 0 to 4 asks the same
     * controller for the next frame. For example, frame_num 4 sets frame 5 and sends getHidConfig.
     * The reply for frame 5 is out of range, so the frame resets to 0 and nothing is sent, which
     * ends the chain. Negative frames also reset. Ids other than 1 and 2, and empty slots, are
     * ignored.
     */
    @Override
    public void onHidConfig(int frame_num, int deviceId) {
        if (frame_num >= 0 && frame_num < 5) {
            int tempNum = frame_num + 1;
            if (deviceId == 1) {
                if (P1Remote != null) {
                    P1Remote.setFrameNum(tempNum);
                    P1Remote.getHidConfig();
                }

            } else if (deviceId == 2) {
                if (p2Remote != null) {
                    p2Remote.setFrameNum(tempNum);
                    p2Remote.getHidConfig();
                }
            }

        } else {
            if (deviceId == 1) {
                if (P1Remote != null) {
                    P1Remote.setFrameNum(0);
                }

            } else if (deviceId == 2) {
                if (p2Remote != null) {
                    p2Remote.setFrameNum(0);
                }
            }
        }
    }

    @Override
    public void onInsertDevices(CopyOnWriteArrayList<HandShankDevice> handShankDevices) {
        // An empty list means no controllers remain: both slots are cleared, every stored device
        // is reported offline, and the list is emptied before the empty list goes to the callback.
        if (handShankDevices.size() == 0) {
            P1Remote = null;
            p2Remote = null;
            loopDevices();
            if (devices22.size() > 0) {
                devices22.clear();
            }
            if (mRemote22Callback != null) {
                mRemote22Callback.onInsertDevices(devices22);
            }
            return;
        }
        // A non-empty list only adds or updates entries; a stored controller missing from it stays
        // in devices22.
        for (HandShankDevice handShankDevice : handShankDevices) {
            searchLocationDevices(handShankDevice);
        }
        // The callback gets the live devices22 list, not a copy.
        if (mRemote22Callback != null) {
            mRemote22Callback.onInsertDevices(devices22);
        }

    }

    /**
     * The three read callbacks behave the same and ignore isTypeC22, isBluetooth and cid; only
     * isCanDispatch is passed on to dispatchInfo.
     */
    @Override
    public void onJniReadSuccess(byte[] bytes, boolean isTypeC22, boolean isCanDispatch, boolean isBluetooth, int cid) {
        if (parseDeviceData(device22Info, bytes)) {
            if (device22Info != null) {
                mDevice22ParseData.dispatchInfo(device22Info, isCanDispatch);
            }
        }
    }

    @Override
    public void onSocketReadSuccess(byte[] bytes, boolean isTypeC22, boolean isCanDispatch, boolean isBluetooth, int cid) {
        if (parseDeviceData(device22Info, bytes)) {
            if (device22Info != null) {
                mDevice22ParseData.dispatchInfo(device22Info, isCanDispatch);
            }
        }
    }

    @Override
    public void onUsbHostReadSuccess(byte[] bytes, boolean isTypeC22, boolean isCanDispatch, boolean isBluetooth, int cid) {
        if (parseDeviceData(device22Info, bytes)) {
            if (device22Info != null) {
                mDevice22ParseData.dispatchInfo(device22Info, isCanDispatch);
            }
        }
    }

    /**
     * Returns this client itself, so callers can hand it on wherever a KwDevicesCallback is
     * expected.
     */
    public KwDevicesCallback getKwDevicesCallback() {
        return this;
    }

}
