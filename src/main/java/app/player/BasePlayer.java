/*
 * Holds one listener of each kind for a VideoPlayer and gives subclasses guarded notify methods
 * that fire them. The setters are final and simply replace the stored listener, so a second call
 * drops the first and passing null turns that event off. Subclasses call the notify methods from
 * their playback callbacks, and each one does nothing when no listener is set.
 */
package app.player;

public abstract class BasePlayer implements VideoPlayer {
    private OnFirstFrameListener onFirstFrameListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    @Override
    public final void setOnFirstFrameListener(OnFirstFrameListener listener) {
        this.onFirstFrameListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    protected final void notifyCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    /**
     * Returns false when no listener is set, otherwise whatever the listener returns, so a caller
     * can tell whether the error was handled.
     */
    protected final boolean notifyError(int what, int extra) {
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    /**
     * Same contract as notifyError: false without a listener, else the listener's answer.
     */
    protected final boolean notifyInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }

    protected final void notifyFirstFrame() {
        if (onFirstFrameListener != null) {
            onFirstFrameListener.onFirstFrame(this);
        }
    }

    protected final void notifySeekComplete() {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    /**
     * Passes the size and sample aspect pair through unchanged, with this player as the source.
     */
    protected final void notifyVideoSizeChanged(
            int width, int height, int sarNum, int sarDen) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(
                    this, width, height, sarNum, sarDen);
        }
    }
}
