/*
 * The older start-up step contract. SafeModeLauncher wraps each one in its adapt function, and
 * every wrapped step is allowed to run in any process.
 */
package com.alvevel.reading.startup.core

import android.app.Application

/**
 * The same start-up step as startup.api.ModuleInitTask in its older shape: stage = scope,
 * blocking = not async, initialize/afterInit = onCreate/onAfterCreate.
 */
interface ModuleInitTask {
    fun getStage(): Int

    fun getPriority(): Int

    fun initialize(application: Application)

    fun afterInit(application: Application)

    fun isBlocking(): Boolean

    fun isLazy(): Boolean
}
