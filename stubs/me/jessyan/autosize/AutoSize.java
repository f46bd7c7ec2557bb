// AndroidAutoSize stand-in (me.jessyan.autosize, not on Maven Central): adapts every activity as it
// is created (listener before, strategy, listener after) so that the design width fills the screen.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.utils.LogUtils;

public final class AutoSize {
    private AutoSize() {
    }

    /** Reads the config and adapts each activity of this application created from then on. */
    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init(context);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        AutoSizeConfig config = AutoSizeConfig.getInstance();
                        if (config.onAdaptListener != null) {
                            config.onAdaptListener.onAdaptBefore(activity, activity);
                        }
                        config.autoAdaptStrategy.applyAdapt(activity, activity);
                        if (config.onAdaptListener != null) {
                            config.onAdaptListener.onAdaptAfter(activity, activity);
                        }
                    }

                    // This stub adapts only on creation, while AndroidAutoSize also applies the
                    // strategy again each time an activity starts.
                    @Override public void onActivityStarted(Activity activity) { }
                    @Override public void onActivityResumed(Activity activity) { }
                    @Override public void onActivityPaused(Activity activity) { }
                    @Override public void onActivityStopped(Activity activity) { }
                    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
                    @Override public void onActivityDestroyed(Activity activity) { }
                });
    }

    /**
     * The default strategy: density = screen width / design width in dp (text scale kept), densityDpi
     * = density * 160, on the activity's display metrics. Skipped while the screen width is 0.
     */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getScreenWidth() <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = (float) config.getScreenWidth() / config.getDesignWidthInDp();
        metrics.scaledDensity = metrics.scaledDensity / metrics.density * density;
        // Only the activity's metrics change here, while AndroidAutoSize also writes the same
        // values into the application's display metrics.
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        LogUtils.d(activity.getClass().getName() + " density " + density);
    }
}
