/*
 * Callback a page indicator implements to redraw for the current position and page count.
 */
package com.alvevel.business.widget.banner;

/**
 * A View that shows which page of how many the banner is on.
 */
public interface BannerIndicator {
    void onIndicatorUpdate(int position, int count);
}
