/*
 * Gates actions behind login and opens a VIP route cached in the app preferences. requireLogin
 * calls onAllowed at once when the account has a non-zero user id. Otherwise it shows a progress
 * HUD, asks the repository to log in, and calls onAllowed only on success, after recording a
 * visitor flag. setVipRoute and getVipRoute share the tv_vip_route key, which openVipRoute falls
 * back to when no route is given.
 */
package com.alvevel.tv.login

import android.app.Activity
import cn.cydevex.ui.widget.XCProgressHUD
import com.alvevel.tv.utils.RouteHelper
import com.obvalia.utils.toast.ToastUtil
import app.account.LoginTask
import app.bootstrap.AppInstances

/**
 * 登录 + VIP 门控工具
 */
object VipGate {

    private const val KEY_VIP_ROUTE = "tv_vip_route"

    interface GateCallback {
        fun onAllowed()
    }

    /**
     * 检查登录态，如果已登录直接回调 onAllowed，未登录触发登录流程
     */
    fun requireLogin(activity: Activity, callback: GateCallback?) {
        val account = AppInstances.getAccount()
        // A user id of 0 counts as not logged in.
        if (account.getUserId() != 0L) {
            // 已登录
            callback?.onAllowed()
            return
        }
        // 未登录
        val repository = ApiHolder.getRepository()
        XCProgressHUD.show(activity)
        repository.requestLogin(object : LoginTask.Callback {
            override fun onLoginResult(success: Boolean, msg: String?) {
                // The HUD is dismissed on both outcomes; on failure the message is shown and the
                // callback is never called.
                XCProgressHUD.dismiss(activity)
                if (!success) {
                    ToastUtil.show(msg)
                    return
                }
                // 记录已以游客身份进入
                AppInstances.getPreferences().edit()
                    .putBoolean("has_enter_as_visitor", true)
                    .apply()
                callback?.onAllowed()
            }
        })
    }

    /**
     * 仅判断是否已登录
     */
    fun isLoggedIn(): Boolean {
        return AppInstances.getAccount().isLogin()
    }

    /**
     * 读取缓存的 VIP 路由
     */
    fun getVipRoute(): String {
        // Returns an empty string when nothing has been cached.
        return AppInstances.getPreferences().getString(KEY_VIP_ROUTE, "") ?: ""
    }

    /**
     * 缓存 VIP 路由
     */
    fun setVipRoute(route: String?) {
        AppInstances.getPreferences().edit()
            .putString(KEY_VIP_ROUTE, route)
            .apply()
    }

    /**
     * 打开 VIP 路由，默认使用缓存的 vip_route
     */
    fun openVipRoute(activity: Activity, route: String? = null) {
        // An explicit route wins; only null falls back to the cache, so an empty string is passed
        // through as is.
        val target = route ?: getVipRoute()
        RouteHelper.openRoute(activity, target)
    }
}
