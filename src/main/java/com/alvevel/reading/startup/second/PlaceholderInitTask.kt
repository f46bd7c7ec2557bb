/*
 * Startup task at stage 4, priority 2, reported as blocking and non-lazy; initialize passes the
 * application to the private setup method, and afterInit is empty.
 */
package com.alvevel.reading.startup.second

import android.app.Application
import com.alvevel.reading.startup.core.ModuleInitTask

class PlaceholderInitTask : ModuleInitTask {

    override fun getStage(): Int = 4

    override fun getPriority(): Int = 2

    override fun initialize(application: Application) {
        setup(application)
    }

    // Intentionally does nothing
    private fun setup(application: Application) {
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = true

    override fun isLazy(): Boolean = false
}
