package com.alvevel.reading.startup.low

import android.app.Application
import com.alvevel.business.util.EnvUtil
import com.alvevel.reading.startup.api.ModuleInitTask
import com.obvalia.network.NetworkSettings
import app.share.ApiHelper
import toolkit.shared.api.net.DomainConfig

class NetworkInitTask : ModuleInitTask {
    /**
     * Priority 3, unlike the other low tasks at 1.
     */
    override val priority: Int
        get() = 3
    override val isMainProcess: Boolean
        get() = true
    override val isAsync: Boolean
        get() = false
    override val scope: Int
        get() = 1

    override fun onCreate(application: Application) {
        NetworkSettings.init(application, true)

        ApiHelper.initNetwork()
    }
    override fun onAfterCreate(application: Application) {
        // The environment is switched before the domains are set and ApiHelper.init runs.
        EnvUtil.switchEnv(application)

        // The setters chain on the same DomainConfig, which is complete before being passed on.
        val domainConfig = DomainConfig()
        domainConfig.setServerDomain("main.example")
            .setBackupDomain("fallback.example")
            .setLogServer("logs.example")
            .setTestDomain("staging.example")

        // Runs in onAfterCreate, after ApiHelper.initNetwork in onCreate.
        ApiHelper.init(application, domainConfig)
    }
}
