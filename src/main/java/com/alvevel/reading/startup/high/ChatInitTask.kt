package com.alvevel.reading.startup.high

import android.app.Application
import com.alvevel.business.util.switcher.SwitchManager
import com.alvevel.reading.config.ReadingSwitches
import com.alvevel.reading.startup.api.ModuleInitTask
import framework.common.app.instance.AppInstances
import framework.module.chat.ChatModule

/**
 * Synchronous task with isMainProcess false, unlike AppCoreTask, at priority 2.
 */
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
        // The switch set is installed first, so it is already in place when ChatModule.init runs.
        SwitchManager.getInstance().setSwitch(ReadingSwitches.create())
        ChatModule.getInstance().init(application, AppInstances.getChatConfig())

    }
    override fun onAfterCreate(application: Application) {
    }
}
