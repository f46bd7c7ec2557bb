/*
 * An AutoSize adapt strategy that converts the global density for each adapted activity and skips
 * the conversion while the shared static flag is set.
 */
package com.alvevel.reading.app.autosize;

import android.app.Activity;

import me.jessyan.autosize.AutoAdaptStrategy;
import me.jessyan.autosize.AutoSize;

/**
 * Adapts the density to the design width, unless the adapt listener found no screen size, in
 * which case the system density stays.
 */
public class AdaptStrategy implements AutoAdaptStrategy {
    public static boolean screenSizeUnknown;

    @Override
    public void applyAdapt(Object target, Activity activity) {
        // The target argument plays no part, so every activity follows the same static flag read
        // at the moment of the call.
        if (!screenSizeUnknown) {
            AutoSize.autoConvertDensityOfGlobal(activity);
        }
    }
}
