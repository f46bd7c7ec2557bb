/*
 * Maps the video player's activity and fragment layout names onto R.layout ids.
 */
package media.video.lib;

import com.alvevel.reading.tv.R;

/**
 * Layouts of the video player screens.
 */
public final class LayoutRes {
    public static final int media_activity_video_player = R.layout.media_activity_video_player;
    public static final int media_fragment_video_player = R.layout.media_fragment_video_player;
}
