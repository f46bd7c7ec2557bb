/*
 * Holds a process-wide, mutable default AnimationStyle, which is ROTATE until something assigns
 * another.
 */
package cn.cydevex.ui.widget.pulltorefresh;

/**
 * Pull-to-refresh settings: the animation its loading header uses by default.
 */
public abstract class PullToRefreshBase {
    public enum AnimationStyle {
        ROTATE, FLIP, SUBMARINE
    }

    public static AnimationStyle defaultAnimationStyle = AnimationStyle.ROTATE;
}
