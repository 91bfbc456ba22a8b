/*
 * Runs the app under Robolectric as a single JUnit test: start opens the launcher activity, then
 * repeats a round of advancing the main looper, printing and screenshotting any new screen,
 * granting any new permission request and opening any activity the app started. The fields carry
 * state between rounds: top is the foreground activity, answered the last request already granted,
 * shown the last printed screen and count the screen number. The run ends after 15 rounds in a row
 * with no change and no task waiting on the main looper.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host for the README's start command: Robolectric plays the device. It starts the app the
 * way a launcher does, drives the lifecycle and the main looper, starts what the app asks to
 * start, answers permission prompts with "allow", prints each screen's visible texts and saves a
 * screenshot of it, and stops when the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Screenshots go under the working directory; the mkdirs call in start creates the folder when
     * it is missing.
     */
    private final File screens = new File("target/screens");
    private ActivityController<? extends Activity> top;
    /**
     * Compared by identity, so the same request object, which getLastRequestedPermission keeps
     * returning, is granted only once.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Starts empty; a state always holds a screen name and a bracketed list such as "[]", so the
     * first screen always counts as new.
     */
    private String shown = "";
    /**
     * Numbers the screenshots: with %02d the third screen gets a file name starting 03-, and a
     * hundredth screen gets three digits.
     */
    private int count;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // A device has an Android id; this one gets its own at each start.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        // Null when the app declares no launcher activity, in which case open fails on
        // getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        int quiet = 0;
        // Each round advances the paused main looper by 200 ms of simulated time, running what
        // falls due, then sleeps 200 ms of real time so background threads can post results; 15
        // quiet rounds mean at least 3 s of both with nothing happening.
        while (quiet < 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
            boolean changed = showScreen();
            // The |= operator does not short-circuit, so all three steps run every round even
            // after one of them reports a change.
            changed |= answerPermission();
            changed |= startNext();
            // getNextScheduledTaskTime is zero when nothing is queued; a delayed task still
            // waiting, such as a timer, keeps the loop going.
            boolean pending = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() != 0;
            quiet = changed || pending ? 0 : quiet + 1;
        }
        System.out.println("The app waits for the user: stopped.");
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // The component's class must be an Activity; asSubclass throws otherwise.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The previous activity is paused and stopped like one covered by a new screen, and
        // destroyed only if it called finish; a kept one stays stopped and is never resumed.
        if (top != null) {
            top.pause().stop();
            if (top.get().isFinishing()) {
                top.destroy();
            }
        }
        System.out.println("Starting " + type.getSimpleName());
        // setup drives the new activity through create, start, resume and visible before the next
        // round looks at it.
        top = Robolectric.buildActivity(type, intent).setup();
    }

    private boolean answerPermission() {
        ShadowActivity.PermissionsRequest request = shadowOf(top.get()).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        System.out.println("Permission prompt " + Arrays.toString(request.requestedPermissions) + ": allow");
        // Granting in the shadow application first means permission checks made from the callback
        // already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The result goes straight to the activity with every permission granted, as a user
        // pressing allow would give.
        top.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private boolean startNext() throws ClassNotFoundException {
        Intent next;
        // Drains the queue of started intents; the first one for this app's own package opens and
        // ends the round, leaving any later intents for the next round.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(next);
                return true;
            }
            // The system prompt intent that requestPermissions starts is dropped silently, since
            // answerPermission handles it; every other outside intent is only printed.
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                System.out.println("The app asks the system for: " + next);
            }
        }
        return false;
    }

    private boolean showScreen() throws Exception {
        Activity activity = top.get();
        // A dismissed dialog stays the latest one, so only a dialog still showing counts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        String screen = activity.getClass().getSimpleName();
        if (dialog != null) {
            texts.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
            screen += "-dialog";
        }
        // Screen name plus visible texts form the signature; a screen that redraws without any
        // text change is not printed or saved again.
        String state = screen + texts;
        if (state.equals(shown)) {
            return false;
        }
        shown = state;
        File file = new File(screens, String.format("%02d-%s.png", ++count, screen));
        System.out.println("== Screen " + count + ": " + screen);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects zero sizes, so a decor view not yet laid out still gets a 1 by 1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View box = dialog.getWindow().getDecorView();
            // The dialog is drawn over a half-dark veil (alpha 128 of 255) and centred: a 1080 by
            // 1920 screen and a 960 by 600 dialog give an offset of 60, 660.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
        return true;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden or the view is detached, so
        // hidden subtrees add nothing.
        if (!view.isShown()) {
            return;
        }
        // Any TextView, buttons and edit fields included, gives its text and ends the walk there;
        // ViewGroups are walked depth-first in child order, and other views add nothing.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                texts.add(text.getText().toString());
            } else if (text instanceof EditText && text.getHint() != null) {
                texts.add("(" + text.getHint() + ")");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
