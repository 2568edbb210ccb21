/*
 * Turns six-byte key matrix reports into press and release events for two sides, numbered by port
 * 1 and 2. Each bit of the six bytes is one key, and keyState remembers which bits were set
 * before, so an event is made only when a bit changes. pollKeyEvent reports one change per call
 * and maps the bit index to a key code through one of four tables, chosen by
 * KwUsbManager.debugEnabled and the port. scanKeyEvent records every change in one pass and
 * returns only the last one, with its raw bit index. Both methods share keyState, so a change
 * recorded by one is not reported again by the other.
 */
package com.kw.keyboard.util;

import com.kw.yz24g.bean.KwKeyEvent;
import com.kw.dongle.usbhost.KwUsbManager;

public final class KeyMatrixDecoder {
    /**
     * Each constant's code equals its position, 0 for KEY_SW_1 up to 60 for KEY_SW_61, so
     * getCode() gives the table row that a switch occupies.
     */
    public static enum KeySwitch {
        KEY_SW_1(0), KEY_SW_2(1), KEY_SW_3(2), KEY_SW_4(3), KEY_SW_5(4), KEY_SW_6(5),
        KEY_SW_7(6), KEY_SW_8(7), KEY_SW_9(8), KEY_SW_10(9), KEY_SW_11(10), KEY_SW_12(11),
        KEY_SW_13(12), KEY_SW_14(13), KEY_SW_15(14), KEY_SW_16(15), KEY_SW_17(16), KEY_SW_18(17),
        KEY_SW_19(18), KEY_SW_20(19), KEY_SW_21(20), KEY_SW_22(21), KEY_SW_23(22), KEY_SW_24(23),
        KEY_SW_25(24), KEY_SW_26(25), KEY_SW_27(26), KEY_SW_28(27), KEY_SW_29(28), KEY_SW_30(29),
        KEY_SW_31(30), KEY_SW_32(31), KEY_SW_33(32), KEY_SW_34(33), KEY_SW_35(34), KEY_SW_36(35),
        KEY_SW_37(36), KEY_SW_38(37), KEY_SW_39(38), KEY_SW_40(39), KEY_SW_41(40), KEY_SW_42(41),
        KEY_SW_43(42), KEY_SW_44(43), KEY_SW_45(44), KEY_SW_46(45), KEY_SW_47(46), KEY_SW_48(47),
        KEY_SW_49(48), KEY_SW_50(49), KEY_SW_51(50), KEY_SW_52(51), KEY_SW_53(52), KEY_SW_54(53),
        KEY_SW_55(54), KEY_SW_56(55), KEY_SW_57(56), KEY_SW_58(57), KEY_SW_59(58), KEY_SW_60(59),
        KEY_SW_61(60);

        private int code = 0;

        private KeySwitch(int _code) {
            this.code = _code;
        }

        public final int getCode() {
            return code;
        }
    }

    /**
     * keyCode100 to keyCode250 are the values the tables hand out, and each field holds the number
     * in its name. keyCode250 fills every table slot that gets no other code.
     */
    private final int keyCode100 = 100;
    private final int keyCode101 = 101;
    private final int keyCode102 = 102;
    private final int keyCode103 = 103;
    private final int keyCode104 = 104;
    private final int keyCode105 = 105;
    private final int keyCode106 = 106;
    private final int keyCode107 = 107;
    private final int keyCode108 = 108;
    private final int keyCode109 = 109;
    private final int keyCode110 = 110;
    private final int keyCode111 = 111;
    private final int keyCode112 = 112;
    private final int keyCode113 = 113;
    private final int keyCode114 = 114;
    private final int keyCode115 = 115;
    private final int keyCode116 = 116;
    private final int keyCode117 = 117;
    private final int keyCode118 = 118;
    private final int keyCode119 = 119;
    private final int keyCode120 = 120;
    private final int keyCode121 = 121;
    private final int keyCode122 = 122;
    private final int keyCode123 = 123;
    private final int keyCode124 = 124;
    private final int keyCode125 = 125;
    private final int keyCode126 = 126;
    private final int keyCode127 = 127;
    private final int keyCode128 = 128;
    private final int keyCode129 = 129;
    private final int keyCode130 = 130;
    private final int keyCode131 = 131;
    private final int keyCode132 = 132;
    private final int keyCode133 = 133;
    private final int keyCode134 = 134;
    private final int keyCode135 = 135;
    private final int keyCode136 = 136;
    private final int keyCode137 = 137;
    private final int keyCode138 = 138;
    private final int keyCode250 = 250;

    /**
     * Each row pairs a switch code with a key code, and row i holds KEY_SW_(i+1), so column 0
     * equals the row index. lookupKeyCode finds the row by position and reads only column 1. This
     * is the port-1 table used when debugEnabled is set: 41 rows, with codes other than 250 only
     * in rows 1 to 10 and row 40.
     */
    private final int usbKeyMapSide1[][]={
            {KeySwitch.KEY_SW_1.getCode(), keyCode250},{KeySwitch.KEY_SW_2.getCode(), keyCode129},
            {KeySwitch.KEY_SW_3.getCode(), keyCode122},{KeySwitch.KEY_SW_4.getCode(), keyCode130},
            {KeySwitch.KEY_SW_5.getCode(), keyCode131},{KeySwitch.KEY_SW_6.getCode(), keyCode132},
            {KeySwitch.KEY_SW_7.getCode(), keyCode133},{KeySwitch.KEY_SW_8.getCode(), keyCode136},
            {KeySwitch.KEY_SW_9.getCode(), keyCode125},{KeySwitch.KEY_SW_10.getCode(), keyCode127},
            {KeySwitch.KEY_SW_11.getCode(), keyCode137},{KeySwitch.KEY_SW_12.getCode(), keyCode250},
            {KeySwitch.KEY_SW_13.getCode(), keyCode250},{KeySwitch.KEY_SW_14.getCode(), keyCode250},
            {KeySwitch.KEY_SW_15.getCode(), keyCode250},{KeySwitch.KEY_SW_16.getCode(), keyCode250},
            {KeySwitch.KEY_SW_17.getCode(), keyCode250},{KeySwitch.KEY_SW_18.getCode(), keyCode250},
            {KeySwitch.KEY_SW_19.getCode(), keyCode250},{KeySwitch.KEY_SW_20.getCode(), keyCode250},
            {KeySwitch.KEY_SW_21.getCode(), keyCode250},{KeySwitch.KEY_SW_22.getCode(), keyCode250},
            {KeySwitch.KEY_SW_23.getCode(), keyCode250},{KeySwitch.KEY_SW_24.getCode(), keyCode250},
            {KeySwitch.KEY_SW_25.getCode(), keyCode250},{KeySwitch.KEY_SW_26.getCode(), keyCode250},
            {KeySwitch.KEY_SW_27.getCode(), keyCode250},{KeySwitch.KEY_SW_28.getCode(), keyCode250},
            {KeySwitch.KEY_SW_29.getCode(), keyCode250},{KeySwitch.KEY_SW_30.getCode(), keyCode250},
            {KeySwitch.KEY_SW_31.getCode(), keyCode250},{KeySwitch.KEY_SW_32.getCode(), keyCode250},
            {KeySwitch.KEY_SW_33.getCode(), keyCode250},{KeySwitch.KEY_SW_34.getCode(), keyCode250},
            {KeySwitch.KEY_SW_35.getCode(), keyCode250},{KeySwitch.KEY_SW_36.getCode(), keyCode250},
            {KeySwitch.KEY_SW_37.getCode(), keyCode250},{KeySwitch.KEY_SW_38.getCode(), keyCode250},
            {KeySwitch.KEY_SW_39.getCode(), keyCode250},{KeySwitch.KEY_SW_40.getCode(), keyCode250},
            {KeySwitch.KEY_SW_41.getCode(), keyCode115}
    };

    /**
     * Port-2 table used when debugEnabled is set: 12 rows, with codes other than 250 only in rows
     * 1 to 10.
     */
    private final int usbKeyMap[][] = {
            {KeySwitch.KEY_SW_1.getCode(),keyCode250},{KeySwitch.KEY_SW_2.getCode(),keyCode128},{KeySwitch.KEY_SW_3.getCode(),keyCode123},
            {KeySwitch.KEY_SW_4.getCode(),keyCode101},{KeySwitch.KEY_SW_5.getCode(),keyCode102},{KeySwitch.KEY_SW_6.getCode(),keyCode103},
            {KeySwitch.KEY_SW_7.getCode(),keyCode104},{KeySwitch.KEY_SW_8.getCode(),keyCode108},{KeySwitch.KEY_SW_9.getCode(),keyCode124},
            {KeySwitch.KEY_SW_10.getCode(),keyCode126},{KeySwitch.KEY_SW_11.getCode(),keyCode138},{KeySwitch.KEY_SW_12.getCode(),keyCode250}
    };

    /**
     * Port-1 table used when debugEnabled is clear: 25 rows, with codes other than 250 only in
     * rows 1 to 6, 10, 12, 15 and 18.
     */
    private final int keyMapSide1[][]={
            {KeySwitch.KEY_SW_1.getCode(),keyCode250},{KeySwitch.KEY_SW_2.getCode(),keyCode129},{KeySwitch.KEY_SW_3.getCode(),keyCode122},
            {KeySwitch.KEY_SW_4.getCode(),keyCode130},{KeySwitch.KEY_SW_5.getCode(),keyCode137},{KeySwitch.KEY_SW_6.getCode(),keyCode131},
            {KeySwitch.KEY_SW_7.getCode(),keyCode132},{KeySwitch.KEY_SW_8.getCode(),keyCode250},{KeySwitch.KEY_SW_9.getCode(),keyCode250},
            {KeySwitch.KEY_SW_10.getCode(),keyCode250},{KeySwitch.KEY_SW_11.getCode(),keyCode125},{KeySwitch.KEY_SW_12.getCode(),keyCode250},
            {KeySwitch.KEY_SW_13.getCode(),keyCode133},{KeySwitch.KEY_SW_14.getCode(),keyCode250},{KeySwitch.KEY_SW_15.getCode(),keyCode250},
            {KeySwitch.KEY_SW_16.getCode(),keyCode127},{KeySwitch.KEY_SW_17.getCode(),keyCode250},{KeySwitch.KEY_SW_18.getCode(),keyCode250},
            {KeySwitch.KEY_SW_19.getCode(),keyCode136},{KeySwitch.KEY_SW_20.getCode(),keyCode250},{KeySwitch.KEY_SW_21.getCode(),keyCode250},
            {KeySwitch.KEY_SW_22.getCode(),keyCode250},{KeySwitch.KEY_SW_23.getCode(),keyCode250},{KeySwitch.KEY_SW_24.getCode(),keyCode250},
            {KeySwitch.KEY_SW_25.getCode(),keyCode250}
    };

    /**
     * Port-2 table used when debugEnabled is clear, with the same 25-row layout as keyMapSide1 and
     * its codes other than 250 in the same rows.
     */
    private final int keyMap[][] = {
            {KeySwitch.KEY_SW_1.getCode(),keyCode250},{KeySwitch.KEY_SW_2.getCode(),keyCode101},{KeySwitch.KEY_SW_3.getCode(),keyCode123},
            {KeySwitch.KEY_SW_4.getCode(),keyCode128},{KeySwitch.KEY_SW_5.getCode(),keyCode138},{KeySwitch.KEY_SW_6.getCode(),keyCode102},
            {KeySwitch.KEY_SW_7.getCode(),keyCode108},{KeySwitch.KEY_SW_8.getCode(),keyCode250},{KeySwitch.KEY_SW_9.getCode(),keyCode250},
            {KeySwitch.KEY_SW_10.getCode(),keyCode250},{KeySwitch.KEY_SW_11.getCode(),keyCode124},{KeySwitch.KEY_SW_12.getCode(),keyCode250},
            {KeySwitch.KEY_SW_13.getCode(),keyCode104},{KeySwitch.KEY_SW_14.getCode(),keyCode250},{KeySwitch.KEY_SW_15.getCode(),keyCode250},
            {KeySwitch.KEY_SW_16.getCode(),keyCode126},{KeySwitch.KEY_SW_17.getCode(),keyCode250},{KeySwitch.KEY_SW_18.getCode(),keyCode250},
            {KeySwitch.KEY_SW_19.getCode(),keyCode103},{KeySwitch.KEY_SW_20.getCode(),keyCode250},{KeySwitch.KEY_SW_21.getCode(),keyCode250},
            {KeySwitch.KEY_SW_22.getCode(),keyCode250},{KeySwitch.KEY_SW_23.getCode(),keyCode250},{KeySwitch.KEY_SW_24.getCode(),keyCode250},
            {KeySwitch.KEY_SW_25.getCode(),keyCode250}
    };

    // Pressed state per side (2) for each of the 6 x 8 key bits
    private char[][] keyState = new char[2][8 * 6];

    public KeyMatrixDecoder() {
        // Every key starts released (0), so the first report's set bits come out as presses.
        clearKeyState();
    }

    // Maps a bit index to a key code; the table depends on the USB manager flag and the side
    private int lookupKeyCode(int i, int port) {
        // Any port other than 1 uses a non-Side1 table. Example: i = 4 on port 1 gives 137 from
        // keyMapSide1, or 131 from usbKeyMapSide1 when debugEnabled is set. The row is read
        // directly, so an index past the chosen table's end throws ArrayIndexOutOfBoundsException.
        if (KwUsbManager.debugEnabled) {
            if (1 == port) {
                return usbKeyMapSide1[i][1];
            } else {
                return usbKeyMap[i][1];
            }
        } else {
            if (1 == port) {
                return keyMapSide1[i][1];
            }
            return keyMap[i][1];
        }
    }

    // Returns the first key whose state changed, with its mapped key code
    public final KwKeyEvent pollKeyEvent(byte[] bytes, int port) {
        // Ports 1 and 2 select keyState rows 0 and 1, and any other port returns null without
        // reading bytes.
        int side = port - 1;
        if (side < 0 || side >= 2) {
            return null;
        }
        // Reads bytes[0] to bytes[5], so bytes needs at least six entries; keys are visited byte
        // by byte, low bit first.
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 8; x++) {
                // Bit x of byte y is key i; for example, bit 3 of bytes[2] is i = 19.
                int i = (y * 8) + x;
                // The mask 1 << x stays within the low eight bits, so a negative byte still tests
                // correctly; bit 7 of a byte holding -128 is seen as set.
                if ((bytes[y] & (1 << x)) != 0) {
                    // A set bit counts only when the stored state is released, so a key held down
                    // produces nothing.
                    if (keyState[side][i] == 0) {
                        KwKeyEvent event = new KwKeyEvent(port, lookupKeyCode(i, port), 1);
                        // State is updated before returning so the same bit is not reported twice.
                        keyState[side][i] = 1;
                        // Returning here leaves later bits unexamined and their state unchanged,
                        // so calling again with the same bytes reports the next change; repeat
                        // until null to drain one report.
                        return event;
                    }
                } else if (keyState[side][i] == 1) {
                    KwKeyEvent event = new KwKeyEvent(port, lookupKeyCode(i, port), 0);
                    keyState[side][i] = 0;
                    return event;
                }
            }
        }
        // Reaching here means the bytes match keyState for every bit.
        return null;
    }

    /**
     * Writes the released value 0 into side 0 and side 1 at the same index on each pass.
     */
    private void clearKeyState() {
        for (int i = 0; i < keyState.length; i++) {
            keyState[0][i] = 0;
            keyState[1][i] = 0;
        }
    }

    // Updates the state of all keys and returns the last change, with the raw bit index
    public final KwKeyEvent scanKeyEvent(byte[] bytes, int port) {
        // Unlike pollKeyEvent, every changed bit is written to keyState in this one pass, and each
        // change replaces event, so only the last change in scan order is returned. The code in
        // the event is the raw bit index i, not a table value. Example: bits 0 and 9 newly set
        // give state 1 for both and a press event with code 9.
        KwKeyEvent event = null;
        int side = port - 1;
        if (side < 0 || side >= 2) {
            return event;
        }
        // Same scan order and six-byte need as pollKeyEvent.
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 8; x++) {
                int i = (y * 8) + x;
                if ((bytes[y] & (1 << x)) != 0) {
                    if (keyState[side][i] == 0) {
                        event = new KwKeyEvent(port, i, 1);
                        keyState[side][i] = 1;
                    }
                } else if (keyState[side][i] == 1) {
                    event = new KwKeyEvent(port, i, 0);
                    keyState[side][i] = 0;
                }
            }
        }
        // null means no bit changed, or the port was not 1 or 2.
        return event;
    }
}
