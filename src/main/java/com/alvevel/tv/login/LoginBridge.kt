/*
 * Receives login data pushed from web content through the WebView bridge under scope "tv" and
 * action "login". It stores that data on the shared account and tells the rest of the app that the
 * user changed. register must run on a BaseWebView before its page can call the handler. The
 * handler then parses the JSON, updates the account in two passes, marks it logged in, posts
 * USER_CHANGED on the default EventBus and answers the page with no payload.
 */
package com.alvevel.tv.login

import android.util.Log
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import com.alvevel.business.util.JsonUtil
import com.alvevel.tv.model.QRLoginResponse
import com.obvalia.utils.EventMessage
import app.bootstrap.AppInstances
import app.kit.data.Param
import de.greenrobot.event.EventBus
import org.json.JSONObject

object LoginBridge {
    private val scopeName = "tv"
    private val actionName = "login"

    fun register(bridge: BaseWebView) {
        bridge.registerHandler(scopeName, actionName, LoginHandler)
    }

    private object LoginHandler : WebBridge.Handler {
        override fun handle(param: Param?, callback: WebBridge.Responder?): Boolean {
            // A missing param or "data" entry becomes an empty string before parsing.
            val jsonString = (param?.get("data") ?: "") as String
            //保存登录信息
            val loginResponse = JsonUtil.fromJson(jsonString, QRLoginResponse::class.java)
            Log.e("zdzdzd login2.5", AppInstances.getAccount().describe())
            // First pass: if the response did not parse, mid, pw and token fall back to 0, an
            // empty password and an empty token.
            AppInstances.getAccount().updateLoginInfo(false, loginResponse?.mid ?:0L,loginResponse?.pw ?:"" ,loginResponse?.token ?:"" )
            Log.e("zdzdzd login3", AppInstances.getAccount().describe())
            // Second pass applies the raw JSON, so account fields beyond mid, pw and token are
            // filled as well.
            AppInstances.getAccount().updateFromJson(JSONObject(jsonString))
            AppInstances.getAccount().onLogin()
            // The event is posted only after onLogin, so subscribers read the updated account.
            EventBus.getDefault().post(EventMessage(EventType.USER_CHANGED))
            // 返回成功
            callback?.respond(null)
            return true
        }
    }
}
