/*
 * Contract a banner data item meets so BannerAdapter can cast it and load its picture.
 */
package com.alvevel.business.widget.banner;

/**
 * One page of a banner: the picture it shows.
 */
public interface BannerItem {
    String getImageUrl();
}
