/*
 * Loading view that shows a looping Lottie animation together with a progress bar and a text
 * label. Its layout comes from getLayout, and the constructor looks the three views up straight
 * away, so that layout must already be inflated when the superclass constructor returns.
 * startLoading and cancelLoading start and stop the animation; the other setters write straight
 * into the bar and the label.
 */
package cn.obvalia.talk.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.ui.widget.LottieFixView
import com.alvevel.reading.tv.R

class WattingProgressDialog : DupBaseView {
    private val lottieLoading: LottieFixView
    private val progressBar : ProgressBar
    private val progressLabel : TextView
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs,
            defStyleAttr) {
        lottieLoading = findViewById(R.id.lottieLoading)
        progressBar = findViewById(R.id.progress)
        progressLabel = findViewById(R.id.progress_label)
        // Only in landscape is the root centred horizontally. Portrait keeps the layout's own
        // bias.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val clRoot:ConstraintLayout = findViewById(R.id.back)
            val lpRoot: ConstraintLayout.LayoutParams = clRoot.layoutParams as ConstraintLayout.LayoutParams
            // A bias of 0.5 places the root midway between its horizontal constraints.
            lpRoot.horizontalBias = 0.5f
        }
    }


    /**
     * 获取对话框的布局
     */
    override fun getLayout(): Int {
        return R.layout.watting_dialog
    }

    fun setText(tipText:String) {

    }

    /**
     * 停止加载动画
     */
    fun cancelLoading() {
        lottieLoading.cancelAnimation()
    }

    fun setProgressText(progressText:String) {
        progressLabel.text = progressText
    }

    fun setProgressTotal(total: Int) {
        // The bar keeps progress within 0 to max, so set the total first: with the default max of
        // 100, setcurrentProgress(150) before setProgressTotal(200) stores 100.
        progressBar.max = total
    }

    /**
     * With total 200, a current value of 50 fills a quarter of the bar.
     */
    fun setcurrentProgress(current: Int) {
        progressBar.progress = current
    }

	@SuppressLint("ResourceType")
    fun startLoading() {
        lottieLoading?.let {
            // The animation is loaded from the named asset on each call, then looped until
            // cancelLoading.
            it.setAnimation("media_loading.json")
            // 设置是否循环播放
            it.loop(true)
            it.playAnimation()
        }
    }

}
