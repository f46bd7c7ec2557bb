package app.share;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import apiserver.ApiServer;

import com.obvalia.utils.AppContext;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Points the app at the API server stand-in (its override-host setting) and waits for answers.
 */
public final class ServerTestSupport {
    private ServerTestSupport() {
    }

    public static Context pointAtServer() {
        Context app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        app.getSharedPreferences("host_manager", Context.MODE_PRIVATE).edit()
                .putString("override_host", ApiServer.shared()).commit();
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
