package app.player.control;

/**
 * Callbacks for close, play/pause, seek and full-screen events.
 */
public interface VideoControlListener {
    void onClose();

    void onPlayPauseClick();

    void onSeek(float progress);

    void onFullScreenClick();
}
