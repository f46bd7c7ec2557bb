/*
 * Gives the video player's view ids as constants of this class, each equal to the R.id value of
 * the same name, so player code reads them from one holder. R resolves within app.media.video, as
 * the file imports no other.
 */
package app.media.video;

/**
 * View ids of the video player layouts.
 */
public final class IdRes2 {
    public static final int img_close = R.id.img_close;
    public static final int img_pauseOrPlay = R.id.img_pauseOrPlay;
    public static final int text_current = R.id.text_current;
    public static final int text_duration = R.id.text_duration;
    public static final int pv_progress = R.id.pv_progress;
    public static final int iv_fullscreen = R.id.iv_fullscreen;
    public static final int vgBackground = R.id.vgBackground;
    public static final int imvLoading = R.id.imvLoading;
    public static final int imvVideoMask = R.id.imvVideoMask;
    public static final int mediaRootView = R.id.mediaRootView;
    public static final int surfaceView = R.id.surfaceView;
    public static final int vgContainer = R.id.vgContainer;
}
