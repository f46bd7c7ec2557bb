/*
 * Startup task whose initialize creates a DialogRouteRegistrar and calls its onChanged() once,
 * keeping no reference to it afterwards; it reports stage 2, priority 3, non-blocking, non-lazy,
 * and afterInit does nothing.
 */
package com.alvevel.reading.startup.first

import android.app.Application
import com.alvevel.reading.dialog.DialogRouteRegistrar
import com.alvevel.reading.startup.core.ModuleInitTask

class NetworkInitTask : ModuleInitTask {

    override fun getStage(): Int = 2

    override fun getPriority(): Int = 3

    override fun initialize(application: Application) {
        initFrameworkService()
    }

    private fun initFrameworkService() {
        DialogRouteRegistrar().onChanged()
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = false

    override fun isLazy(): Boolean = false
}
