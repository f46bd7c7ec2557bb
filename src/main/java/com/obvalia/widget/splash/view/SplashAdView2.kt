package com.obvalia.widget.splash.view

import android.content.Context
import android.util.AttributeSet
import com.obvalia.widget.splash.model.SplashModel
import lib.ui.image.ImageManager
import lib.ui.image.ImageUri

class SplashAdView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractSplashAdView(context, attrs) {
    override fun setData(splashModel: SplashModel) {
        // Picks the image for the current orientation; on pads it also starts fetching the other
        // orientation's image if it is not yet available.
        model = when (getScreenConf(context)) {
            ScreenType.FOR_PAD -> {
                // fetch the image of the other orientation so it is ready after a rotation
                ImageManager.getInstance().queueImage(
                    context,
                    ImageUri.Type.kOrdinaryUri,
                    splashModel.image_url_ipad_horizontal,
                ).run {
                    if (!this.isAvailable) this.fetch(context, false)
                }

                splashModel.image_url_ipad
            }
            ScreenType.FOR_PAD_LANDSPACE -> {
                // Portrait counterpart of the prefetch above.
                ImageManager.getInstance().queueImage(
                    context,
                    ImageUri.Type.kOrdinaryUri,
                    splashModel.image_url_ipad,
                ).run {
                    if (!this.isAvailable) this.fetch(context, false)
                }

                splashModel.image_url_ipad_horizontal
            }
            ScreenType.FOR_PHONE -> {
                splashModel.image_url
            }
        }

        // Must follow the assignment, because the base loads whatever model holds.
        super.setData(splashModel)
    }
}
