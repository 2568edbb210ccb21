/*
 * Mutable value object holding one controller input snapshot: six signed axis bytes, a hat-switch
 * byte, a button byte array and an int controller handle, filled field by field through setters or
 * all at once through the full constructor.
 */
package com.caltetix.remote.vo;

public class RockerKeyCode {
    /** x轴 */
    private byte uX;
    /** y轴 */
    private byte uY;
    /** z轴 */
    private byte uZ;
    /** 绕x轴旋转 */
    private byte uRx;
    /** 绕y轴旋转 */
    private byte uRy;
    /** 绕z轴旋转 */
    private byte uRz;
    /** 帽子开关 */
    private byte uHatSwitch;
    /** 按钮 */
    private byte[] button;
    /** 控制器句柄 */
    private int handle;

    /**
     * Leaves every axis byte and the hat switch at 0, button null and handle 0 until setters run.
     */
    public RockerKeyCode() {
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this object's state.
     */
    public byte[] getButton() {
        return this.button;
    }

    public int getHandle() {
        return this.handle;
    }

    public byte getuHatSwitch() {
        return this.uHatSwitch;
    }

    public byte getuRx() {
        return this.uRx;
    }

    public byte getuRy() {
        return this.uRy;
    }

    public byte getuRz() {
        return this.uRz;
    }

    public byte getuX() {
        return this.uX;
    }

    public byte getuY() {
        return this.uY;
    }

    public byte getuZ() {
        return this.uZ;
    }

    /**
     * Keeps the caller's array reference without copying it; null is accepted.
     */
    public void setButton(byte[] button) {
        this.button = button;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public void setuHatSwitch(byte uHatSwitch) {
        this.uHatSwitch = uHatSwitch;
    }

    public void setuRx(byte uRx) {
        this.uRx = uRx;
    }

    public void setuRy(byte uRy) {
        this.uRy = uRy;
    }

    public void setuRz(byte uRz) {
        this.uRz = uRz;
    }

    public void setuX(byte uX) {
        this.uX = uX;
    }

    public void setuY(byte uY) {
        this.uY = uY;
    }

    public void setuZ(byte uZ) {
        this.uZ = uZ;
    }

    @Override
    public String toString() {
        // Omits the button array, so two snapshots differing only in buttons print identically.
        return "uX:" + this.uX + ";" + "uY:" + this.uY + ";" + "uZ:" + this.uZ + ";" + "uRx:" + this.uRx + ";" + "uRy:" + this.uRy + ";" + "uRz:" + this.uRz + ";" + "uHatSwitch:" + this.uHatSwitch + ";" + "handle:" + this.handle;
    }

    /**
     * Arguments are taken in field declaration order, axes first; swapping two byte arguments
     * still compiles because they share a type.
     */
    public RockerKeyCode(byte uX, byte uY, byte uZ, byte uRx, byte uRy, byte uRz, byte uHatSwitch, byte[] button, int handle) {
        this.uX = uX;
        this.uY = uY;
        this.uZ = uZ;
        this.uRx = uRx;
        this.uRy = uRy;
        this.uRz = uRz;
        this.uHatSwitch = uHatSwitch;
        this.button = button;
        this.handle = handle;
    }
}
