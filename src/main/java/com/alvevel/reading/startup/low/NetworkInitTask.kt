package com.alvevel.reading.startup.low

import android.app.Application
import com.alvevel.business.util.EnvUtil
import com.alvevel.reading.startup.api.ModuleInitTask
import com.obvalia.network.NetworkSettings
import app.bootstrap.AppController
import app.share.ApiHelper
import app.share.ShareData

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
        // Networking stays off until privacy is agreed.
        NetworkSettings.init(application, AppController.getInstance().isReadyToInit())
    }
    override fun onAfterCreate(application: Application) {
        // The environment is switched before the domains are set and ApiHelper.init runs.
        EnvUtil.switchEnv(application)

        // The setters chain on the same ShareData, which is complete before being passed on.
        val domainConfig = ShareData()
        domainConfig.setApiHost("main.example")
            .setBackupHost("fallback.example")
            .setLogHost("logs.example")
            .setAlternateHost("staging.example")

        ApiHelper.init(application, domainConfig)
        // The host lists read the domains, so network init follows ApiHelper.init; before privacy
        // is agreed SafeModeLauncher.onPrivacyAgreed does it.
        if (AppController.getInstance().isReadyToInit()) {
            ApiHelper.initNetwork()
        }
    }
}
