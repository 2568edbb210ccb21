/*
 * Carries a device id, key code and key status between Android components as a Parcelable, writing
 * and reading the three ints in one fixed order.
 */
package com.kw.yz24g.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KwKeyEvent implements Parcelable {
	private int KeyCode = 0;
	private int KeyCodeStatus = 0;
	private int device_id = 0;

	public KwKeyEvent(int device_id, int keyCode, int keyCodeStatus) {
		super();
		this.device_id = device_id;
		KeyCode = keyCode;
		KeyCodeStatus = keyCodeStatus;
	}

	public int getDeviceId() {
		return device_id;
	}

	public int getKeyCode() {
		return KeyCode;
	}

	public int getKeyCodeStatus() {
		return KeyCodeStatus;
	}

	@Override
	public String toString() {
		return "KwKeyEvent [KeyCode=" + KeyCode + ", KeyCodeStatus="
				+ KeyCodeStatus + ", device_id=" + device_id + "]";
	}

	/**
	 * Returns 0 because the object holds only ints and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order device_id, KeyCode, KeyCodeStatus must match the reads in the Parcel
		// constructor, or values come back in the wrong fields.
		parcel.writeInt(device_id);
		parcel.writeInt(KeyCode);
		parcel.writeInt(KeyCodeStatus);
	}

	// 创建，必须为 CREATOR
	public static final Parcelable.Creator<KwKeyEvent> CREATOR = new Parcelable.Creator() {
		// 从序列化后的对象中创建原始实例
		public KwKeyEvent createFromParcel(Parcel source) {
			return new KwKeyEvent(source);
		}

		// 创建指定长度的原始实例数组
		public KwKeyEvent[] newArray(int size) {
			return new KwKeyEvent[size];
		}
	};

	/**
	 * Reads in the same order that writeToParcel wrote, and is reached only through CREATOR.
	 */
	private KwKeyEvent(Parcel p) {
		device_id = p.readInt();
		KeyCode = p.readInt();
		KeyCodeStatus = p.readInt();
	}

}
