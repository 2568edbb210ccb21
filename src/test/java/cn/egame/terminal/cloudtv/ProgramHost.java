package cn.egame.terminal.cloudtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import backend.BackendServer;

/**
 * Does the host system's part of a start under Robolectric: the Application is already created
 * from the manifest; this starts the launcher (or a named activity), follows every activity the
 * program starts or finishes, and presses remote-control keys on the foreground screen.
 */
public final class ProgramHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Beside each screen of the stack: whether the screen below started it for a result. */
    private final Deque<Boolean> forResult = new ArrayDeque<>();

    private InputDevice remote;

    /** Every screen started so far, in order. */
    public final List<Class<? extends Activity>> started = new ArrayList<>();

    public ProgramHost() throws IOException {
        BackendServer.start();
        // A TV is driven by a remote: its windows are not in touch mode, so views take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Frames run as the clock advances (settle), not ahead of it while an animation runs.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * A TV's framework setting (robolectric.properties names this shadow): config_defaultInTouchMode
     * is false, so a view not yet in a window is not in touch mode either and takes a requestFocus.
     */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        @RealObject
        private Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            return id != com.android.internal.R.bool.config_defaultInTouchMode
                    && Reflector.reflector(Direct.class, real).getBoolean(id);
        }

        @ForType(Resources.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            boolean getBoolean(int id);
        }
    }

    /**
     * The settings that point the players at the game servers' stand-ins: the cyber player's game
     * server (cyber_gds_url, the stream stand-in) and the second SDK's access key pair, a server-given
     * setting that nothing here writes (without it a cloud-type-1 game starts no session); so are the
     * cyber SDK's server (cyber_server_url: its edge list for the network test) and check_module
     * (without it the settings screen hides 性能测试).
     */
    public static void pointPlayersAtStandIns() throws IOException {
        RuntimeEnvironment.getApplication().getSharedPreferences("egame_config", Context.MODE_PRIVATE).edit()
                .putString("cyber_gds_url", "http://" + gameserver.GameServerStandIn.start())
                .putString("light_access_key", "standin-access-key")
                .putString("light_access_key_secret", "standin-secret")
                .putString("cyber_server_url", "http://cyber-sdk.example")
                .putString("check_module", "[\"network\"]").commit();
    }

    /** Starts the activity that the manifest marks MAIN/LAUNCHER. */
    public Activity startLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo launcher = found.get(0);
        intent.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        return start(intent);
    }

    /** Starts an activity by class name, as the system would from an explicit intent. */
    public Activity start(String className) {
        return start(new Intent().setClassName(RuntimeEnvironment.getApplication(), className));
    }

    private Activity start(Intent intent) {
        int asked = BackendServer.REQUESTS.size();
        launch(intent, false);
        settle(3000);
        settleAnswers(asked);
        return foreground();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, boolean withResult) {
        try {
            ComponentName component = intent.getComponent() != null ? intent.getComponent()
                    : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> top = stack.peek();
            if (top != null) {
                top.pause();
            }
            System.out.println("started: " + cls.getName());
            started.add(cls);
            forResult.push(withResult);
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            if (top != null) {
                top.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity for " + intent, e);
        }
    }

    /** Runs the main looper for about the given time, following started and finished screens. */
    public void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // The same start, as recorded with its request code (-1: no result asked for).
                ShadowActivity.IntentForResult asked = stack.isEmpty() ? null
                        : shadowOf(stack.peek().get()).getNextStartedActivityForResult();
                launch(next, asked != null && asked.requestCode >= 0);
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                boolean withResult = forResult.pop();
                if (!stack.isEmpty()) {
                    // As the system does: the screen below gets the result before it resumes.
                    stack.peek().restart();
                    if (withResult) {
                        shadowOf(stack.peek().get()).receiveResult(done.getIntent(),
                                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    stack.peek().resume();
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Presses remote keys by name (DPAD_UP, DPAD_CENTER or OK, BACK, ...) on the foreground screen or its dialog. */
    public void press(String... keys) {
        for (String key : keys) {
            String name = key.trim().toUpperCase();
            if (name.isEmpty()) {
                continue;
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + (name.equals("OK") ? "DPAD_CENTER" : name));
            Activity activity = foreground();
            if (activity == null) {
                return;
            }
            Dialog dialog = dialog();
            int asked = BackendServer.REQUESTS.size();
            showFocus(activity);
            boolean handled = dialog != null ? dialog.dispatchKeyEvent(remoteKey(KeyEvent.ACTION_DOWN, code))
                    : activity.dispatchKeyEvent(remoteKey(KeyEvent.ACTION_DOWN, code));
            showFocus(activity);
            if (dialog != null) {
                dialog.dispatchKeyEvent(remoteKey(KeyEvent.ACTION_UP, code));
            } else {
                activity.dispatchKeyEvent(remoteKey(KeyEvent.ACTION_UP, code));
            }
            if (!handled) {
                moveFocus((dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView(), code);
            }
            settle(500);
            settleAnswers(asked);
        }
    }

    /**
     * As a user waits for the screen: while the stand-in gets requests after a start or a key (the
     * first one at index asked), their answers, which come on other threads in real time, land before the
     * next key. Ends when no request came in two steps, each waiting for the answers in real time.
     */
    private void settleAnswers(int asked) {
        for (int quiet = 0, step = 0; BackendServer.REQUESTS.size() > asked && quiet < 2 && step < 50; step++) {
            int seen = BackendServer.REQUESTS.size();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle(100);
            quiet = BackendServer.REQUESTS.size() == seen ? quiet + 1 : 0;
        }
    }

    /**
     * Robolectric's Activity.getCurrentFocus answers a view of its own (none unless set); the
     * system's answers the view that has the focus in the screen's window.
     */
    private static void showFocus(Activity activity) {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
    }

    /** A key as the system reports it from the remote, with its input device. */
    private KeyEvent remoteKey(int action, int code) {
        if (remote == null) {
            remote = ShadowInputDevice.makeInputDeviceNamed("remote");
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(remote);
        }
        KeyEvent event = new KeyEvent(0, 0, action, code, 0, 0, remote.getId(), 0);
        shadowOf(event).setDevice(remote);
        return event;
    }

    /** The system's part of an unhandled arrow key: focus moves to the next view that way. */
    private static void moveFocus(View decor, int code) {
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (direction == 0) {
            return;
        }
        View focused = decor.findFocus();
        if (focused == null) {
            decor.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        } else {
            // No view that way: the screen's views get a last chance at the move.
            decor.dispatchUnhandledMove(focused, direction);
        }
    }

    public Activity foreground() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The dialog the foreground screen shows on top of itself, if any. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && context != foreground()) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == foreground() ? dialog : null;
    }

    /** The texts shown on the foreground screen, in view order, then those of its dialog. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        Activity activity = foreground();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), texts);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the foreground screen into a PNG file of the display's size, as the TV's compositor shows
     * it: over the screens below while its window is translucent (a one-pixel pay window), with its
     * dialog on top. A device draws every frame; here the screen is drawn
     * once, half a second is let pass and it is drawn again, so that a drawable that starts at its
     * first draw (an image's cross-fade from its loading picture) shows as a person sees it.
     */
    public File screenshot(File file) throws IOException {
        Deque<View> windows = new ArrayDeque<>();
        for (ActivityController<? extends Activity> screen : stack) {
            windows.push(screen.get().getWindow().getDecorView());
            TypedArray theme = screen.get().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
            boolean translucent = theme.getBoolean(0, false);
            theme.recycle();
            if (!translucent) {
                break;
            }
        }
        DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 2; frame++) {
            if (frame > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            Canvas canvas = new Canvas(bitmap);
            for (View decor : windows) {
                decor.draw(canvas);
            }
            Dialog dialog = dialog();
            if (dialog != null) {
                View top = dialog.getWindow().getDecorView();
                canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
