/*
 * Routes one JS bridge call to a handler builder: the timing builder when useNewChannel is on and
 * the call is not http.post, otherwise the plain one.
 */
package cn.cydevex.web

/**
 * 将 Js 的桥接调用，交给对应的方法类处理
 */
class BridgeRouter constructor(private val mBridge: WebBridge,
    private val call: WebBridge.Call
) {
    fun dispatch(): WebBridge.CallHandler {
        // The key joins module and method with a dot, e.g. "audio.startRecord".
        val methodKey = "${call.module()}.${call.method()}"
        return if (useNewChannel && methodKey != "http.post") {
            BridgeTimingHandler(mBridge, call).buildHandler()
        } else {
            BridgeHandler(mBridge, call).buildHandler()
        }
    }

    companion object {
        /**
         * 是否对 http.post 以外的桥接调用启用耗时埋点处理（WebBridge.init 按配置设置）
         */
        @JvmStatic
        var useNewChannel = false
        private val TimingMethods = setOf(
            "http.post",
            "core.info",
            "audio.checkPermission",
            "audio.startRecord",
            "audio.stopRecord"
        )
    }
}
