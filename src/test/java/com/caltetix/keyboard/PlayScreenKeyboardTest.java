package com.caltetix.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.decoder.ShadowCyberMediaCodecLowDelay;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.jni.ShadowCloudNative;
import com.cloud.cybersdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.activitys.PlayingGameActivity;
import cn.egame.terminal.cloudtv.bean.PlayGameBean;
import unnamed.GameLauncher;

/**
 * Job 3 on the play screen: a game started from the program opens PlayingGameActivity, whose
 * player keeps the session's input bar; when the game asks for text (the native library's input
 * method call) the bar shows over the play screen, and when it asks again to close, it goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = {ShadowCloudNative.class, ShadowCyberMediaCodecLowDelay.class})
public class PlayScreenKeyboardTest {

    @Test
    public void gameAsksForTextAndTheBarShowsOnThePlayScreen() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        GameLauncher.with(main).launch(100, new PlayGameBean(0, 600, "a1", "1001", "", "", "", 0, 0));
        host.settle(2000);
        Activity play = host.foreground();
        assertEquals(PlayingGameActivity.class, play.getClass());

        View field = play.getWindow().getDecorView().findViewById(R.id.edit_input);
        assertTrue(field == null || !field.isShown());
        CloudNative.getExistInstance().jniInputMethod(1);
        host.settle(500);
        field = play.getWindow().getDecorView().findViewById(R.id.edit_input);
        assertTrue(field != null && field.isShown());
        CloudNative.getExistInstance().jniInputMethod(0);
        host.settle(500);
        assertTrue(!field.isShown());
        // The session ends, so a later one can prepare the player again.
        CyberPlayer.getInstances(play).Cyber_Destory();
    }
}
