/*
 * Translates Android key codes into the numeric codes the receiving side expects, using two fixed
 * lookup tables filled once when the class loads. convert reads the keyboard table and yields 0
 * for anything unmapped. remoteConvert reads the remote-control table, falls back to the original
 * code, and handles one extra code that lies above the tables' range. A coordinate ratio setter
 * and a wheel rounding helper sit alongside.
 */
package com.cloud.cyber.utils;

import android.view.KeyEvent;

public class KeyConvert {
	/**
	 * Both tables have this many slots, so valid indices are 0 to 254, and any key code from 255
	 * up bypasses the tables.
	 */
	private static final int MAX_VALUE = 255;
	/**
	 * LIANTON_EXIT_KEY (400) lies beyond the tables, so only convertOverTopKey can translate it.
	 */
	private static final int LIANTON_EXIT_KEY = 400;
	/**
	 * Unset slots stay 0, which both convert methods treat as no mapping.
	 */
	private static  int[] keyStore = new int[MAX_VALUE];
	private static int[] keyRemote = new int[MAX_VALUE];
	static {
		keyRemote[KeyEvent.KEYCODE_1] = 30;
		keyRemote[KeyEvent.KEYCODE_2] = 31;
		keyRemote[KeyEvent.KEYCODE_3] = 32;
		keyRemote[KeyEvent.KEYCODE_4] = 33;
		keyRemote[KeyEvent.KEYCODE_5] = 34;
		keyRemote[KeyEvent.KEYCODE_6] = 35;
		keyRemote[KeyEvent.KEYCODE_7] = 36;
		keyRemote[KeyEvent.KEYCODE_8] = 37;
		keyRemote[KeyEvent.KEYCODE_9] = 38;
		keyRemote[KeyEvent.KEYCODE_0] = 39;
		//ENTER
		keyRemote[KeyEvent.KEYCODE_DPAD_CENTER] = 40;
		// ENTER and DPAD_CENTER share 40 and report the same code; FORWARD and MEDIA_FAST_FORWARD
		// (167) share a value in the same way, as do VOLUME_MUTE and MUTE (244).
		keyRemote[KeyEvent.KEYCODE_ENTER] = 40;
		//back
		keyRemote[KeyEvent.KEYCODE_BACK] = 41;

		//方向
		keyRemote[KeyEvent.KEYCODE_DPAD_UP] = 82;
		// The direction values match those in keyStore, so a D-pad press translates the same way
		// through either method.
		keyRemote[KeyEvent.KEYCODE_DPAD_DOWN] = 81;
		keyRemote[KeyEvent.KEYCODE_DPAD_LEFT] = 80;
		keyRemote[KeyEvent.KEYCODE_DPAD_RIGHT] = 79;

		keyRemote[KeyEvent.KEYCODE_PAGE_UP] = 75;
		keyRemote[KeyEvent.KEYCODE_PAGE_DOWN] = 78;

		keyRemote[KeyEvent.KEYCODE_CHANNEL_UP] = 165;
		keyRemote[KeyEvent.KEYCODE_CHANNEL_DOWN] = 166;
		keyRemote[KeyEvent.KEYCODE_FORWARD] = 167;
		keyRemote[KeyEvent.KEYCODE_MEDIA_FAST_FORWARD] = 167;
		keyRemote[KeyEvent.KEYCODE_MEDIA_REWIND] = 168;
		keyRemote[KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE] = 171;
		keyRemote[KeyEvent.KEYCODE_MEDIA_STOP] = 172;

		keyRemote[KeyEvent.KEYCODE_PROG_RED] = 161;
		keyRemote[KeyEvent.KEYCODE_PROG_GREEN] = 162;
		keyRemote[KeyEvent.KEYCODE_PROG_YELLOW] = 163;
		keyRemote[KeyEvent.KEYCODE_PROG_BLUE] = 164;

		keyRemote[KeyEvent.KEYCODE_MENU] = 240;
		keyRemote[KeyEvent.KEYCODE_VOLUME_DOWN] = 243;
		keyRemote[KeyEvent.KEYCODE_VOLUME_UP] = 242;
		keyRemote[KeyEvent.KEYCODE_VOLUME_MUTE] = 244;
		keyRemote[KeyEvent.KEYCODE_MUTE] = 244;

		keyRemote[KeyEvent.KEYCODE_MEDIA_PLAY] = 169;
		keyRemote[KeyEvent.KEYCODE_MEDIA_PAUSE] = 170;
		keyRemote[KeyEvent.KEYCODE_MUSIC] = 174;
		keyRemote[KeyEvent.KEYCODE_SETTINGS] = 176;
		keyRemote[KeyEvent.KEYCODE_TV] = 177;
		keyRemote[KeyEvent.KEYCODE_INFO] = 179;
		keyRemote[KeyEvent.KEYCODE_STAR] = 185;
		keyRemote[KeyEvent.KEYCODE_POUND] = 186;

		keyRemote[KeyEvent.KEYCODE_F1] = 187;
		keyRemote[KeyEvent.KEYCODE_F2] = 188;
		keyRemote[KeyEvent.KEYCODE_F3] = 189;
		keyRemote[KeyEvent.KEYCODE_F4] = 190;
	}

	static {
		//ESC
		keyStore[KeyEvent.KEYCODE_BACK] = 41;

		// BACK shares 41 with ESCAPE below, so the back key acts as escape on the keyboard path;
		// letters run from A = 4 to Z = 29 in alphabet order.
		keyStore[KeyEvent.KEYCODE_A] = 4;
		keyStore[KeyEvent.KEYCODE_B] = 5;
		keyStore[KeyEvent.KEYCODE_C] = 6;
		keyStore[KeyEvent.KEYCODE_D] = 7;
		keyStore[KeyEvent.KEYCODE_E] = 8;
		keyStore[KeyEvent.KEYCODE_F] = 9;
		keyStore[KeyEvent.KEYCODE_G] = 10;
		keyStore[KeyEvent.KEYCODE_H] = 11;
		keyStore[KeyEvent.KEYCODE_I] = 12;
		keyStore[KeyEvent.KEYCODE_J] = 13;
		keyStore[KeyEvent.KEYCODE_K] = 14;
		keyStore[KeyEvent.KEYCODE_L] = 15;
		keyStore[KeyEvent.KEYCODE_M] = 16;
		keyStore[KeyEvent.KEYCODE_N] = 17;
		keyStore[KeyEvent.KEYCODE_O] = 18;
		keyStore[KeyEvent.KEYCODE_P] = 19;
		keyStore[KeyEvent.KEYCODE_Q] = 20;
		keyStore[KeyEvent.KEYCODE_R] = 21;
		keyStore[KeyEvent.KEYCODE_S] = 22;
		keyStore[KeyEvent.KEYCODE_T] = 23;
		keyStore[KeyEvent.KEYCODE_U] = 24;
		keyStore[KeyEvent.KEYCODE_V] = 25;
		keyStore[KeyEvent.KEYCODE_W] = 26;
		keyStore[KeyEvent.KEYCODE_X] = 27;
		keyStore[KeyEvent.KEYCODE_Y] = 28;
		keyStore[KeyEvent.KEYCODE_Z] = 29;

		keyStore[KeyEvent.KEYCODE_1] = 30;
		keyStore[KeyEvent.KEYCODE_2] = 31;
		keyStore[KeyEvent.KEYCODE_3] = 32;
		keyStore[KeyEvent.KEYCODE_4] = 33;
		keyStore[KeyEvent.KEYCODE_5] = 34;
		keyStore[KeyEvent.KEYCODE_6] = 35;
		keyStore[KeyEvent.KEYCODE_7] = 36;
		keyStore[KeyEvent.KEYCODE_8] = 37;
		keyStore[KeyEvent.KEYCODE_9] = 38;
		keyStore[KeyEvent.KEYCODE_0] = 39;

		//ENTER
		keyStore[KeyEvent.KEYCODE_ENTER] = 40;
		keyStore[KeyEvent.KEYCODE_DPAD_CENTER] = 40;

		//ESC
		keyStore[KeyEvent.KEYCODE_ESCAPE] = 41;

		//DEL
		keyStore[KeyEvent.KEYCODE_DEL] = 42;

		//TAB
		keyStore[KeyEvent.KEYCODE_TAB] = 43;

		//' '
		keyStore[KeyEvent.KEYCODE_SPACE] = 44;

		keyStore[KeyEvent.KEYCODE_MINUS] = 45;
		keyStore[KeyEvent.KEYCODE_EQUALS] = 46;
		keyStore[KeyEvent.KEYCODE_LEFT_BRACKET] = 47;
		keyStore[KeyEvent.KEYCODE_RIGHT_BRACKET] = 48;
		keyStore[KeyEvent.KEYCODE_BACKSLASH] = 49;
		// No entry uses 50: the value after BACKSLASH (49) is SEMICOLON at 51.
		keyStore[KeyEvent.KEYCODE_SEMICOLON] = 51;
		keyStore[KeyEvent.KEYCODE_APOSTROPHE /*'*/] = 52;
		keyStore[KeyEvent.KEYCODE_GRAVE] = 53;
		keyStore[KeyEvent.KEYCODE_COMMA] = 54;
		keyStore[KeyEvent.KEYCODE_PERIOD] = 55;
		keyStore[KeyEvent.KEYCODE_SLASH] = 56;
		keyStore[KeyEvent.KEYCODE_CAPS_LOCK] = 57;

		// F1 to F4 differ between the tables: here F1 gives 58, while remoteConvert gives 187.
		keyStore[KeyEvent.KEYCODE_F1] = 58;
		keyStore[KeyEvent.KEYCODE_F2] = 59;
		keyStore[KeyEvent.KEYCODE_F3] = 60;
		keyStore[KeyEvent.KEYCODE_F4] = 61;
		keyStore[KeyEvent.KEYCODE_F5] = 62;
		keyStore[KeyEvent.KEYCODE_F6] = 63;
		keyStore[KeyEvent.KEYCODE_F7] = 64;
		keyStore[KeyEvent.KEYCODE_F8] = 65;
		keyStore[KeyEvent.KEYCODE_F9] = 66;
		keyStore[KeyEvent.KEYCODE_F10] = 67;
		keyStore[KeyEvent.KEYCODE_F11] = 68;
		keyStore[KeyEvent.KEYCODE_F12] = 69;

		keyStore[KeyEvent.KEYCODE_SYSRQ] = 70;
		keyStore[KeyEvent.KEYCODE_SCROLL_LOCK] = 71;
		keyStore[KeyEvent.KEYCODE_BREAK] = 72;
		keyStore[KeyEvent.KEYCODE_INSERT] = 73;
		keyStore[KeyEvent.KEYCODE_MOVE_HOME] = 74;
		keyStore[KeyEvent.KEYCODE_PAGE_UP] = 75;
		keyStore[KeyEvent.KEYCODE_FORWARD_DEL] = 76;
		keyStore[KeyEvent.KEYCODE_MOVE_END] = 77;
		keyStore[KeyEvent.KEYCODE_PAGE_DOWN] = 78;

		//方向
		keyStore[KeyEvent.KEYCODE_DPAD_UP] = 82;
		keyStore[KeyEvent.KEYCODE_DPAD_DOWN] = 81;
		keyStore[KeyEvent.KEYCODE_DPAD_RIGHT] = 79;
		keyStore[KeyEvent.KEYCODE_DPAD_LEFT] = 80;

		keyStore[KeyEvent.KEYCODE_NUM_LOCK] = 83;
		keyStore[KeyEvent.KEYCODE_NUMPAD_DIVIDE] = 84;
		keyStore[KeyEvent.KEYCODE_NUMPAD_MULTIPLY] = 85;
		keyStore[KeyEvent.KEYCODE_NUMPAD_SUBTRACT] = 86;
		keyStore[KeyEvent.KEYCODE_NUMPAD_ADD] = 87;
		keyStore[KeyEvent.KEYCODE_NUMPAD_ENTER] = 88;

		keyStore[KeyEvent.KEYCODE_NUMPAD_1] = 89;
		keyStore[KeyEvent.KEYCODE_NUMPAD_2] = 90;
		keyStore[KeyEvent.KEYCODE_NUMPAD_3] = 91;
		keyStore[KeyEvent.KEYCODE_NUMPAD_4] = 92;
		keyStore[KeyEvent.KEYCODE_NUMPAD_5] = 93;
		keyStore[KeyEvent.KEYCODE_NUMPAD_6] = 94;
		keyStore[KeyEvent.KEYCODE_NUMPAD_7] = 95;
		keyStore[KeyEvent.KEYCODE_NUMPAD_8] = 96;
		keyStore[KeyEvent.KEYCODE_NUMPAD_9] = 97;
		keyStore[KeyEvent.KEYCODE_NUMPAD_0] = 98;
		keyStore[KeyEvent.KEYCODE_NUMPAD_DOT] = 99;

		keyStore[KeyEvent.KEYCODE_MENU] = 101;

		//Ctrl, Shift, Alt and Meta keys map to flag values
		keyStore[113] = 256;
		// Each of these eight raw codes gets its own multiple of 256 (256 to 2048), so none of
		// them can equal an ordinary entry, all of which are below 256.
		keyStore[59] = 512;
		keyStore[57] = 768;
		keyStore[117] = 1024;
		keyStore[114] = 1280;
		keyStore[60] = 1536;
		keyStore[58] = 1792;
		keyStore[118] = 2048;
	}


	private static float x_ratio ;
	private static float y_ratio ;

	public static int convert(int keyCode){
		// Example: KEYCODE_A (29) returns 4, while a code of 255 or more, or one with no entry,
		// returns 0.
		if(keyCode < keyStore.length){
			return keyStore[keyCode];
		}
		return 0;
	}

	public static void initRatio(int width,int height){
		// Scales screen pixels to a 0..4096 range: a 1920 by 1080 screen gives x_ratio of about
		// 2.133 and y_ratio of about 3.793. A width or height of 0 gives infinity rather than an
		// exception, because the division is done in float.
		x_ratio = 4096.0f / width;
		y_ratio = 4096.0f / height;

	}

	public static int mouseWheel(float rawX){
		// Rounds toward positive infinity and then truncates: 0.2 gives 1, -0.7 gives 0 and -1.5
		// gives -1.
		return (int) Math.ceil(rawX);
	}

	public static int remoteConvert(int keyCode){
		// Unlike convert, a missing entry does not give 0: KEYCODE_A (29) has no remote entry and
		// comes back as 29, and any code at or above 255 goes to convertOverTopKey.
		return keyCode < keyRemote.length && keyRemote[keyCode] != 0 ? keyRemote[keyCode] : convertOverTopKey(keyCode);
	}

	private static int convertOverTopKey(int origin){
		// Only LIANTON_EXIT_KEY (400) is translated, to 241; every other code is returned
		// unchanged.
		switch (origin){
			case LIANTON_EXIT_KEY:
				return 241;
			default:
				break;
		}

		return origin;
	}
}
