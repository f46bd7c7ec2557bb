/*
 * Startup task that passes the application to AnalyticsContext.init in onCreate; it sets
 * isMainProcess and isAsync true, priority 2 and scope 3, and onAfterCreate does nothing.
 */
package com.alvevel.reading.startup.high

import android.app.Application
import com.alvevel.reading.startup.api.ModuleInitTask
import app.analytics.AnalyticsContext

class AnalyticsInitTask: ModuleInitTask {
    override val priority: Int
        get() = 2
    override val isMainProcess: Boolean
        get() = true
    override val isAsync: Boolean
        get() = true
    override val scope: Int
        get() = 3
    override fun onCreate(application: Application) {
        AnalyticsContext.init(application)
    }
    override fun onAfterCreate(application: Application) {
    }
}
