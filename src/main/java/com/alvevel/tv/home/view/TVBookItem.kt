/*
 * Focusable book tile used in the grids. It inflates a rounded cover, a lock overlay, a level
 * label, a VIP badge and a title, and offers setters that are called for each book. The locked
 * state is kept only in the overlay's visibility, which isLocked reads back.
 */
package com.alvevel.tv.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.base.ActivityResultHub
import com.alvevel.reading.tv.R
import com.alvevel.tv.utils.PlaybackCompat
import com.alvevel.business.widget.CornerImageView

open class TVBookItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs,defStyleAttr){

    init {
        inflate(context, com.alvevel.reading.tv.R.layout.tv_grid_book_item, this)
        // One pixel radius from the dp_18 dimension, used for all four corners of the cover.
        val radius = resources.getDimensionPixelOffset(com.alvevel.reading.tv.R.dimen.dp_18).toFloat()
        findViewById<CornerImageView>(R.id.ivBook).setCornerRadius(
            radius,
            radius,
            radius,
            radius
        )
        // With clipping off, children may draw outside this tile's bounds and padding.
        clipChildren = false
        clipToPadding = false
        // Pressing up from any tile moves focus to the view with the levelRecycleview id.
        nextFocusUpId = com.alvevel.reading.tv.R.id.levelRecycleview
        setBackgroundResource(com.alvevel.reading.tv.R.drawable.tv_selector_book_bg)
    }
    fun isLocked():Boolean{
        return findViewById<View>(R.id.vLockBg).visibility == View.VISIBLE
    }
    fun setBookCover(url:String?){
        // book_default_cover shows until the url's image arrives.
        findViewById<CornerImageView>(R.id.ivBook).setImageResource(com.alvevel.reading.tv.R.drawable.book_default_cover)
        // The placeholder is set just before this call, so a rebound tile drops the previous
        // book's cover before the new load starts.
        ActivityResultHub.getInstance().getImageLoader().loadImage(url, findViewById<CornerImageView>(R.id.ivBook))
    }
    fun setIsLock(isLock:Boolean){
        if (isLock) {
            // The overlay and the icon are switched together, so isLocked, which reads only the
            // overlay, matches the last call.
            findViewById<View>(R.id.vLockBg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.vLockBg).visibility = View.GONE
            findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
        }
    }
    fun setLevel(levelStr:String?){
        if (levelStr == null || levelStr.isEmpty()) {
            // INVISIBLE rather than GONE keeps the label's space, so tiles with and without a
            // level lay out the same way.
            findViewById<TextView>(R.id.ivLevel).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.ivLevel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.ivLevel).text = levelStr
        }
    }
    fun setTagType(tagType:Int){
        findViewById<ImageView>(R.id.ivVip).setImageResource(
            PlaybackCompat.getVipStatusDrawable(tagType)
        )
    }
    fun setTitle(title:String?){
        findViewById<TextView>(R.id.tvTitle).text = title
    }
}
