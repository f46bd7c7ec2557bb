/*
 * Startup task that loads and initialises two app classes by name with Class.forName, so their
 * static set-up is done before first use. A ClassNotFoundException is only printed, and it also
 * skips the second class when the first is missing.
 */
package com.alvevel.reading.startup.high

import android.app.Application
import com.alvevel.reading.startup.api.ModuleInitTask

class PreloadClassTask : ModuleInitTask {
    override val priority: Int
        get() = 1
    override val isMainProcess: Boolean
        get() = false
    override val isAsync: Boolean
        get() = false

    override val scope: Int
        get() = 3

    override fun onCreate(application: Application) {
        try {
            Class.forName("com.alvevel.reading.app.SplashActivity")
            Class.forName("com.alvevel.reading.app.home.ui.LottieNameView")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onAfterCreate(application: Application) {
    }
}
