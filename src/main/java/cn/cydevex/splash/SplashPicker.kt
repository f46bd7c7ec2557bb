/*
 * Both methods accept a null model and may return null; pickVideoUrl also receives the first
 * frames of the phone and pad videos.
 */
package cn.cydevex.splash

import android.graphics.Bitmap

/**
 * Chooses between the phone and pad media of a splash.
 */
interface SplashPicker {
    fun pickImageUrl(splashModel: SplashModel?): String?

    fun pickVideoUrl(splashModel: SplashModel?, phoneVideoFirstFrame: Bitmap?, padVideoFirstFrame: Bitmap?): String?
}
