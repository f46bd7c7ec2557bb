// AndroidAutoSize stand-in (me.jessyan.autosize, not on Maven Central): the design width (manifest
// meta-data design_width_in_dp, default 360), the screen size, the listener and the strategy (by
// default AutoSize.autoConvertDensityOfGlobal).
package me.jessyan.autosize;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import me.jessyan.autosize.utils.ScreenUtils;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private int designWidthInDp = 360;
    private int screenWidth;
    private int screenHeight;
    onAdaptListener onAdaptListener;
    AutoAdaptStrategy autoAdaptStrategy = (target, activity) -> AutoSize.autoConvertDensityOfGlobal(activity);

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the design width from the manifest and the screen size from the display. */
    void init(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // If the manifest has no design_width_in_dp, this stub keeps 360, whereas
                // AndroidAutoSize fails with an error asking for that meta-data.
                designWidthInDp = metaData.getInt("design_width_in_dp", designWidthInDp);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // keeps the default design width
        }
        int[] size = ScreenUtils.getScreenSize(context);
        screenWidth = size[0];
        screenHeight = size[1];
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        this.onAdaptListener = onAdaptListener;
        return this;
    }

    public AutoSizeConfig setAutoAdaptStrategy(AutoAdaptStrategy autoAdaptStrategy) {
        this.autoAdaptStrategy = autoAdaptStrategy;
        return this;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }
}
