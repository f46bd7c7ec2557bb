/*
 * Sets up the WebViewManager singleton at startup. initialize builds an Options object with the
 * title bar and sharing turned on, back and share icons, and colors taken from the application's
 * resources. It then hands that object to WebViewManager.getInstance().init together with a
 * WebJsHandler and an ImagePickerPlugin. The task reports stage 2, priority 2, non-blocking and
 * non-lazy.
 */
package com.alvevel.reading.startup.first

import android.app.Application
import androidx.core.content.ContextCompat
import cn.cydevex.webview.WebViewManager
import com.alvevel.reading.share.ImagePickerPlugin
import com.alvevel.reading.share.WebJsHandler
import com.alvevel.reading.startup.core.ModuleInitTask
import com.alvevel.reading.tv.R
import com.obvalia.utils.DensityUtils

class WebViewInitTask : ModuleInitTask {

    override fun getStage(): Int = 2

    override fun getPriority(): Int = 2

    override fun initialize(application: Application) {
        configureWebView(application)
    }

    private fun configureWebView(application: Application) {
        val config = WebViewManager.Options()
        config.enableTitleBar = true
        config.setBackIcon(R.drawable.icon_back_nav)
        config.setShareIcon(R.drawable.icon_share_right)
        // ContextCompat.getColor turns each color resource into an ARGB int through the
        // application context, so both title bar colors come from app resources rather than from
        // an activity.
        config.setTitleBarColor(ContextCompat.getColor(application, R.color.blue_new))
        config.setTitleColor(ContextCompat.getColor(application, R.color.white))
        // The title size is given as 12 dp and converted to pixels for the device's screen
        // density.
        config.titleTextSize = DensityUtils.dpToPx(12f, application)
        config.enableShare = true
        WebViewManager.getInstance().init(WebJsHandler(), ImagePickerPlugin(null, null), config)
    }

    override fun afterInit(application: Application) {
    }

    override fun isBlocking(): Boolean = false

    override fun isLazy(): Boolean = false
}
