/*
 * Turns HttpCanceller's raw result into a typed callback. The type argument is captured once from
 * the subclass declaration. onTaskFinish then either forwards the request's own error or parses
 * the response JSON into that type. Exactly one of onSuccess and onFailure runs for each finished
 * task.
 */
package com.alvevel.tv.decoration

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.obvalia.network.HttpCanceller

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Request listener that parses the response root ({ent, ext}) with Gson into T, the type argument
 * the subclass gives. A failed request, or a body that does not parse, goes to onFailure.
 */
abstract class GsonCallback<T> : HttpCanceller.Listener {
    /**
     * Read at construction from the direct superclass, so the subclass must name a concrete
     * argument, as in object : GsonCallback<Foo>(). A class whose superclass is not parameterized
     * fails here with ClassCastException.
     */
    private val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    abstract fun onSuccess(result: T)

    abstract fun onFailure(code: Int, message: String?)

    override fun onTaskFinish(task: HttpCanceller) {
        val result = task.result
        if (!result.success) {
            onFailure(result.errorCode, result.errorMessage())
            return
        }
        val parsed: T = try {
            Gson().fromJson(result.data.toString(), type)
        } catch (e: JsonParseException) {
            // -1 marks a parse failure. JsonSyntaxException is a JsonParseException, so malformed
            // JSON lands here too.
            onFailure(-1, e.message)
            return
        }
        onSuccess(parsed)
    }
}
