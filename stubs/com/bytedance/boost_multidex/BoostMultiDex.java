/*
 * Stand-in for ByteDance's BoostMultiDex, which no registry serves. The app calls it only below
 * API 21, to load its secondary dex files; the runtimes this program runs on load every dex file
 * themselves, so installing has nothing to do.
 */
package com.bytedance.boost_multidex;

import android.content.Context;

public final class BoostMultiDex {

    private BoostMultiDex() {
    }

    public static void install(Context context) {
    }
}
