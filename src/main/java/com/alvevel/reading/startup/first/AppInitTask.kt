package com.alvevel.reading.startup.first

import android.app.Application
import com.alvevel.reading.app.AppInitializer
import com.alvevel.reading.startup.core.ModuleInitTask

class AppInitTask : ModuleInitTask {

    override fun getStage(): Int = 2

    override fun getPriority(): Int = 3

    override fun initialize(application: Application) {
        // The initializer is local, so once start returns this task keeps no reference to it.
        val initializer = AppInitializer()
        initializer.start()
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = false

    override fun isLazy(): Boolean = false
}
