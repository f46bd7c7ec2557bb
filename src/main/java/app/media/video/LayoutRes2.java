/*
 * Gives the player's two layout ids as constants equal to their R.layout values.
 */
package app.media.video;

/**
 * Layouts of the video player views.
 */
public final class LayoutRes2 {
    public static final int media_fragment_video_player = R.layout.media_fragment_video_player;
    public static final int media_view_video_control = R.layout.media_view_video_control;
}
