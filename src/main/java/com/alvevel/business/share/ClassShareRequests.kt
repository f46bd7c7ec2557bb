/*
 * Sends two class-share requests through ApiHelper.requestWithTag and routes each result to a
 * listener. requestShareList posts limit, offset and owner parameters, parses a successful body
 * into a ClassShareListBean and passes it to onShareAction. requestShareInfo passes the raw data
 * object to onShareData without parsing it. In both, a null task or null result is reported as
 * AppError -1000, and an unsuccessful response or one without data is reported with the server's
 * code and message through onError. Each function returns whatever ApiHelper returns for the
 * request.
 */
@file:JvmName("ClassShareRequests")

package com.alvevel.business.share

import app.base.common.AppError
import app.share.ApiHelper
import cn.ipalfish.im.base.Group
import com.obvalia.network.HttpCanceller
import com.obvalia.network.NetworkSettings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Generates an extra Java overload without tag, so Java callers get the "network" default too.
 */
@JvmOverloads
fun requestShareList(listener: ShareActionHandler, offset: Int, limit: Int, owner: Long, tag: String? = "network"): HttpCanceller? {
    return ApiHelper.requestWithTag(tag, "/ugc/class/share/list", buildListParams(offset, limit, owner),
        object : HttpCanceller.Listener {
            override fun onTaskFinish(task: HttpCanceller?) {
                if (task == null) {
                    listener.onError(AppError(-1000, "error msg"))
                    return
                }
                val response: NetworkSettings.Result? = task.result
                if (response == null) {
                    listener.onError(AppError(-1000, "error msg"))
                    return
                }
                if (response.success && response.data != null) {
                    // Built from the successful response's code and message, this error reaches
                    // the listener only inside a bean, when ent or items is missing or the JSON is
                    // malformed.
                    val error = AppError(response.errorCode, response.errorMessage())
                    val data = try {
                        parseShareList(response.data, error)
                    } catch (e: JSONException) {
                        ClassShareListBean(null, null, null, error)
                    }
                    listener.onShareAction(data)
                } else {
                    listener.onError(AppError(response.errorCode, response.errorMessage()))
                    return
                }
            }
        })
}

fun requestShareInfo(listener: ShareJsonCallback, params: JSONObject?, tag: String?): HttpCanceller? {
    return ApiHelper.requestWithTag(tag, "/ugc/class/share/info/get", params,
        object : HttpCanceller.Listener {
            override fun onTaskFinish(task: HttpCanceller?) {
                if (task == null) {
                    listener.onError(AppError(-1000, "error msg"))
                    return
                }
                val response: NetworkSettings.Result? = task.result
                if (response == null) {
                    listener.onError(AppError(-1000, "error msg"))
                    return
                }
                if (response.success && response.data != null) {
                    listener.onShareData(response.data)
                } else {
                    listener.onError(AppError(response.errorCode, response.errorMessage()))
                    return
                }
            }
        })
}

/**
 * If a put throws, the trace is printed and the request is sent with null params.
 */
private fun buildListParams(offset: Int, limit: Int, owner: Long): JSONObject? {
    try {
        return JSONObject().apply {
            put("limit", limit)
            put("offset", offset)
            put("owner", owner)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return null
}

private fun parseShareList(json: JSONObject, error: AppError?): ClassShareListBean {
    // ent and items may arrive as JSON text, so each is parsed again; a missing one yields the
    // error bean. Malformed text throws JSONException, which the caller turns into the error bean.
    val entString = json.optString("ent").ifEmpty { null } ?: return ClassShareListBean(null, null, null, error)
    val ent = JSONObject(entString)
    val itemString = ent.optString("items").ifEmpty { null }
            ?: return ClassShareListBean(null, null, null, error)
    // Missing keys fall back to the org.json defaults: more is false and offset is 0.
    val hasMore = ent.optBoolean("more")
    val offset = ent.optInt("offset")
    val list = JSONArray(itemString)
    val groups = ArrayList<Group>()
    val length = list.length()
    for (i in 0 until length) {
        val group = Group()
        group.parse(list.optJSONObject(i))
        group.initIsMemeber(true)
        groups.add(group)
    }
    // The error is left null here, so a non-null error marks only a failed parse.
    return ClassShareListBean(groups, offset, hasMore, null)
}
