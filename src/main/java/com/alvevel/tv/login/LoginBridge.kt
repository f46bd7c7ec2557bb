package com.alvevel.tv.login

import android.util.Log
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import com.alvevel.business.util.JsonUtil
import com.alvevel.tv.model.QRLoginResponse
import com.obvalia.utils.EventMessage
import core.kit.account.AccountImpl
import core.kit.bridge.JsParam
import h.a.a.c_2
import org.json.JSONObject

object LoginBridge {
    private val scopeName = "tv"
    private val actionName = "login"

    fun register(bridge: BaseWebView) {
        bridge.registerHandler(scopeName, actionName, LoginHandler)
    }

    private object LoginHandler : WebBridge.JsHandler {
        override fun handleLogin(param: JsParam?, callback: WebBridge.JsCallback?): Boolean {
            val jsonString = (param?.get("data") ?: "") as String
            //保存登录信息
            val loginResponse = JsonUtil.fromJson(jsonString, QRLoginResponse::class.java)
            Log.e("zdzdzd login2.5", AccountImpl.instance().describe())
            AccountImpl.instance().updateLoginInfo(false, loginResponse?.mid ?:0L,loginResponse?.pw ?:"" ,loginResponse?.token ?:"" )
            Log.e("zdzdzd login3", AccountImpl.instance().describe())
            AccountImpl.instance().updateFromJson(JSONObject(jsonString))
            AccountImpl.instance().onLogin()
            val eventMessage = EventMessage(EventType.USER_CHANGED)
            c_2.b().i(eventMessage)
            // 返回成功
            callback?.onResult(null)
            return true
        }
    }
}
