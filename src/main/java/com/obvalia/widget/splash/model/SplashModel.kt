/*
 * Holds splash picture addresses for each screen kind plus a route, and checks whether the current
 * screen's picture is already loaded.
 */
package com.obvalia.widget.splash.model

import android.content.Context
import com.obvalia.widget.splash.view.ScreenType
import com.obvalia.widget.splash.view.getScreenConf
import app.kit.image.ImageManager
import app.kit.image.ImageSource

open class SplashModel {
    var image_url: String? = null
    var image_url_ipad_horizontal: String? = null
    var image_url_ipad: String? = null

    var route: String? = null

    /**
     * A null address gives false; otherwise it only reads the image manager's loaded state and
     * starts no download.
     */
    open fun picAvailable(context: Context): Boolean {
        val url = when(getScreenConf(context)) {
            ScreenType.FOR_PHONE -> image_url
            ScreenType.FOR_PAD -> image_url_ipad
            ScreenType.FOR_PAD_LANDSPACE -> image_url_ipad_horizontal
        }

        return url?.run {
            ImageManager.instance().request(context, ImageSource.Type.kOrdinaryUri, url).isLoaded()
        }?: false
    }
}
