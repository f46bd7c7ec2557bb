/*
 * Startup task that gives ActivityResultHub a new AppComponentProvider and registers the
 * AppController singleton as a subscriber on the default greenrobot EventBus.
 */
package com.alvevel.reading.startup.low

import android.app.Application
import com.alvevel.reading.startup.api.ModuleInitTask
import app.bootstrap.AppComponentProvider
import app.bootstrap.AppController
import app.ui.base.ActivityResultHub
import de.greenrobot.event.EventBus

class EventBusInitTask : ModuleInitTask {
    override val priority: Int
        get() = 1
    override val isMainProcess: Boolean
        get() = false
    override val isAsync: Boolean
        get() = false
    override val scope: Int
        get() = 1

    /**
     * Calling this twice in one process would make the second register throw, since greenrobot
     * EventBus rejects a subscriber that is already registered.
     */
    override fun onCreate(application: Application) {
        ActivityResultHub.setServices(AppComponentProvider())
        // The application hears the app's events (a guest's auth failure), as in the legacy start.
        EventBus.getDefault().register(AppController.getInstance())
    }

    override fun onAfterCreate(application: Application) {
    }

}
