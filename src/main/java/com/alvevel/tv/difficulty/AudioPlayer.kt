/*
 * Keeps a single MediaPlayer in a process-wide object and replaces it on every call.
 */
package com.alvevel.tv.difficulty

import android.media.MediaPlayer

/**
 * Plays one audio URL at a time; a new path stops the one still playing.
 */
object AudioPlayer {
    private var player: MediaPlayer? = null

    @JvmStatic
    fun playPath(path: String, listener: MediaPlayer.OnCompletionListener? = null) {
        // Releasing first stops and frees the previous sound, including a player whose source
        // failed to open.
        player?.release()
        player = MediaPlayer().apply {
            try {
                setDataSource(path)
                setOnPreparedListener { it.start() }
                setOnCompletionListener { listener?.onCompletion(it) }
                // Returns at once, and the prepared listener starts playback later, so the calling
                // thread does not wait while a remote file loads.
                prepareAsync()
            } catch (e: Exception) {
                // A source that cannot be opened plays nothing.
                e.printStackTrace()
            }
        }
    }
}
