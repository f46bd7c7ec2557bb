/*
 * Wraps a POST to a fixed path so that a failure with error code -11 triggers an automatic
 * re-login followed by one more POST. sendRequest starts the first POST, and its internal listener
 * either forwards the result or calls retryAfterLogin, which builds an AutoLoginTask from the
 * stored account. The three cancellable handles are shared state, and cancelRequests cancels
 * whichever are still set before each new send.
 */
package com.alvevel.tv

import app.account.AutoLoginTask
import app.bootstrap.AppInstances
import app.share.ApiHelper
import com.obvalia.network.HttpCanceller
import org.json.JSONObject

/**
 * 带登录重试的 POST 封装。请求失败且错误码为 -11 时重新登录，登录成功后用原监听重发一次请求。
 * 发起新请求前会先取消未完成的请求与登录。
 */
class RetryingPoster(private val path: String) {

    private var request: HttpCanceller? = null
    private var retryRequest: HttpCanceller? = null
    private var loginTask: AutoLoginTask? = null

    private fun postRequest(listener: HttpCanceller.Listener): HttpCanceller {
        return ApiHelper.requestWithTag(null, path, JSONObject(), listener)
    }

    /**
     * Login outcome reaches the callback; if building the task throws, for example when loginInfo
     * has no "login_identify", the callback gets false at once and null is returned.
     */
    private fun retryAfterLogin(function: (Boolean) -> Unit): AutoLoginTask? {
        return try {
            var loginTask = AutoLoginTask(
                AppInstances.getAccount().getUserId(), AppInstances.getAccount().getToken(),
                JSONObject(AppInstances.getAccount().loginInfo()).getString("login_identify"),
                object : AutoLoginTask.OnLoginFinishedListener {
                    override fun onLoginFinished(success: Boolean, message: String?) {
                        function(success)
                    }

                }
            )
            loginTask.start()
            loginTask
        } catch (e: Exception) {
            function(false)
            null
        }
    }

    fun cancelRequests() {
        request?.cancel()
        retryRequest?.cancel()
        loginTask?.cancel()
    }

    fun sendRequest(listener: HttpCanceller.Listener) {
        cancelRequests()
        request = postRequest(object : HttpCanceller.Listener {
            override fun onTaskFinish(task: HttpCanceller) {
                // The retry uses the caller's listener directly, so a second -11 failure is passed
                // on instead of starting another login.
                if (!task.result.success && task.result.errorCode == -11) {
                    loginTask = retryAfterLogin {
                        if (it) {
                            retryRequest = postRequest(listener)
                        } else {
                            // On login failure the caller receives the original failed task.
                            listener.onTaskFinish(task)
                        }
                    }
                } else {
                    listener.onTaskFinish(task)
                }
            }
        })
    }
}
