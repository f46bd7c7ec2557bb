/*
 * Startup task set at stage 4, priority 2, and reported as blocking and non-lazy; both initialize
 * and afterInit leave everything unchanged.
 */
package com.alvevel.reading.startup.second

import android.app.Application
import com.alvevel.reading.startup.core.ModuleInitTask

class ImageLoaderInitTask : ModuleInitTask {

    override fun getStage(): Int = 4

    override fun getPriority(): Int = 2

    override fun initialize(application: Application) {
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = true

    override fun isLazy(): Boolean = false
}
