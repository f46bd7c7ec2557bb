/*
 * The contract a start-up step implements. SafeModeLauncher reads the four properties to place,
 * filter and thread the step, then calls onCreate and onAfterCreate with the Application.
 */
package com.alvevel.reading.startup.api

import android.app.Application

/**
 * A start-up step run by SafeModeLauncher: scopes run in ascending order, within a scope the
 * higher priority first; every onCreate of a scope runs before its onAfterCreate calls.
 */
interface ModuleInitTask {
    val priority: Int
    /** Runs only in the app's main process. */
    val isMainProcess: Boolean
    /** Runs on the start-up pool instead of the calling thread. */
    val isAsync: Boolean
    val scope: Int

    fun onCreate(application: Application)

    fun onAfterCreate(application: Application)
}
