package app.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * the interface of video player
 */

public interface VideoPlayer {

    /**
     * Listener for notifying the first frame has rendered.
     */
    interface OnFirstFrameListener {
        /**
         * ExoVideoPlayer fires this once per preparation, for the first rendered frame. VideoProxy
         * treats it as the signal that the media is prepared.
         */
        void onFirstFrame(VideoPlayer player);
    }

    /**
     * Listener for notifying that an error has occurred.
     */
    interface OnErrorListener {
        /**
         * Return true if the error was handled. BasePlayer.notifyError hands this value back to
         * the implementation that reported the error.
         */
        boolean onError(VideoPlayer player, int what, int extra);
    }

    /**
     * Listener for notifying that the seek operation has completed.
     */
    interface OnSeekCompleteListener {
        /**
         * VideoProxy moves from PLAYBACKCOMPLETED to PAUSED on this callback before forwarding it.
         */
        void onSeekComplete(VideoPlayer player);
    }

    /**
     * Listener for notifying that the video size has changed.
     */
    interface OnVideoSizeChangedListener {
        /**
         * sarNum and sarDen give the sample aspect ratio as a numerator and a denominator.
         */
        void onVideoSizeChanged(VideoPlayer player, int width, int height, int sarNum, int sarDen);
    }

    /**
     * Listener for notifying that the playback has completed.
     */
    interface OnCompletionListener {
        /**
         * VideoProxy sets PLAYBACKCOMPLETED and stops its progress ticks before forwarding this
         * callback.
         */
        void onCompletion(VideoPlayer player);
    }

    /**
     * Listener for notifying of information or warnings regarding the media or the player.
     */
    interface OnInfoListener {
        /**
         * Called to indicate an informational event.
         *
         * @param player The VideoPlayer calling this listener.
         * @param what Int describing the information event.
         * @param extra Extra int data only valid for some informational events.
         * @return True if the method handled the informational event, false if not.
         */
        boolean onInfo(VideoPlayer player, int what, int extra);
    }

    /**
     * Each setter keeps a single listener. A later call replaces the earlier one, and null clears
     * it.
     */
    void setOnFirstFrameListener(OnFirstFrameListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnInfoListener(OnInfoListener listener);

    /**
     * In ExoVideoPlayer this only builds the media source. Nothing reaches the player until
     * prepare or prepareAsync runs.
     */
    void setDataSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * In ExoVideoPlayer a null holder clears the stored surface.
     */
    void setDisplay(SurfaceHolder sh);

    /**
     * Sets the volume for the left and right sound channels.
     *
     * @param leftVolume left volume scalar
     * @param rightVolume right volume scalar
     */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * Prepares the player for playback. After setting the datasource you can call prepare to perform the
     * preparation steps.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void prepare() throws IllegalStateException, IOException;

    /**
     * Prepares player for playback, asynchronously. After setting the source, you can call prepareAsync to prepare the source
     * for playback.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void prepareAsync() throws IllegalStateException;


    /**
     * Starts or resumes playback.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void start() throws IllegalStateException;

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     * @throws IllegalStateException if it is called in an invalid state
     */
    void seekTo(long msec) throws IllegalStateException;

    /**
     * Gets the current playback position.
     *
     * @return the current playback position in milliseconds
     */
    long getCurrentPosition();


    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds
     */
    long getDuration();

    /**
     * Pauses playback. Call start() to resume.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void pause() throws IllegalStateException;

    /**
     * Releases resources associated with this VideoPlayer object.
     */
    void release();

    /**
     * Resets the VideoPlayer to its uninitialized state. After calling this method,
     * you will have to initialize it again by setting the data source and preparing.
     */
    void reset();

    /**
     * Checks whether the VideoPlayer is playing.
     */
    boolean isPlaying();

    /**
     * Gets the video frame width.
     */
    int getVideoWidth();

    /**
     * Gets the video frame height.
     */
    int getVideoHeight();
}
