package com.obvalia.widget.splash.view

import android.content.Context
import android.util.AttributeSet
import com.obvalia.widget.splash.model.SplashModel

class SplashAdViewForPadLandSpace @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractSplashAdView(context, attrs) {
    override fun setData(splashModel: SplashModel) {
        // Set before super.setData, which loads only imageUrl into the foreground picture.
        imageUrl = splashModel.image_url_ipad_horizontal

        super.setData(splashModel)
    }
}
