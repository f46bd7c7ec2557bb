/*
 * Maps the view-id names used by the video player screens onto the app's R.id values.
 */
package media.video.lib;

import com.alvevel.reading.tv.R;

/**
 * View ids of the video player screens.
 */
public final class IdRes {
    public static final int fragment = R.id.fragment;
    public static final int imvLoading = R.id.imvLoading;
    public static final int imvVideoMask = R.id.imvVideoMask;
    public static final int mediaRootView = R.id.mediaRootView;
    public static final int surfaceView = R.id.surfaceView;
    public static final int vgContainer = R.id.vgContainer;
}
