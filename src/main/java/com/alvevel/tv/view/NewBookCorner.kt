/*
 * Book cover tile that shows a cover image with uneven rounded corners and a VIP status badge
 * chosen from a type code through PlaybackCompat.
 */
package com.alvevel.tv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.tv.R
import com.alvevel.tv.utils.PlaybackCompat
import app.ui.base.ActivityResultHub
import com.obvalia.utils.DensityUtils

open class NewBookCorner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val cornerImage: CornerImageView
    private val tagImage: ImageView
    init {
        // attachToRoot is true, so the returned view is this layout itself and both children are
        // found inside it.
        val parent = LayoutInflater.from(context).inflate(R.layout.item_book_corver, this, true)
        cornerImage = parent.findViewById(R.id.cornerImg)
        tagImage = parent.findViewById(R.id.ivVip)

        val cornerRadius = DensityUtils.dpToPx(6f,context).toFloat()
        val topRightRadius = DensityUtils.dpToPx(26f,context).toFloat()
        // Passes 6dp, 26dp, 26dp and 6dp in that order, each converted to pixels once at
        // construction.
        cornerImage.setCornerRadius(cornerRadius,topRightRadius,topRightRadius,cornerRadius)
    }

    fun setBookCover(url:String){
        ActivityResultHub.getInstance().imageLoader.loadImage(url, cornerImage)
    }

    /**
     * Uses the same type codes as PlaybackCompat.getVipStatusDrawable; for example, 5 shows the
     * svip badge.
     */
    fun setTagType(type:Int){
        tagImage.setImageResource(PlaybackCompat.getVipStatusDrawable(type))
    }
}
