package com.alvevel.reading.startup.low

import android.app.Application
import com.alvevel.reading.startup.api.ModuleInitTask
import app.log.TkLogger
import app.share.ApiHelper

class PreferenceInitTask : ModuleInitTask {
    override val priority: Int
        get() = 1
    override val isMainProcess: Boolean
        get() = true
    override val isAsync: Boolean
        get() = false
    override val scope: Int
        get() = 1

    override fun onCreate(application: Application) {
    }

    /**
     * Runs after the stage's onCreate calls, so the network task's ApiHelper set-up comes first.
     */
    override fun onAfterCreate(application: Application) {
        // The base URL comes from buildFullUrl with an empty path.
        TkLogger.init(application, ApiHelper.buildFullUrl(""))
        // Debug is turned off after setup.
        TkLogger.setDebug(false)
    }

}
