/*
 * Always shows the portrait pad picture, whatever the orientation, by setting imageUrl before the
 * base setData loads it.
 */
package com.obvalia.widget.splash.view

import android.content.Context
import android.util.AttributeSet
import com.obvalia.widget.splash.model.SplashModel

class SplashAdViewForPad @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractSplashAdView(context, attrs) {
    override fun setData(splashModel: SplashModel) {
        imageUrl = splashModel.image_url_ipad

        super.setData(splashModel)
    }
}
