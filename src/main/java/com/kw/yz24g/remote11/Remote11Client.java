/*
 * Turns dongle callbacks into per-device state and parsed input for a Remote11Callback. The
 * constructor loads a native library and then creates the device list, one reused Device11Info and
 * the Remote11Dispatcher. Insert and status events merge HandShankDevice entries into devices11,
 * keep ids 1 and 2 in the P1Remote and p2Remote slots, and report changes. Each read callback has
 * parseDeviceData fill the shared Device11Info and, on success, passes it to the dispatcher.
 */
package com.kw.yz24g.remote11;

import com.kw.yz24g.parse.HandShankDevice;
import com.kw.dongle.usbhost.KwDevicesCallback;
import com.kw.keyboard.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 11版本解析类
 */
public class Remote11Client implements KwDevicesCallback {
	/**
	 * Copy-on-write list, so the loops in isContainId and loopDevices iterate over a snapshot
	 * while other callbacks add or clear entries.
	 */
	private CopyOnWriteArrayList<Remote11Device> devices11;
	private Remote11Callback mRemote11Callback = null;
	/**
	 * Scratch reference that most methods reassign; it holds whichever device was last created or
	 * inspected.
	 */
	private Remote11Device remote11Device = null;

	private Device11Info device11Info;
	private Remote11Dispatcher mDevice11ParseData = null;
	private boolean isLoadLibrarySuccess = false;

	/**
	 * Slots for device ids 1 and 2, null while that id is offline or not yet seen.
	 */
	private Remote11Device P1Remote = null;
	private Remote11Device p2Remote = null;

	public Remote11Client(Remote11Callback remote11Callback, String deviceLibrary) {

		isLoadLibrarySuccess = loadDeviceLibrary(deviceLibrary);
		if (isLoadLibrarySuccess) {
			LogUtils.v("Remote11Client version:20181120");
			LogUtils.v("change bean packageName");

			mRemote11Callback = remote11Callback;
			devices11 = new CopyOnWriteArrayList<Remote11Device>();
			if (device11Info == null) {
				device11Info = new Device11Info();
			}
			if (mDevice11ParseData == null) {
				mDevice11ParseData = new Remote11Dispatcher(mRemote11Callback);
			}
		} else {
			LogUtils.v("deviceLibrary load failed");
		}

	}

	/**
	 * Returns true when a device with the same id is already listed, whether or not its state
	 * changed; on a change it updates the device, fills or clears its slot and reports it, e.g. id
	 * 2 going from 1 to 0 sets p2Remote to null.
	 */
	private boolean isContainId(HandShankDevice handShankDevice) {

		for (Remote11Device mRemote11Device : devices11) {

			remote11Device = mRemote11Device;

			if (remote11Device.getDeivceId() == handShankDevice.getDeviceId()) {

				if (handShankDevice.getOnline() != remote11Device.getOnline()) {
					remote11Device.setOnline(handShankDevice.getOnline());

					if (handShankDevice.getOnline() == 0) {
						if (remote11Device.getDeivceId() == 1) {
							P1Remote = null;
						} else if (remote11Device.getDeivceId() == 2) {
							p2Remote = null;
						}
					} else {
						if (remote11Device.getDeivceId() == 1) {
							P1Remote = remote11Device;
						} else if (remote11Device.getDeivceId() == 2) {
							p2Remote = remote11Device;
						}
					}

					LogUtils.v("device status change "
							+ handShankDevice.getOnline() + "  id="
							+ handShankDevice.getDeviceId());
					// 上报状态
					if (mRemote11Callback != null) {
						mRemote11Callback.onDeviceStatus11(remote11Device,
								handShankDevice.getOnline());
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 加载so库
	 * **/
	private boolean loadDeviceLibrary(String deviceLibrary) {
		// A null argument loads the library by name from the app's library path; otherwise the
		// string is a full file path. A load failure throws UnsatisfiedLinkError rather than
		// returning false.
		if (deviceLibrary == null) {
			System.loadLibrary("YzDevice11Function");
			return true;
		} else {
			System.load(deviceLibrary);
			return true;
		}
	}

	/**
	 * Marks every known device offline, calls destory on it and reports status 0 before the caller
	 * clears the list.
	 */
	private void loopDevices() {
		for (Remote11Device mRemote11Device : devices11) {
			// 将设备离线
			mRemote11Device.setOnline(0);
			// 销毁数据
			mRemote11Device.destory();
			remote11Device = mRemote11Device;
			if (mRemote11Callback != null) {
				mRemote11Callback.onDeviceStatus11(remote11Device, 0);
			}
		}
	}

	private native static boolean parseDeviceData(
			Device11Info remote11DeviceInfo, byte[] data);

	/**
	 * 处理设备的连接和插拔
	 * **/
	private void searchLocationDevices(HandShankDevice handShankDevice) {

		// The first device is added whatever its online value, but later unknown ids are added
		// only when online is 1, so an unknown id reported offline is ignored.
		if (devices11.size() == 0) {
			remote11Device = new Remote11Device(handShankDevice.getUsbHost(),
					handShankDevice.getDeviceId(), handShankDevice.getOnline());
			devices11.add(remote11Device);
			LogUtils.v("add new device id=" + remote11Device.getDeivceId());
			if (remote11Device.getDeivceId() == 1) {
				P1Remote = remote11Device;
			} else if (remote11Device.getDeivceId() == 2) {
				p2Remote = remote11Device;
			}

			if (mRemote11Callback != null) {
				mRemote11Callback.onDeviceStatus11(remote11Device,
						handShankDevice.getOnline());
			}
		} else {

			if (!isContainId(handShankDevice)) {
				if (handShankDevice.getOnline() == 1) {

					remote11Device = new Remote11Device(
							handShankDevice.getUsbHost(),
							handShankDevice.getDeviceId(),
							handShankDevice.getOnline());
					devices11.add(remote11Device);
					LogUtils.v("add new device id="
							+ remote11Device.getDeivceId() + " devices size="
							+ devices11.size());
					if (remote11Device.getDeivceId() == 1) {
						P1Remote = remote11Device;
					} else if (remote11Device.getDeivceId() == 2) {
						p2Remote = remote11Device;
					}

					if (mRemote11Callback != null) {
						mRemote11Callback.onDeviceStatus11(remote11Device,
								handShankDevice.getOnline());
					}
				}
			}
		}

	}

	public Remote11Device getP1Remote() {
		return P1Remote;
	}

	public Remote11Device getP2Remote() {
		return p2Remote;
	}

	@Override
	public void onDeviceChange(HandShankDevice handShankDevice) {
		// Builds a fresh Remote11Device only for the report; devices11 and the slots are left
		// unchanged.
		remote11Device = new Remote11Device(handShankDevice.getUsbHost(),
				handShankDevice.getDeviceId(), handShankDevice.getOnline());
		// 上报状态
		if (mRemote11Callback != null) {
			mRemote11Callback.onDeviceStatus11(remote11Device,
					handShankDevice.getOnline());
		}
	}

	@Override
	public void onHidConfig(int status, int device_id) {

		// Status 0 to 2 becomes frame number 1 to 3 before the config request (status 2 sets 3);
		// any other status resets the frame number to 0.
		if (status >= 0 && status < 3) {
			if (device_id == 1) {
				if (P1Remote != null) {
					P1Remote.setFrameNum(status + 1);
					P1Remote.getHidConfig();
				}
			} else if (device_id == 2) {
				if (p2Remote != null) {
					p2Remote.setFrameNum(status + 1);
					p2Remote.getHidConfig();
				}
			}
		} else {
			if (device_id == 1) {
				if (P1Remote != null)
					P1Remote.setFrameNum(0);
			} else if (device_id == 2) {
				if (p2Remote != null)
					p2Remote.setFrameNum(0);
			}
		}
	}

	@Override
	public void onInsertDevices(CopyOnWriteArrayList<HandShankDevice> devices) {
		LogUtils.i("onInsertDevices 11 devices.size=" + devices.size());

		// 清除数据
		if (devices.size() == 0) {
			// An empty list means every device is gone: the slots are cleared, each device is
			// taken offline and destroyed, and an empty devices11 is reported.
			P1Remote = null;
			p2Remote = null;
			loopDevices();
			if (devices11.size() > 0)
				devices11.clear();
			if (mRemote11Callback != null) {
				mRemote11Callback.onInsertDevices11(devices11);
			}
			return;
		}

		// Each entry is merged by id, so listed devices missing from this batch are kept.
		for (HandShankDevice mDevice : devices) {
			searchLocationDevices(mDevice);
		}
		// 更新数据
		if (mRemote11Callback != null) {
			mRemote11Callback.onInsertDevices11(devices11);
		}
	}

	@Override
	public void onJniReadSuccess(byte[] data, boolean readNotify, boolean parseNotify,
			boolean writeNotify, int data_type) {

		// dispatch runs only when parsing succeeds. parseNotify is not passed on.
		if (Remote11Client.parseDeviceData(device11Info, data)) {
			// device11Info is the same object on every call, so the dispatcher gets the newly
			// parsed fields in a reused instance.
			if (device11Info != null)
				mDevice11ParseData.dispatch(device11Info, readNotify, writeNotify,
						data_type);
		}
	}

	/**
	 * Returns this object so it can be registered, for example through
	 * KwUsbManager.registerKwDevicesCallback.
	 */
	public KwDevicesCallback getKwDevicesCallback() {
		return this;
	}

	@Override
	public void onSocketReadSuccess(byte[] data, boolean readNotify, boolean parseNotify,
			boolean writeNotify, int data_type) {

		// Same parse-then-dispatch path as onJniReadSuccess.
		if (Remote11Client.parseDeviceData(device11Info, data)) {
			if (device11Info != null)
				mDevice11ParseData.dispatch(device11Info, readNotify, writeNotify,
						data_type);
		}
	}

	@Override
	public void onUsbHostReadSuccess(byte[] data, boolean readNotify, boolean parseNotify,
			boolean writeNotify, int data_type) {

		// Same parse-then-dispatch path as onJniReadSuccess.
		if (Remote11Client.parseDeviceData(device11Info, data)) {
			if (device11Info != null)
				mDevice11ParseData.dispatch(device11Info, readNotify, writeNotify,
						data_type);
		}
	}

}
