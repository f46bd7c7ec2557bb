/*
 * It has a single method, so a lambda can implement it.
 */
package com.alvevel.business.picture;

/**
 * Told when a touch outside the album list should close PictureCatalogsView.
 */
public interface CatalogDismissListener {
    void dismissCatalogs();
}
