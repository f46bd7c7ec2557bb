/*
 * Maps one colour name for the video player views onto the app's R.color id.
 */
package media.video.lib;

import com.alvevel.reading.tv.R;

/**
 * Colours of the video player views.
 */
public final class ColorRes {
    public static final int white_50 = R.color.white_50;
}
