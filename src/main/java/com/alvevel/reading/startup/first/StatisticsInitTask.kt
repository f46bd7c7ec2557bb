/*
 * Startup task that builds a MiniProgramRouter and calls its onChanged() in initialize; it reports
 * stage 2 with priority 2, one below AppInitTask and NetworkInitTask, and is neither blocking nor
 * lazy.
 */
package com.alvevel.reading.startup.first

import android.app.Application
import com.alvevel.reading.link.MiniProgramRouter
import com.alvevel.reading.startup.core.ModuleInitTask

class StatisticsInitTask : ModuleInitTask {

    override fun getStage(): Int = 2

    override fun getPriority(): Int = 2

    override fun initialize(application: Application) {
        MiniProgramRouter().onChanged()
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = false

    override fun isLazy(): Boolean = false
}
