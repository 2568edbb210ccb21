package com.controller.manager;

public class KeyCodeMapper {

    /**
     * Maps a key code to a 16-bit value with the top bit set; unknown codes give 0, e.g. 10 gives
     * 0x8033.
     */
    public static short toScanCode(int keyCode) {
        int code;

        // The ranges are contiguous, so an offset from the first code is enough: 7 maps to 0x30
        // and 16 to 0x39.
        if (keyCode >= 7 && keyCode <= 16) {
            code = 0x30 + (keyCode - 7); // 数字 0-9
        } else if (keyCode >= 29 && keyCode <= 54) {
            code = 0x41 + (keyCode - 29); // 字母 A-Z
        } else if (keyCode >= 144 && keyCode <= 153) {
            code = 0x60 + (keyCode - 144); // 数字键盘 0-9
        } else if (keyCode >= 131 && keyCode <= 142) {
            code = 0x70 + (keyCode - 131); // 功能键 F1-F12
        } else {
            // Codes 70 and 81 both map to 187, so the reverse mapping is not unique.
            code = switch (keyCode) {
                case 66 -> 13;  // ENTER
                case 67 -> 8;   // BACKSPACE
                case 61 -> 9;   // TAB
                case 62 -> 32;  // SPACE
                case 113 -> 162; // 左Ctrl
                case 114 -> 163; // 右Ctrl
                case 57 -> 164; // 左Alt
                case 58 -> 165; // 右Alt
                case 59 -> 160; // 左Shift
                case 60 -> 161; // 右Shift
                case 111 -> 27; // ESC
                case 143 -> 144;
                case 69 -> 189;  // -
                case 70 -> 187;  // =
                case 81 -> 187;
                case 71 -> 219;  // [
                case 72 -> 221;  // ]
                case 73 -> 220;  // \
                case 74 -> 186;  // ;
                case 75 -> 222;  // '
                case 68 -> 192;  // `
                case 55 -> 188;  // ,
                case 56 -> 190;  // .
                case 76 -> 191;  // /
                case 17 -> 56;
                case 18 -> 51;
                case 19 -> 38;
                case 20 -> 40;
                case 21 -> 37;
                case 22 -> 39;
                case 28 -> 12;
                case 92 -> 33;
                case 93 -> 34;
                case 112 -> 46; // DELETE
                case 77 -> 50;  // @
                case 154 -> 111; // NUMPAD /
                case 155 -> 106; // *
                case 156 -> 109; // -
                case 157 -> 107; // +
                case 158 -> 110; // .
                case 115 -> 20; // CAPS LOCK
                case 116 -> 145; // SCROLL LOCK
                case 117 -> 91;  // 左Win
                case 118 -> 92;  // 右Win
                case 122 -> 36; // HOME
                case 123 -> 35; // END
                case 120 -> 154; // PRTSC
                case 121 -> 19; // PAUSE/BREAK
                case 124 -> 45; // INSERT
                default -> {
                    // Unknown codes are only logged to stdout; callers see them as 0.
                    System.out.println("No key for " + keyCode);
                    yield -1; // 未知扫描码
                }
            };
            // 未知按键直接返回 0
            if (code == -1) {
                // Only the switch can produce -1, because the range branches always give a
                // positive code.
                return 0;
            }
        }
        // 返回 Keyboard + 加上扫描码
        return (short) (0x8000 | code);
    }
}
