package app.player.control;

/**
 * Callbacks for close, completion, volume change and play events.
 */
public interface VideoControlListener {
    void onClose();

    void onComplete();

    void onVolumeChanged(float volume);

    void onPlay();
}
