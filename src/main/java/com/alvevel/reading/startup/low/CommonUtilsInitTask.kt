/*
 * Startup task whose onCreate sets up shared utilities in order: the log level, the AppContext
 * holder, toasts, then the activity lifecycle manager. Its flags are priority 1 and scope 1, with
 * isMainProcess and isAsync false, and onAfterCreate is empty.
 */
package com.alvevel.reading.startup.low

import android.app.Application
import android.util.Log
import com.alvevel.reading.startup.api.ModuleInitTask
import com.obvalia.utils.AppContext
import com.obvalia.utils.log.LogConfig
import com.obvalia.utils.toast.ToastUtil
import app.ui.base.AppLifeManager

class CommonUtilsInitTask : ModuleInitTask {
    override val priority: Int
        get() = 1
    override val isMainProcess: Boolean
        get() = false
    override val isAsync: Boolean
        get() = false
    override val scope: Int
        get() = 1

    override fun onCreate(application: Application) {
        LogConfig.level = Log.INFO
        // The application reaches AppContext before the toast and lifecycle set-up that follow.
        AppContext.init(application)
        // As the legacy start's tasks do: toasts on, and the activities tracked for the front one.
        ToastUtil.init(application)
        ToastUtil.setEnabled(true)
        AppLifeManager.INSTANCE.init(application)
    }

    override fun onAfterCreate(application: Application) {
    }

}
