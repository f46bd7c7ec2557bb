/*
 * Startup task whose onCreate registers the AlwaysFalseSwitch singleton with SwitchCenter and then
 * calls ModuleInitializer.init with the application and the module config AppInstances returns at
 * that moment. Both isMainProcess and isAsync are false, priority is 2 and scope 3, and
 * onAfterCreate is empty.
 */
package com.alvevel.reading.startup.high

import android.app.Application
import app.bootstrap.AppInstances
import app.common.ModuleInitializer
import com.alvevel.business.util.switches.SwitchCenter
import com.alvevel.reading.dialog.AlwaysFalseSwitch
import com.alvevel.reading.startup.api.ModuleInitTask

class ChatInitTask: ModuleInitTask {
    override val priority: Int
        get() = 2
    override val scope: Int
        get() = 3
    override val isMainProcess: Boolean
        get() = false
    override val isAsync: Boolean
        get() = false
    override fun onCreate(application: Application) {
        // The switch is installed first, so it is already in place when the modules init.
        SwitchCenter.getInstance().register(AlwaysFalseSwitch.getInstance())
        ModuleInitializer.getInstance().init(application, AppInstances.getModuleConfig())

    }
    override fun onAfterCreate(application: Application) {
    }
}
