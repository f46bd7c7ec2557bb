/*
 * Inflates the shared splash ad layout and offers subclasses one hook: they set imageUrl in
 * setData, then call this base setData, which passes it to the foreground picture. On pads, init
 * resizes the logo from the screen width.
 */
package com.obvalia.widget.splash.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.cydevex.ui.widget.PictureView
import com.obvalia.widget.splash.model.SplashModel
import com.obvalia.utils.DensityUtils
import lib.ui.splash.R

open class AbstractSplashAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    val ivFg: PictureView get() = findViewById(R.id.ivSplashFg)
    val skip: TextView get() = findViewById(R.id.tvSkip)

    init {
        inflate(context, R.layout.splash_ad2, this)

        ivFg.run {
            pictureScaleType = ImageView.ScaleType.CENTER_CROP
        }

        getScreenConf(context).let {
            // Relies on ScreenType declaration order, so both pad kinds pass. A width of 768 px
            // gives 387 * 0.5 = 193.5, which is cast to 193. A null layoutParams leaves the width
            // unchanged.
            if (it >= ScreenType.FOR_PAD && it <= ScreenType.FOR_PAD_LANDSPACE) {
                findViewById<ImageView>(R.id.ivSplashLogo).layoutParams?.width =
                    (387 * (DensityUtils.getScreenWidth(context) / 1536.toFloat())).toInt()
            }
        }
    }

    var imageUrl: String? = null

    open fun setData(splashModel: SplashModel) {
        // Does nothing when imageUrl is null; subclasses assign it before calling super.
        imageUrl?.run {
            ivFg.setData(this)
        }
    }
}
