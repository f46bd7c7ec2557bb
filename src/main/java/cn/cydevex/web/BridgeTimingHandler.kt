/*
 * Builds a bridge call handler that records timing for the call. It keeps three timestamps: the
 * start time sent by JS in the call parameters, the time this handler was built, and the time the
 * callback runs. The first lambda writes them into the callback's JSON; the second passes them to
 * the report callback.
 */
package cn.cydevex.web

/**
 * 桥接回调的耗时埋点处理，统一写入请求与回调时间
 */
class BridgeTimingHandler constructor(private val bridge: WebBridge, private val call: WebBridge.Call) {

    fun buildHandler(): WebBridge.CallHandler {
        val params = call.params()
        // 桥接调用开始时间戳
        val bridgeRequestTime = params?.optLong("bridgeRequestTime", 0L)
        // Captured once here, so both lambdas share the same request time.
        val requestTime = System.currentTimeMillis()
        return WebBridge.CallHandler(bridge, call,
            // 向回调参数写入耗时字段
            { jsonParams ->
                jsonParams?.run {
                    val callbackTime = System.currentTimeMillis()
                    put("bridgeRequestTime", bridgeRequestTime)
                    put("requestTime", requestTime)
                    put("callbackTime", callbackTime)
                }
                null
            },
            // 上报耗时字段
            { reportCallback ->
                val callbackTime = System.currentTimeMillis()
                reportCallback?.report(hashMapOf<String, Any?>().apply {
                    put("bridgeRequestTime", bridgeRequestTime)
                    put("requestTime", requestTime)
                    put("callbackTime", callbackTime)
                })
                null
            }
        )
    }
}
