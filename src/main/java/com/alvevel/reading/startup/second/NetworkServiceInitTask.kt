/*
 * Starts the NetworkMonitor singleton with the application during initialize; among these stage-4
 * tasks it has the lowest priority value, 1, and it reports itself as blocking.
 */
package com.alvevel.reading.startup.second

import android.app.Application
import com.alvevel.reading.startup.core.ModuleInitTask
import com.obvalia.network.NetworkMonitor

class NetworkServiceInitTask : ModuleInitTask {

    override fun getStage(): Int = 4

    override fun getPriority(): Int = 1

    override fun initialize(application: Application) {
        NetworkMonitor.getInstance().init(application)
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = true

    override fun isLazy(): Boolean = false
}
