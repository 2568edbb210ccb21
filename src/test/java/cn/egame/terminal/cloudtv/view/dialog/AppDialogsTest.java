package cn.egame.terminal.cloudtv.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import cn.egame.terminal.cloudtv.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The app dialogs as the program opens them, fed by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppDialogsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void exitDialogShowsTheRecommendedGames() throws Exception {
        EgameExitDialog dialog = new EgameExitDialog(activity);
        dialog.show();
        settle(3000);
        RecyclerView games = dialog.findViewById(R.id.recommendRecyclerView);
        assertEquals(3, games.getAdapter().getItemCount());
        assertTrue(BackendServer.REQUESTS.toString().contains("channel/details.json?channel_id=419"));
    }
}
