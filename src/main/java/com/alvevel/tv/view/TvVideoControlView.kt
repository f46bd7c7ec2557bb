/*
 * Provides a remote-driven playback overlay on top of AbstractControlView. The focused root
 * toggles play/pause on click and seeks 5 s back or forward on D-pad left/right, while the seek
 * bar seeks when a drag ends. The base class pushes PlayStatus through updatePlayStatus, which
 * refreshes the play icon, time labels and bar. setPendingHide and setCurrentState store flags
 * that later status updates act on.
 */
package com.alvevel.tv.view

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout

import com.alvevel.media.video.ui.AbstractControlView
import com.alvevel.media.video.ui.AbstractControlView.PlayStatus
import com.alvevel.reading.tv.R
import com.alvevel.tv.utils.ClickThrottle

class TvVideoControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractControlView(context, attrs), View.OnClickListener, View.OnKeyListener {

    init {
        inflate(context, R.layout.tv_view_video_control, this)

        findViewById<ConstraintLayout>(R.id.vControlRoot).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.vControlRoot).setOnKeyListener(this)
        findViewById<ConstraintLayout>(R.id.vControlRoot).requestFocus()
        // Progress runs 0..1000, so positions are per-mille of duration; onStopTrackingTouch
        // divides by max to get a 0..1 fraction for onSeek, e.g. 250 gives 0.25.
        findViewById<AppCompatSeekBar>(R.id.sbProgress).max = 1000
        findViewById<AppCompatSeekBar>(R.id.sbProgress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                setControlState(2)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                onSeek(findViewById<AppCompatSeekBar>(R.id.sbProgress).progress * 1.0f / findViewById<AppCompatSeekBar>(R.id.sbProgress).max)
                setControlState(2)
            }
        })
    }

    /**
     * Set by setPendingHide and cleared on the first update that reports playing, which calls
     * setControlState(1) once.
     */
    private var pendingReset: Boolean = false
    private var currentState: Int = 0

    override fun updatePlayStatus(status: PlayStatus?) {
        status ?: return

        // The play icon shows only when paused past the very start (currentTime of at least 1), so
        // it stays hidden before playback begins.
        if (!status.playing && status.currentTime >= 1) {
            findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
        }

        if (status.playing) {
            if (pendingReset) {
                setControlState(1)
                pendingReset = false
            }
        } else {
            // currentState is set only through setCurrentState. While paused, any nonzero value
            // keeps calling setControlState(2) on each update.
            if (currentState != 0)
                setControlState(2)
        }

        // Times are in milliseconds and integer-divided to whole seconds, e.g. 65500 ms shows as
        // 01:05.
        findViewById<TextView>(R.id.text_current).text = DateUtils.formatElapsedTime((status.currentTime / 1000).toLong())
        findViewById<TextView>(R.id.text_duration).text = DateUtils.formatElapsedTime((status.duration / 1000).toLong())

        // A zero duration would divide by zero, so the bar is pinned to 0 instead.
        if (status.duration == 0) {
            findViewById<AppCompatSeekBar>(R.id.sbProgress).progress = 0
        } else {
            findViewById<AppCompatSeekBar>(R.id.sbProgress).progress = (status.currentTime * 1.0f / status.duration * 1000).toInt()
        }
    }

    override fun setViewVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.vgBackground).visibility = visibility
    }

    override fun setPendingHide() {
        pendingReset = true
    }

    /**
     * Returns the vgBackground container, the same view setViewVisibility toggles.
     */
    fun getSeekBar(): View? {
        return findViewById<LinearLayout>(R.id.vgBackground)
    }

    override fun onClick(v: View?) {
        onPlayPauseClick()
        setControlState(2)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // At the end of the media or with no duration the key is not consumed, which also keeps
        // the divisions below from using a zero duration.
        if (playStatus.currentTime == playStatus.duration || playStatus.duration == 0) {
            return false
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // If ClickThrottle reports a press within 400 ms, nothing seeks but the key is
                // still consumed. The target time becomes a fraction clamped to 0..1, e.g. 3000 ms
                // into a 60000 ms video seeks to 0.
                if (!ClickThrottle.instance.isWithinInterval(400)) {
                    //快退 5s
                    onSeek(Math.min(Math.max(0f, (playStatus.currentTime - 5000f) / playStatus.duration), 1f))
                    setControlState(2)
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!ClickThrottle.instance.isWithinInterval(400)) {
                    //快进 5s
                    onSeek(Math.min(Math.max(0f, (playStatus.currentTime + 5000f) / playStatus.duration), 1f))
                    setControlState(2)
                }
                return true
            }
        }
        return false
    }

    fun setCurrentState(currentState: Int) {
        this.currentState = currentState
    }
}
