/*
 * On API level 25 (N_MR1) or later, the constructor looks up the ShortcutManager system service;
 * on older devices it does nothing.
 */
package com.draletro.play.utils;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;

/**
 * 快捷操作辅助类 --- 在Android7.1 (API level 25) 之后
 */
public class ShortcutHelper {

	public ShortcutHelper(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			ShortcutManager mShortcutManager = context.getSystemService(ShortcutManager.class);
		}
	}
}
