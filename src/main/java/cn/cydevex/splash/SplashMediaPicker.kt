/*
 * Chooses between the phone and pad splash assets by finding whose width-to-height ratio is closer
 * to the screen's, which is read once at construction. For images, pickImageUrl makes a request
 * for each URL and returns the only loaded one if just one loaded; only when both loaded does it
 * read their pixel bounds from the cache files and compare shapes. For videos, the caller's
 * first-frame bitmaps supply the shapes instead. Both paths end in closerAspectIndex, where 0
 * means the phone asset and 1 the pad asset.
 */
package cn.cydevex.splash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.kit.image.ImageManager
import app.kit.image.ImageRequest
import app.kit.image.ImageSource
import com.obvalia.utils.ui.screenHeight
import com.obvalia.utils.ui.screenWidth
import kotlin.math.abs

/**
 * 根据当前屏幕的宽高比，在手机和 pad 两套闪屏素材中选择更接近的一套
 */
class SplashMediaPicker constructor(private val context: Context) : SplashPicker {
    /**
     * Screen width divided by screen height, assigned once in init, so later rotation is not seen;
     * a 1080x2340 portrait screen gives about 0.46.
     */
    private val aspectRatio: Float
    /**
     * 比较两张图片哪张更接近当前屏幕的宽高比，然后返回该图片在模型中对应属性的索引，
     * 0 为手机宽高比，1 为 pad 宽高比
     */
    private fun comparePicShape(phonePic: ImageRequest, padPic: ImageRequest): Int {
        // Only the bounds are decoded; a 1080x1920 cached image gives 0.5625.
        val phoneShape = phonePic.cachePath().let {
            val (width, height) = readImageSize(it)
            width / height.toFloat()
        }
        val padShape = padPic.cachePath().let {
            val (width, height) = readImageSize(it)
            width / height.toFloat()
        }
        // On equal distance the strict comparison returns 1, so a tie picks the pad asset.
        return closerAspectIndex(phoneShape, padShape, aspectRatio)
    }

    private fun loadPicture(path: String?): ImageRequest? {
        // A null or empty path gives null, which isLoaded treats as not loaded.
        return if (path.isNullOrEmpty()) null else ImageManager.instance().request(
                context.applicationContext, ImageSource.Type.kOrdinaryUri, path)
    }

    override fun pickImageUrl(splashModel: SplashModel?): String? {
        if (splashModel == null) {
            return null
        }

        val phonePic = loadPicture(splashModel.image_url)
        val padPic = loadPicture(splashModel.image_url_ipad)
        // Neither request is loaded, so there is nothing to show.
        if (!(phonePic.isLoaded() || padPic.isLoaded())) {
            return null
        }

        // Exactly one is loaded, so its URL is returned without reading any image size.
        if (!phonePic.isLoaded() && padPic.isLoaded()) {
            return splashModel.image_url_ipad
        } else if (phonePic.isLoaded() && !padPic.isLoaded()) {
            return splashModel.image_url
        }

        // Both are loaded here, so neither request is null and the !! cannot throw.
        return if (comparePicShape(phonePic!!, padPic!!) == 0)
            splashModel.image_url
        else
            splashModel.image_url_ipad
    }

    override fun pickVideoUrl(splashModel: SplashModel?, phoneVideoFirstFrame: Bitmap?,
            padVideoFirstFrame: Bitmap?): String? {
        if (splashModel == null) {
            return null
        }

        // If either first frame is missing, the video whose frame was read is chosen (pad when
        // neither was) without comparing shapes.
        if (phoneVideoFirstFrame == null || padVideoFirstFrame == null) {
            return if (phoneVideoFirstFrame != null) splashModel.video_url else splashModel.video_url_ipad
        }

        // Each frame's ratio is its pixel width over height, e.g. 1080x1920 gives 0.5625.
        return if (closerAspectIndex(
                        phoneVideoFirstFrame.width / phoneVideoFirstFrame.height.toFloat(),
                        padVideoFirstFrame.width / padVideoFirstFrame.height.toFloat(),
                        aspectRatio) == 0) {
            splashModel.video_url
        } else {
            splashModel.video_url_ipad
        }
    }

    /**
     * Screen 0.46 against phone 0.5625 (distance 0.10) and pad 0.75 (distance 0.29) gives 0.
     */
    fun closerAspectIndex(phoneAspect: Float, padAspect: Float, screenAspectRatio: Float): Int {
        return if (abs(screenAspectRatio - phoneAspect) < abs(screenAspectRatio - padAspect)) {
            0
        } else {
            1
        }
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates no
     * pixels; on a decode error both are -1.
     */
    fun readImageSize(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return Pair(options.outWidth, options.outHeight)
    }

    /**
     * The screen size is read from the display metrics.
     */
    init {
        // Landscape screens give a value above 1, portrait below 1.
        aspectRatio = context.screenWidth / context.screenHeight.toFloat()
    }

    /**
     * A null request, or one without a cache path, counts as not loaded, which also keeps
     * comparePicShape from reading a missing file.
     */
    fun ImageRequest?.isLoaded(): Boolean {
        return this != null && this.cachePath() != null && this.isLoaded()
    }
}
