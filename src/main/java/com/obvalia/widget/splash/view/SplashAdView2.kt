/*
 * Chooses the splash picture for the current screen kind on each setData call. On pads it also
 * starts fetching the other orientation's picture when it is not yet loaded. The choice goes into
 * imageUrl before the base call loads it.
 */
package com.obvalia.widget.splash.view

import android.content.Context
import android.util.AttributeSet
import com.obvalia.widget.splash.model.SplashModel
import app.kit.image.ImageManager
import app.kit.image.ImageSource

class SplashAdView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractSplashAdView(context, attrs) {
    override fun setData(splashModel: SplashModel) {
        imageUrl = when (getScreenConf(context)) {
            ScreenType.FOR_PAD -> {
                // fetch the image of the other orientation so it is ready after a rotation
                ImageManager.instance().request(
                    context,
                    ImageSource.Type.kOrdinaryUri,
                    splashModel.image_url_ipad_horizontal,
                ).run {
                    if (!this.isLoaded()) this.download(context, false)
                }

                splashModel.image_url_ipad
            }
            // Mirror of the portrait case: landscape fetches the portrait picture ahead and shows
            // the horizontal one.
            ScreenType.FOR_PAD_LANDSPACE -> {
                ImageManager.instance().request(
                    context,
                    ImageSource.Type.kOrdinaryUri,
                    splashModel.image_url_ipad,
                ).run {
                    if (!this.isLoaded()) this.download(context, false)
                }

                splashModel.image_url_ipad_horizontal
            }
            // Phones have a single picture, so nothing else is fetched.
            ScreenType.FOR_PHONE -> {
                splashModel.image_url
            }
        }

        // Must follow the assignment, because the base loads whatever imageUrl holds.
        super.setData(splashModel)
    }
}
