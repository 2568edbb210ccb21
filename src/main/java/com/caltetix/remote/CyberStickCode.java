/*
 * Process-wide shared tables for the stick layout: integer codes for each button, rocker and
 * direction, a code-to-label map, a label-to-code map, and an ordered list of drawable icon ids.
 * Static blocks fill the three collections once, when the class is first loaded. The layout and
 * screen size fields are public, mutable and start at zero until other code assigns them.
 */
package com.caltetix.remote;

import com.cloud.cybersdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CyberStickCode {
    public static int STICK_LAYOUT_MARGIN_LEFT = 0;//stick布局的左边距
    public static int STICK_LAYOUT_MARGIN_TOP = 0;//stick布局的顶部距
    public static int STICK_LAYOUT_HEIGHT = 0;//stick布局的高度
    public static int SCREEN_WIDTH = 0;//屏幕宽度
    public static int SCREEN_HEIGHT = 0;//屏幕高度

    /**
     * Maps a code to its label. The four DIRECTION_* sub-codes map to arrow glyphs, and
     * BUTTON_SURE, BUTTON_CANCEL, BUTTON_ADD and BUTTON_RESET have no entry, so get returns null
     * for them.
     */
    public static HashMap<Integer, String> nameMap = new HashMap<>();
    /**
     * Maps a label back to its code, but it is not a full inverse of nameMap: it holds only the 17
     * ASCII labels. For example, "LT" gives 7, and nameMap.get(7) gives "LT" again.
     */
    public static HashMap<String, Integer> name2CodeMap = new HashMap<>();
    //stick图标资源列表
    public static List<Integer> iconList = new ArrayList<>();

    /**
     * The action codes 1000 to 1003 sit well above the controller input codes, which run from 1 to
     * 21, so the two ranges cannot collide in the maps.
     */
    public static final int BUTTON_CANCEL = 1001;
    public static final int BUTTON_SURE = 1000;
    public static final int BUTTON_ADD = 1002;
    public static final int BUTTON_RESET = 1003;
    public static final int BUTTON_A = 1;
    public static final int BUTTON_B = 2;
    public static final int BUTTON_X = 3;
    public static final int BUTTON_Y = 4;
    /**
     * The numbering does not follow declaration order: LB and RB are 5 and 6, while the triggers
     * LT and RT are 7 and 8.
     */
    public static final int BUTTON_LT = 7;
    public static final int BUTTON_LB = 5;
    public static final int BUTTON_RT = 8;
    public static final int BUTTON_RB = 6;
    /**
     * DIRECTION is 11 and its four sub-codes follow at 12 to 15, so ROCKER_LEFT resumes the
     * sequence at 16.
     */
    public static final int DIRECTION = 11;
    public static final int ROCKER_LEFT = 16;
    public static final int ROCKER_RIGHT = 17;
    public static final int BUTTON_ROCKER_LEFT = 18;
    public static final int BUTTON_ROCKER_RIGHT = 19;
    public static final int BUTTON_SELECT = 9;
    public static final int BUTTON_START = 10;
    public static final int BUTTON_MOUSE_LEFT = 20;
    public static final int BUTTON_MOUSE_RIGHT = 21;
    public static final int DIRECTION_TOP = 12;
    public static final int DIRECTION_BOTTOM = 13;
    public static final int DIRECTION_LEFT = 14;
    public static final int DIRECTION_RIGHT = 15;

    static {
        // Static initializers run in textual order during class loading, so both maps and the list
        // are complete before any caller can read them. Each code is put once here, so no entry
        // overwrites another.
        nameMap.put(BUTTON_A, "A");
        nameMap.put(BUTTON_B, "B");
        nameMap.put(BUTTON_X, "X");
        nameMap.put(BUTTON_Y, "Y");
        nameMap.put(BUTTON_LB, "LB");
        nameMap.put(BUTTON_RB, "RB");
        nameMap.put(BUTTON_LT, "LT");
        nameMap.put(BUTTON_RT, "RT");
        nameMap.put(DIRECTION, "DIRECTION");
        nameMap.put(ROCKER_LEFT, "LJ");
        nameMap.put(ROCKER_RIGHT, "RJ");
        nameMap.put(BUTTON_ROCKER_LEFT, "LJP");
        nameMap.put(BUTTON_ROCKER_RIGHT, "RJP");
        nameMap.put(BUTTON_SELECT, "SELECT");
        nameMap.put(BUTTON_START, "START");
        nameMap.put(CyberStickCode.BUTTON_MOUSE_LEFT, "LMP");
        nameMap.put(CyberStickCode.BUTTON_MOUSE_RIGHT, "RMP");
        nameMap.put(DIRECTION_TOP, "↑");
        nameMap.put(DIRECTION_BOTTOM, "↓");
        nameMap.put(DIRECTION_LEFT, "←");
        nameMap.put(DIRECTION_RIGHT, "→");
    }

    static {
        // The arrow labels are left out, so looking up "↑" or any other arrow label returns null
        // rather than DIRECTION_TOP.
        name2CodeMap.put("A", BUTTON_A);
        name2CodeMap.put("B", BUTTON_B);
        name2CodeMap.put("X", BUTTON_X);
        name2CodeMap.put("Y", BUTTON_Y);
        name2CodeMap.put("LT", BUTTON_LT);
        name2CodeMap.put("LB", BUTTON_LB);
        name2CodeMap.put("RT", BUTTON_RT);
        name2CodeMap.put("RB", BUTTON_RB);
        name2CodeMap.put("LJ", ROCKER_LEFT);
        name2CodeMap.put("RJ", ROCKER_RIGHT);
        name2CodeMap.put("LJP", BUTTON_ROCKER_LEFT);
        name2CodeMap.put("RJP", BUTTON_ROCKER_RIGHT);
        name2CodeMap.put("DIRECTION", DIRECTION);
        name2CodeMap.put("START", BUTTON_START);
        name2CodeMap.put("SELECT", BUTTON_SELECT);
        name2CodeMap.put("LMP", BUTTON_MOUSE_LEFT);
        name2CodeMap.put("RMP", BUTTON_MOUSE_RIGHT);
    }

    static {
        // Icons are identified by position, from index 0 to 17 for 18 drawables, so reordering
        // these lines changes which drawable each index refers to.
        iconList.add(R.drawable.cyber_stick_icon_0);
        iconList.add(R.drawable.cyber_stick_icon_1);
        iconList.add(R.drawable.cyber_stick_icon_2);
        iconList.add(R.drawable.cyber_stick_icon_3);
        iconList.add(R.drawable.cyber_stick_icon_4);
        iconList.add(R.drawable.cyber_stick_icon_5);
        iconList.add(R.drawable.cyber_stick_icon_6);
        iconList.add(R.drawable.cyber_stick_icon_7);
        iconList.add(R.drawable.cyber_stick_icon_8);
        iconList.add(R.drawable.cyber_stick_icon_9);
        iconList.add(R.drawable.cyber_stick_icon_10);
        iconList.add(R.drawable.cyber_stick_icon_11);
        iconList.add(R.drawable.cyber_stick_icon_12);
        iconList.add(R.drawable.cyber_stick_icon_13);
        iconList.add(R.drawable.cyber_stick_icon_14);
        iconList.add(R.drawable.cyber_stick_icon_15);
        iconList.add(R.drawable.cyber_stick_icon_16);
        iconList.add(R.drawable.cyber_stick_icon_17);
    }

}
