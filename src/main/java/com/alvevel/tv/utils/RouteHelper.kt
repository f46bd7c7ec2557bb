/*
 * Opens in-app routes through the Router, rewriting web routes so the embedded page gets fixed
 * full-screen TV display parameters.
 */
package com.alvevel.tv.utils

import android.content.Context
import android.text.TextUtils
import common.base.widget.ViewUtil
import lib.kit.route.Router
import java.net.URLDecoder
import java.net.URLEncoder

object RouteHelper {
    fun openRoute(context: Context, route: String?): Boolean {
        val activity = ViewUtil.getActivity(context)
        if (activity != null) {
            // Returns false without opening anything when the context has no activity or the route
            // is empty.
            if (TextUtils.isEmpty(route)) { return false }
            return when {
                route?.startsWith("/web?url=") == true -> {
                    // The url is decoded and given the extra parameters after ? or &, depending on
                    // whether it already has a query. It is then re-encoded whole so its ?, & and
                    // # stay inside the single url parameter.
                    var url = URLDecoder.decode(route.replace("/web?url=", ""))
                    url += if (url.contains("?")){
                        "&palfish_fullscreen=1&palfish_immersive=1&palfish_hide_status_bar=1&palfish_orientation=h&disable_back_icon=1&tv=1&bg_color=#00173D"
                    } else {
                        "?palfish_fullscreen=1&palfish_immersive=1&palfish_hide_status_bar=1&palfish_orientation=h&disable_back_icon=1&tv=1&bg_color=#00173D"
                    }
                    Router.getInstance().open(activity, "/web?url=${URLEncoder.encode(url)}")
                }
                else -> {
                    Router.getInstance().open(activity, route)
                }
            }
        }
        return false
    }

    fun openLoginPage(context: Context){
        openRoute(context,"/web?url=https%3A%2F%2Fwww.reading.example%2Fpicturebook%2Ftv%2Flogin.html")
    }
}
