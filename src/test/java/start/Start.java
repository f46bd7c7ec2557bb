/*
 * Runs the app interactively. main hands this class to JUnit so that Robolectric builds the
 * Android environment. The one test is a loop over standard input. Each line becomes a remote key
 * press, a phone's QR sign-in through the page's tv bridge, or typed text. A settle and a numbered
 * report of the screen follow each line. The loop ends when input runs out or the app has no
 * activities left.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

import org.json.JSONObject;

import testsupport.AppDriver;
import testsupport.WebPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * The app's start on this machine: starts the API server stand-in, points the app at it (its
 * override-host setting) and runs the app in Robolectric from its launcher, on a TV screen. It then
 * reads remote keys from standard input (up, down, left, right, enter, back, "sign in NAME" on the QR
 * sign-in page, or a line of text for the focused field) and after each prints the front activity and the focused view and writes a PNG
 * of the screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * enter maps to DPAD_CENTER, the remote's select key, rather than KEYCODE_ENTER.
     */
    private static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP,
            "down", KeyEvent.KEYCODE_DPAD_DOWN, "left", KeyEvent.KEYCODE_DPAD_LEFT,
            "right", KeyEvent.KEYCODE_DPAD_RIGHT, "enter", KeyEvent.KEYCODE_DPAD_CENTER,
            "back", KeyEvent.KEYCODE_BACK);

    private final AppDriver app = new AppDriver();
    /**
     * Counts reports, numbering the screenshots from 001.png (the start report) upward.
     */
    private int step;

    public static void main(String[] args) {
        // Makes Robolectric instrument the Android jars itself instead of using its
        // preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit code is 0 only when the test passed; failures print their traces to standard
        // error first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver.pointAtServer();
        // Three seconds of clock let the launcher activity and whatever it starts come up before
        // the first report.
        app.start(AppDriver.launcher()).settle(3000);
        report("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The stack is checked before reading, so the loop stops as soon as the app closes without
        // waiting for more input.
        for (String line; !app.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // Lines are trimmed and matched case-insensitively, so "Up " and "up" press the same
            // key.
            Integer key = KEYS.get(line.toLowerCase());
            if (key != null) {
                app.press(key);
            } else if (line.startsWith("sign in ")) {
                // The QR sign-in page, once a phone has scanned it: a new user, handed to the app.
                ApiServer.User user = ApiServer.createUser(line.substring(8));
                // The page's tv.login gets its data as a JSON string holding mid, token and an
                // empty pw.
                new WebPage(app.front()).call("tv", "login", new JSONObject().put("data", new JSONObject()
                        .put("mid", user.uid).put("token", user.token).put("pw", "").toString()));
            } else if (app.focus() instanceof EditText) {
                ((EditText) app.focus()).append(line);
            }
            // Less than the home's 2 s, so that back twice can leave the app.
            app.settle(1500);
            report(line);
        }
    }

    private void report(String input) throws Exception {
        step++;
        if (app.isEmpty()) {
            System.out.println("[" + step + "] " + input + " -> the app has closed");
            return;
        }
        Activity activity = app.front();
        View focus = app.focus();
        // For example, TextView openVip "..." for a text view with an id, or none when nothing has
        // focus.
        String focusText = focus == null ? "none" : focus.getClass().getSimpleName()
                + (focus.getId() != View.NO_ID ? " " + activity.getResources().getResourceEntryName(focus.getId()) : "")
                + (focus instanceof TextView ? " \"" + ((TextView) focus).getText() + "\"" : "");
        File png = new File("target/screens", String.format("%03d.png", step));
        png.getParentFile().mkdirs();
        View root = activity.getWindow().getDecorView();
        // The sizes are at least 1, so a window that has not been laid out still gets a bitmap
        // instead of a zero-size one.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View top = app.top();
        if (top != root) {
            // A dialog is drawn centred over the activity. For example, a 1920×1080 screen (960dp
            // at xhdpi) with an 800×600 dialog shifts the canvas by (560, 240).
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
