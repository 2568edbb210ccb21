/*
 * Holds one opened USB device for the USB host path: the device, its connection, the claimed
 * interface and the read and write endpoints. UsbDeviceMonitor fills these in through the setters
 * and then claims the interface. Reads and writes go through bulkTransfer and return -1 until the
 * connection and the needed endpoint are set. releaseInterface undoes the claim and closes the
 * connection.
 */
package com.kw.dongle.usbhost;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

public final class UsbDeviceHandle {
    private UsbDevice device = null;
    private UsbDeviceConnection connection = null;
    private UsbInterface usbInterface = null;
    private UsbEndpoint readEndpoint = null;
    private UsbEndpoint writeEndpoint = null;
    private UsbDeviceInfo deviceInfo = null;
    /**
     * Starts at 2; UsbDeviceMonitor sets 1 after a successful open and 2 on detach; nothing in
     * this class reads it.
     */
    private int mode = 2;

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final boolean claimInterface() {
        // Passing true for force detaches any kernel driver bound to the interface before claiming
        // it.
        if(usbInterface != null && connection != null) return connection.claimInterface(usbInterface,true);
        else return false;
    }

    /**
     * Also closes the connection, but the stored fields keep their references, so later reads
     * reach a closed connection rather than returning -1.
     */
    public final void releaseInterface(){
        if(connection != null) {
            if(usbInterface != null){
                connection.releaseInterface(usbInterface);
            }
            connection.close();
        }
    }

    public final void setDeviceInfo(UsbDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public final UsbDeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public final void setReadEndpoint(UsbEndpoint readEndpoint) {
        this.readEndpoint = readEndpoint;
    }

    public final void setDevice(UsbDevice device) {
        this.device = device;
    }

    public final void setConnection(UsbDeviceConnection connection) {
        this.connection = connection;
    }

    public final void setInterface(UsbInterface usbInterface) {
        this.usbInterface = usbInterface;
    }

    public final void setWriteEndpoint(UsbEndpoint writeEndpoint) {
        this.writeEndpoint = writeEndpoint;
    }

    /**
     * i is the timeout in milliseconds; the result is the byte count from bulkTransfer, negative
     * on failure.
     */
    public final int readData(byte[] data, int i) {
        if (this.connection != null && data != null&& this.readEndpoint != null) return this.connection.bulkTransfer(this.readEndpoint, data, data.length, i);
        else return -1;
    }

    public final int writeData(byte[] data) {
        // Uses a fixed 1000 ms timeout.
        if (this.connection != null && data != null && this.writeEndpoint != null) return this.connection.bulkTransfer(this.writeEndpoint, data, data.length, 1000);
        else return -1;
    }
}
