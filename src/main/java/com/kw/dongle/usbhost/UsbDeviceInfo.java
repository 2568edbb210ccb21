/*
 * Identifies a USB device by product and vendor id plus an interface number. It also carries the
 * in and out interrupt packet sizes, which both start at 64.
 */
package com.kw.dongle.usbhost;

/**
 * A USB device known by product and vendor id, with the interrupt packet sizes of its endpoints.
 */
public class UsbDeviceInfo {

    private final int productId;
    private final int vendorId;
    private final byte interfaceId;
    private int inPacketSize = 64;
    private int outPacketSize = 64;

    /**
     * Uses interface number 0 when none is given.
     */
    public UsbDeviceInfo(int productId, int vendorId) {
        this(productId, vendorId, (byte) 0);
    }

    public UsbDeviceInfo(int productId, int vendorId, byte interfaceId) {
        this.productId = productId;
        this.vendorId = vendorId;
        this.interfaceId = interfaceId;
    }

    public int getProductId() {
        return productId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public byte getInterfaceId() {
        return interfaceId;
    }

    public int getInPacketSize() {
        return inPacketSize;
    }

    public int getOutPacketSize() {
        return outPacketSize;
    }
}
