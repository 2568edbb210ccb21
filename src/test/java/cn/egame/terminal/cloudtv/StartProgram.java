package cn.egame.terminal.cloudtv;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the program (or -Dactivity=CLASS), presses -Dkeys=K1,K2,...
 * and prints the foreground screen and its texts, saving a PNG under target/screens/. Asserts
 * nothing; it is no job's test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
        shadows = {com.cloud.cyber.jni.ShadowCloudNative.class, com.limelight.lightstream.jni.ShadowMoonBridge.class,
                com.cloud.cyber.decoder.ShadowCyberMediaCodecLowDelay.class, cn.egame.tv.pay.sdk.jni.ShadowEgamePayProtocol.class})
public class StartProgram {

    @Test
    public void run() throws Exception {
        ProgramHost host = new ProgramHost();
        // The game servers' stand-ins (ACC and stream), for a game started from here.
        gameserver.AccServerStandIn.startServer();
        ProgramHost.pointPlayersAtStandIns();
        String named = System.getProperty("activity", "");
        if (named.isEmpty()) {
            host.startLauncher();
        } else {
            host.start(named);
        }
        host.press(System.getProperty("keys", "").split(","));
        host.settle(2000);
        Activity shown = host.foreground();
        if (shown == null) {
            System.out.println("foreground: none (the program has ended; no screen is left)");
            return;
        }
        System.out.println("foreground: " + shown.getClass().getName());
        for (String text : host.visibleTexts()) {
            System.out.println("  text: " + text);
        }
        File png = host.screenshot(new File("target/screens/" + shown.getClass().getSimpleName() + ".png"));
        System.out.println("screen: " + png.getPath());
    }
}
