/*
 * Startup task that links login to crash reporting: onCreate adds StatusListener to the account's
 * login listeners, then fetches the user profile and refreshes the settings manager. The listener
 * sets the Bugly crash user id on each successful login.
 */
package com.alvevel.reading.startup.high

import android.app.Application
import app.account.LoginManager
import app.bootstrap.AppInstances
import com.alvevel.reading.profile.user.UserProfileManager
import com.alvevel.reading.startup.api.ModuleInitTask
import com.tencent.bugly.crashreport.CrashReport

class UserCrashTask : ModuleInitTask {
    override val priority: Int
        get() = 2

    override fun onCreate(application: Application) {
        AppInstances.getAccount().addLoginListener(StatusListener)
        UserProfileManager.getInstance().fetchProfile()
        AppInstances.getSettingsManager().refresh()
    }

    override fun onAfterCreate(application: Application) {
    }

    override val isMainProcess: Boolean
        get() = false
    override val isAsync: Boolean
        get() = true
    override val scope: Int
        get() = 3
    /**
    * 用户登录登录状态监听
    */
    internal object StatusListener : LoginManager.LoginCallback {
        override fun onResult(loggedIn: Boolean, reason: String?) {
            if (loggedIn) {
                // The id is read from the account at callback time and written as decimal text; a
                // failed login leaves the crash user id unchanged.
                CrashReport.setUserId(java.lang.Long.toString(AppInstances.getAccount().getUserId()))
            }
        }
    }
}
