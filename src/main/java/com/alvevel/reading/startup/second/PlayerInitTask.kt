/*
 * Calls VideoCache.init with the application during initialize; the task reports stage 4, priority
 * 2, non-blocking and non-lazy, and its afterInit does nothing.
 */
package com.alvevel.reading.startup.second

import android.app.Application
import cn.cydevex.player.VideoCache
import com.alvevel.reading.startup.core.ModuleInitTask

class PlayerInitTask : ModuleInitTask {

    override fun getStage(): Int = 4

    override fun getPriority(): Int = 2

    override fun initialize(application: Application) {
        VideoCache.init(application)
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = false

    override fun isLazy(): Boolean = false
}
