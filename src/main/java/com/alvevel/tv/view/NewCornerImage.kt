/*
 * Image view that clips itself to a rounded rectangle and draws a VIP badge on top, sized as a
 * fixed fraction of its width. onLayout rebuilds the clip path when the bounds change. onDraw
 * clips to that path, lets the parent draw the image, then draws the badge in the bottom-right
 * corner. Setting type triggers a redraw with the matching badge.
 */
package com.alvevel.tv.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.tv.R
import com.obvalia.utils.DensityUtils

class NewCornerImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CornerImageView(context, attrs, defStyleAttr) {

    /**
     * The badge width is 33/98 of the canvas width: a 196px canvas gives 66px, and a height of 66
     * / 1.65 = 40px.
     */
    private val estimateTagWidth = 98f //参考宽度
    private val estimateDestRight = 33f // tag在参考宽度下的宽度
    private val compressRatio = 1.65f  // tag压缩对应的比例(宽度:高度)

    /**
     * The large right-hand radius is width * 12 / 98, so a 196px-wide view gets 24px corners.
     */
    private val visibleImageScale = 12f

    private val lazyPath: Lazy<Path> = lazy { Path() }
    private val lazyRadii: Lazy<FloatArray> = lazy { FloatArray(8) }
    private val path get() = lazyPath.value
    val dstRect = Rect() //tag 绘制区域
    var type = 0
        set(value) {
            field = value
            invalidate()
        }

    var showTag = true

    private val radii get() = lazyRadii.value

    override fun onDraw(canvas: Canvas?) {
        if(canvas == null){
            return
        }
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)

        // Maps the public code to an internal index: 0 to 0 free, 1 to 2 time-limited free, 5 to 3
        // svip, and anything else to 1 vip, matching PlaybackCompat.getVipStatusDrawable.
        val type = if (type == 0) {
            0
        } else if (type == 1) {
            2
        } else if (type == 5) {
            3
        } else {
            1
        }

        //标签图片
        val backDrawable = when (type) {
            1 -> {
                R.drawable.tv_book_vip_status_vip
            }
            2 -> {
                R.drawable.tv_book_vip_status_time_free
            }
            3 -> {
                R.drawable.tv_book_vip_svip
            }
            else -> {
                R.drawable.tv_book_vip_status_free
            }
        }
        val checkPoint = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null)
        if(showTag) {
            val bitmap = BitmapFactory.decodeResource(context.resources, backDrawable)
            // 为了还原bitmap 的长宽比
            val width = (canvas.width * estimateDestRight / estimateTagWidth).toInt()
            val height = (width / compressRatio).toInt()
            // The 5px offset pushes the badge past the right and bottom edges, and the clip path
            // trims the overhang along the rounded corner.
            dstRect.left = measuredWidth - width + 5
            dstRect.top = measuredHeight - height + 5
            dstRect.right = dstRect.left + width
            dstRect.bottom = dstRect.top + height
            canvas.drawBitmap(bitmap, null, dstRect, null)
        }
        // Restores the layer first, then the clip save, undoing both in reverse order.
        canvas.restoreToCount(checkPoint)
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The path is rebuilt only when the bounds change, so the radii follow the current width.
        if (changed) {
            val smallCorner = DensityUtils.dpToPx(8f, context).toFloat()
            val bigCorner = width * visibleImageScale / estimateTagWidth

            //右上
            radii[2] = bigCorner
            radii[3] = bigCorner
            //右下
            radii[4] = bigCorner
            radii[5] = bigCorner
            //左下
            radii[6] = smallCorner
            radii[7] = smallCorner
            //左上
            radii[0] = smallCorner
            radii[1] = smallCorner

            path.reset()
            path.addRoundRect(RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()), radii, Path.Direction.CW)
        }
    }


}
