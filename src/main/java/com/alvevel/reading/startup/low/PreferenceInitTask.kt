package com.alvevel.reading.startup.low

import android.app.Application
import com.alvevel.reading.startup.api.ModuleInitTask
import toolkit.data.config.ConfigCenter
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
        ConfigCenter.init()
    }

    /**
     * Runs after onCreate, so ConfigCenter.init always precedes setup.
     */
    override fun onAfterCreate(application: Application) {
        // The base URL comes from buildFullUrl with an empty path.
        ConfigCenter.setup(application, ApiHelper.buildFullUrl(""))
        // Debug is turned off after setup.
        ConfigCenter.setDebugEnabled(false)
    }

}
