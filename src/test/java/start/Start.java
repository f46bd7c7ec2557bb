package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * The app's start on this machine: starts the API server stand-in, points the app at it (its
 * override-host setting) and runs the app in Robolectric from its launcher, on a TV screen. It then
 * reads remote keys from standard input (up, down, left, right, enter, back, or a line of text for
 * the focused field) and after each prints the front activity and the focused view and writes a PNG
 * of the screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP,
            "down", KeyEvent.KEYCODE_DPAD_DOWN, "left", KeyEvent.KEYCODE_DPAD_LEFT,
            "right", KeyEvent.KEYCODE_DPAD_RIGHT, "enter", KeyEvent.KEYCODE_DPAD_CENTER,
            "back", KeyEvent.KEYCODE_BACK);

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int step;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("host_manager", Context.MODE_PRIVATE).edit()
                .putString("override_host", ApiServer.shared()).commit();
        Intent launch = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        open(launch);
        settle();
        report("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            Integer key = KEYS.get(line.toLowerCase());
            if (key != null) {
                press(key);
            } else {
                View focus = front().getCurrentFocus();
                if (focus instanceof EditText) {
                    ((EditText) focus).append(line);
                }
            }
            settle();
            report(line);
        }
    }

    private Activity front() {
        return stack.peek().get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().windowFocusChanged(false).pause().stop();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
    }

    /** The root view of the top window: a showing dialog's, else the front activity's. */
    private View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : front().getWindow().getDecorView();
    }

    /** Sends the key through the top window's input queue, so D-pad keys also move the focus. */
    private void press(int code) {
        View root = top();
        if (!root.hasWindowFocus()) {
            root.getViewRootImpl().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Runs the main looper's clock and the network for 3 s, following activity starts and finishes. */
    private void settle() throws Exception {
        for (int i = 0; i < 60 && !stack.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    open(next);
                }
            }
            while (!stack.isEmpty() && front().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().start().resume().windowFocusChanged(true);
                }
            }
        }
    }

    private void report(String input) throws Exception {
        step++;
        if (stack.isEmpty()) {
            System.out.println("[" + step + "] " + input + " -> the app has closed");
            return;
        }
        Activity activity = front();
        View focus = top().findFocus();
        String focusText = focus == null ? "none" : focus.getClass().getSimpleName()
                + (focus.getId() != View.NO_ID ? " " + activity.getResources().getResourceEntryName(focus.getId()) : "")
                + (focus instanceof TextView ? " \"" + ((TextView) focus).getText() + "\"" : "");
        File png = new File("target/screens", String.format("%03d.png", step));
        png.getParentFile().mkdirs();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + step + "] " + input + " -> " + activity.getClass().getName() + "  focus: "
                + focusText + "  screen: " + png.getPath());
    }
}
