package com.alvevel.reading.startup.second

import android.app.Application
import com.alvevel.reading.startup.core.ModuleInitTask
import com.obvalia.utils.env.AppEnv
import foundation.core.app.instances.AppInstances
import framework.account.cache.AccountCache

class AccountInitTask : ModuleInitTask {

    override fun getStage(): Int = 4

    override fun getPriority(): Int = 3

    override fun initialize(application: Application) {
        // Saves user id, app type and token; getAccount is called separately for the id and the
        // token.
        AccountCache.getInstance().save(
            AppInstances.getAccount().userId,
            AppEnv.getAppType(),
            AppInstances.getAccount().getToken()
        )
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = true

    override fun isLazy(): Boolean = false
}
