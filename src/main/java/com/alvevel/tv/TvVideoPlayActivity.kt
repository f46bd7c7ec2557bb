/*
 * Plays one video in a VideoPlayFragment and then tries to chain the next book from
 * BookRouteCache. The launcher copies the path, orientation, full-screen and seek options into the
 * intent, and it asks for a result only when the request code is positive. initData decodes the
 * path, picks the orientation and refuses the launch when no path remains. getViews attaches a
 * TvVideoControlView and applies the seek, and initViews starts playback. onPlayCompleted either
 * schedules the next route after five seconds, opens the VIP route for a book that is not free, or
 * stops when no route exists. onClose drops any pending playback before finishing.
 */
package com.alvevel.tv

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.WindowManager

import cn.cydevex.web.WebHelper

import com.alvevel.media.video.ui.AbstractControlView
import com.alvevel.media.video.ui.VideoPlayFragment
import com.alvevel.reading.tv.R
import com.alvevel.tv.bookroute.BookRouteCache
import com.alvevel.tv.login.VipGate
import com.alvevel.tv.view.TvVideoControlView

import com.obvalia.utils.DensityUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastUtil

import app.analytics.Analytics
import app.kit.data.Param
import app.ui.base.BaseActivity

import java.net.URLDecoder

class TvVideoPlayActivity : BaseActivity(), VideoPlayFragment.PlaybackListener {
    private var videoFragment: VideoPlayFragment? = null
    private var path: String? = null
    /**
     * Read from the seekto_position extra and applied once in getViews.
     */
    private var seekPosition: Int = 0
    private var controlView: TvVideoControlView? = null
    private var canFullScreen = true
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted with a delay by onPlayCompleted, it plays whatever path holds when it runs and prints
     * any exception instead of throwing it.
     */
    private val playRunnable = object : Runnable {
        override fun run() {
            try {
                videoFragment?.apply {
                    playVideo(path)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPlayCompleted() {
        try {
            // path is overwritten before the checks, so an empty route leaves path empty and
            // nothing is scheduled.
            val bookRoute = BookRouteCache.instance.nextBookRoute()
            path = bookRoute.getString("route")
            if (TextUtils.isEmpty(path)) {
                return
            }

            // freeRead defaults to false, so a route without the flag sends the user to the VIP
            // route and closes this screen.
            val freeRead = bookRoute.getBoolean("freeRead", false)
            if (!freeRead) {
                VipGate.openVipRoute(this)
                onClose()
                return
            }
            // {count} is replaced with 5 to match the 5000 ms delay below, so a template like
            // "next in {count}" shows "next in 5".
            ToastUtil.show(bookRoute.getString("tips").replace("{count}", "5"))
            handler.postDelayed(playRunnable, (5 * 1000).toLong())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onPlayStarted() {
    }

    override fun onPlayStatusChanged(status: AbstractControlView.PlayStatus?) {
    }

    override fun registerListeners() {
    }

    override fun getViews() {
        // The nullable cast yields null when no fragment is found, which skips the control-view
        // setup.
        val videoFragment = supportFragmentManager.findFragmentById(R.id.fragment) as VideoPlayFragment?
        this.videoFragment = videoFragment
        videoFragment?.let {
            val controlView = TvVideoControlView(this@TvVideoPlayActivity).apply {
                // Button visibility follows the can_full_screen extra, which defaults to true.
                setFullButtonVisible(isCanFullScreen)
            }
            this.controlView = controlView
            it.setControlView(controlView)
            setControlView(controlView)

            it.seekTo(seekPosition.toLong())
        }
    }

    private fun setControlView(controlView: AbstractControlView) {
    }

    override fun onEventMainThread(eventMessage: EventMessage?) {
    }

    protected val isCanFullScreen: Boolean
        get() = canFullScreen

    override fun getLayoutResId(): Int {
        return R.layout.media_activity_video_player
    }

    override fun initData(): Boolean {
        intent?.run {
            // A missing extra leaves path null, so initData returns false.
            path = getStringExtra(pathKey)?.let { URLDecoder.decode(it) }
            canFullScreen = getBooleanExtra(canFullScreenKey, true)
            seekPosition = getIntExtra(seekToPositionKey, 0)

            // forceland takes priority; without it, pads per DensityUtils.isPad may rotate freely
            // and other devices stay in portrait.
            requestedOrientation = if (getBooleanExtra(forceLandKey, false)) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                if (DensityUtils.isPad(this@TvVideoPlayActivity)) {
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }

        return !TextUtils.isEmpty(path)
    }

    override fun initViews() {
        videoFragment?.apply {
            playVideo(path)
        }

        Analytics.onEvent("绘本视频播放页", "浏览")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        onClose()
    }

    /**
     * Removing the callback first keeps a queued next-book playback from running while the screen
     * finishes.
     */
    override fun onClose() {
        handler.removeCallbacks(playRunnable)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        videoFragment?.updateOnLayoutChange()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake and hides the status bar during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        WebHelper.getInstance().init()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object VideoPlayLauncher {
        /**
         * These keys are shared by the launcher and initData, so the two sides stay in sync.
         */
        val pathKey = "path"
        val forceLandKey = "forceland"
        val canFullScreenKey = "can_full_screen"
        val seekToPositionKey = "seekto_position"

        fun start(
            activity: Activity,
            param: Param,
        ) {
            val path = param.getString(pathKey)
            val forceLand = param.getBoolean(forceLandKey)
            val canFullScreen = param.getBoolean(canFullScreenKey, true)
            val requestCode = param.getInt("request_code")
            val seekToPosition = param.getInt(seekToPositionKey)

            val intent = Intent(activity, TvVideoPlayActivity::class.java)
            intent.putExtra(pathKey, path)
            intent.putExtra(forceLandKey, forceLand)
            intent.putExtra(canFullScreenKey, canFullScreen)
            intent.putExtra(seekToPositionKey, seekToPosition)
            // Only a request code above 0 uses startActivityForResult.
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
