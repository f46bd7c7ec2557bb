/*
 * Startup task that calls AppInitializer.initAll() from initialize and leaves afterInit empty; it
 * reports stage 2, priority 3, and false for both isBlocking and isLazy.
 */
package com.alvevel.reading.startup.first

import android.app.Application
import com.alvevel.reading.app.router.AppInitializer
import com.alvevel.reading.startup.core.ModuleInitTask

class AppInitTask : ModuleInitTask {

    override fun getStage(): Int = 2

    override fun getPriority(): Int = 3

    override fun initialize(application: Application) {
        AppInitializer.initAll()
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = false

    override fun isLazy(): Boolean = false
}
