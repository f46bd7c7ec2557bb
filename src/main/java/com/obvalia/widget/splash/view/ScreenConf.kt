/*
 * Picks the screen kind: phone unless the density utility reports a pad, then landscape or
 * portrait from the current configuration's orientation.
 */
package com.obvalia.widget.splash.view

import android.content.Context
import android.content.res.Configuration
import com.obvalia.utils.DensityUtils

fun getScreenConf(context: Context): ScreenType {
    return if (DensityUtils.isPad(context)) {
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenType.FOR_PAD_LANDSPACE
        } else {
            ScreenType.FOR_PAD
        }
    } else {
        ScreenType.FOR_PHONE
    }
}
