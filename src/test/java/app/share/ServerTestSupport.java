package app.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import apiserver.ApiServer;

import com.alvevel.tv.utils.PrivacyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Points the app at the API server stand-in (its override-host setting) and waits for answers.
 */
public final class ServerTestSupport {
    private ServerTestSupport() {
    }

    /** Also gives the privacy consent the way the consent dialog's Agree does, which turns networking on. */
    public static Context pointAtServer() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("host_manager", Context.MODE_PRIVATE).edit()
                .putString("override_host", ApiServer.shared()).commit();
        PrivacyManager.agreePrivacy(Robolectric.buildActivity(Activity.class).get());
        PrivacyManager.notifyListeners();
        return app;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer in time");
        }
    }
}
