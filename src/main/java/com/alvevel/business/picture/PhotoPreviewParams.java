/*
 * Serializable parameter object for a photo preview, built from the selected paths and the current
 * path.
 */
package com.alvevel.business.picture;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoPreviewParams implements Serializable {
    public PhotoPreviewParams (ArrayList<String> selected, String currentPath) {}
}
