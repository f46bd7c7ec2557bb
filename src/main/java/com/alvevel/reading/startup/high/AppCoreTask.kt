package com.alvevel.reading.startup.high

import android.app.Application
import app.bootstrap.AppController
import app.router.RouterSetup
import com.alvevel.reading.app.router.AppInitializer
import com.alvevel.reading.startup.api.ModuleInitTask

/**
 * Synchronous task flagged for the main process, at priority 1 in scope 3.
 */
class AppCoreTask: ModuleInitTask {

    override val priority: Int
        get() = 1
    override val isMainProcess: Boolean
        get() = true
    override val isAsync: Boolean
        get() = false
    override val scope: Int
        get() = 3

    override fun onCreate(application: Application) {
        // The router (ARouter) is initialised before AppInitializer within this one synchronous call.
        RouterSetup.init(application)
        AppInitializer.initAll()
        // Then the route modules, as the legacy "InitModuleHelper" task does.
        AppController.getInstance().registerRouteModules()
    }

    override fun onAfterCreate(application: Application) {
    }
}
