/*
 * Owns the one sorted list of start-up tasks, built once by init from newer tasks and from older
 * StageTask ones wrapped by adapt. start runs scopes 1 and 2 at once, and scopes 3 and 4 only when
 * the app controller reports it is ready; otherwise onPrivacyAgreed enables networking and runs
 * them later. privacyStagesStarted keeps scopes 3 and 4 to one run per start, whichever path
 * reaches them first. init must come before start, since runScopes only walks the list that init
 * filled.
 */
package com.alvevel.reading.startup.safemode

import android.app.Application
import android.os.Build
import app.bootstrap.AppController
import app.share.ApiHelper
import com.alvevel.reading.startup.api.ModuleInitTask
import com.alvevel.reading.startup.first.AppInitTask
import com.alvevel.reading.startup.first.StatisticsInitTask
import com.alvevel.reading.startup.first.WebViewInitTask
import com.alvevel.reading.startup.high.AnalyticsInitTask
import com.alvevel.reading.startup.high.AppCoreTask
import com.alvevel.reading.startup.high.ChatInitTask
import com.alvevel.reading.startup.high.PreloadClassTask
import com.alvevel.reading.startup.high.PushInitTask
import com.alvevel.reading.startup.high.SplashInitTask
import com.alvevel.reading.startup.high.UserCrashTask
import com.alvevel.reading.startup.high.X5InitTask
import com.alvevel.reading.startup.low.CommonUtilsInitTask
import com.alvevel.reading.startup.low.EventBusInitTask
import com.alvevel.reading.startup.low.PreferenceInitTask
import com.alvevel.reading.startup.second.AccountInitTask
import com.alvevel.reading.startup.second.ActionRouterInitTask
import com.alvevel.reading.startup.second.ImageLoaderInitTask
import com.alvevel.reading.startup.second.NetworkServiceInitTask
import com.alvevel.reading.startup.second.PlaceholderInitTask
import com.alvevel.reading.startup.second.PlayerInitTask
import com.obvalia.network.NetworkExecutor
import com.obvalia.network.NetworkSettings
import com.obvalia.utils.LogUtil
import com.alvevel.reading.startup.core.ModuleInitTask as StageTask
import com.alvevel.reading.startup.first.NetworkInitTask as RouteInitTask
import com.alvevel.reading.startup.low.NetworkInitTask as LowNetworkInitTask

/**
 * The v2 launcher: runs the start-up tasks by scope (stage) and priority. Scopes 1 and 2 only set
 * up local state and run at start; scopes 3 and 4 wait until privacy is agreed. Synchronous tasks
 * run on the calling thread, asynchronous ones on the network pool; a failing task is logged and
 * the others go on.
 */
object SafeModeLauncher {
    /**
     * Kept sorted by scope ascending and priority descending; filled only by init and never
     * cleared.
     */
    private val tasks = ArrayList<ModuleInitTask>()
    private var privacyStagesStarted = false

    fun init() {
        // A second init call returns here, so tasks are never added twice.
        if (tasks.isNotEmpty()) {
            return
        }
        tasks.addAll(listOf(CommonUtilsInitTask(), EventBusInitTask(), LowNetworkInitTask(), PreferenceInitTask(),
            AnalyticsInitTask(), AppCoreTask(), ChatInitTask(), PreloadClassTask(), PushInitTask(), SplashInitTask(),
            UserCrashTask(), X5InitTask()))
        listOf(AppInitTask(), RouteInitTask(), StatisticsInitTask(), WebViewInitTask(), AccountInitTask(),
            ActionRouterInitTask(), ImageLoaderInitTask(), NetworkServiceInitTask(), PlaceholderInitTask(),
            PlayerInitTask()).forEach { tasks.add(adapt(it)) }
        // Negating priority puts higher priorities first within a scope, so priorities 5 and 10 in
        // scope 2 run 10 then 5; the sort is stable, so equal keys keep their list order.
        tasks.sortWith(compareBy({ it.scope }, { -it.priority }))
    }

    /** Runs once per start of the app; the privacy stages then wait for this start's consent. */
    fun start() {
        // Reset so each start waits again for readiness or consent before scopes 3 and 4.
        privacyStagesStarted = false
        runScopes(1, 2)
        if (AppController.getInstance().isReadyToInit()) {
            runPrivacyScopes()
        }
    }

    fun onPrivacyAgreed() {
        // Networking is enabled and set up before the privacy scopes run, so tasks in scopes 3 and
        // 4 already have it.
        NetworkSettings.setNetworkEnabled(AppController.getInstance(), true)
        ApiHelper.initNetwork()
        runPrivacyScopes()
    }

    private fun runPrivacyScopes() {
        // Stops scopes 3 and 4 from running twice when both start and onPrivacyAgreed reach here.
        if (!privacyStagesStarted) {
            privacyStagesStarted = true
            runScopes(3, 4)
        }
    }

    private fun runScopes(from: Int, to: Int) {
        val app: Application = AppController.getInstance()
        // Application.getProcessName exists only from Android P, so older devices count as the
        // main process, and so does a null name.
        val mainProcess = Build.VERSION.SDK_INT < Build.VERSION_CODES.P || Application.getProcessName().let { it == null || it == app.packageName }
        for (scope in from..to) {
            // Outside the main process only tasks with isMainProcess false run, which always
            // includes the wrapped older tasks.
            val batch = tasks.filter { it.scope == scope && (mainProcess || !it.isMainProcess) }
            for (task in batch) {
                if (task.isAsync) {
                    // An async task runs onCreate then onAfterCreate back to back on the pool, so
                    // it is not ordered against the synchronous tasks or the next scope.
                    NetworkExecutor.getExecutor().submit {
                        safely(task) { task.onCreate(app) }
                        safely(task) { task.onAfterCreate(app) }
                    }
                } else {
                    safely(task) { task.onCreate(app) }
                }
            }
            // Synchronous onAfterCreate calls start only after every synchronous onCreate of this
            // scope has returned, in the same sorted order.
            batch.filter { !it.isAsync }.forEach { task -> safely(task) { task.onAfterCreate(app) } }
        }
    }

    private fun safely(task: ModuleInitTask, step: () -> Unit) {
        // Catching Throwable keeps one failing step from stopping the rest, and onAfterCreate
        // still runs after a failed onCreate because each step is wrapped separately.
        try {
            step()
        } catch (e: Throwable) {
            LogUtil.error("start-up task $task failed: $e")
        }
    }

    /**
     * isMainProcess is fixed at false, so a wrapped task runs in every process; the getters are
     * read again on each access, not copied.
     */
    private fun adapt(task: StageTask): ModuleInitTask = object : ModuleInitTask {
        override val priority: Int
            get() = task.getPriority()
        override val isMainProcess: Boolean
            get() = false
        override val isAsync: Boolean
            get() = !task.isBlocking()
        override val scope: Int
            get() = task.getStage()

        override fun onCreate(application: Application) = task.initialize(application)

        override fun onAfterCreate(application: Application) = task.afterInit(application)

        // Delegates so failure logs name the wrapped task rather than the anonymous wrapper.
        override fun toString(): String = task.toString()
    }
}
