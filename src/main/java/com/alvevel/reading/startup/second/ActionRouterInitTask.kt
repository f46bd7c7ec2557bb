/*
 * Registers a handler for Action.ActionType.kNewUrl with the ActionDispatcher singleton during
 * initialize, so that dispatched new-URL actions open their link in WebViewActivity; the task
 * reports stage 4, priority 4, non-blocking and non-lazy.
 */
package com.alvevel.reading.startup.second

import android.app.Application
import android.content.Context
import android.text.TextUtils
import cn.cydevex.webview.WebViewActivity
import com.alvevel.business.model.im.Action
import com.alvevel.reading.startup.core.ModuleInitTask
import app.route.dispatch.ActionDispatcher
import app.route.dispatch.ActionHandler

class ActionRouterInitTask : ModuleInitTask {

    override fun getStage(): Int = 4

    override fun getPriority(): Int = 4

    override fun initialize(application: Application) {
        registerUrlAction()
    }

    private fun registerUrlAction() {
        ActionDispatcher.getInstance().register(
            Action.ActionType.kNewUrl,
            UrlActionHandler
        )
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = false

    override fun isLazy(): Boolean = false

    /**
     * The handler is a stateless singleton object, so the same instance serves the registration
     * and every dispatch.
     */
    private object UrlActionHandler : ActionHandler {
        /**
         * Returns true only after a non-empty URL has been passed to WebViewActivity.open; a null
         * or empty URL opens nothing and returns false.
         */
        override fun handle(context: Context?, action: Action): Boolean {
            if (!TextUtils.isEmpty(action.getNewUrl())) {
                WebViewActivity.open(context, action.getNewUrl())
                return true
            }
            return false
        }
    }
}
