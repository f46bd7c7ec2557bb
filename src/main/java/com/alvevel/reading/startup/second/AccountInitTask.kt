package com.alvevel.reading.startup.second

import android.app.Application
import com.alvevel.reading.startup.core.ModuleInitTask

class AccountInitTask : ModuleInitTask {

    override fun getStage(): Int = 4

    override fun getPriority(): Int = 3

    override fun initialize(application: Application) {
        // Nothing to save: the account keeps its user id and token itself.
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = true

    override fun isLazy(): Boolean = false
}
