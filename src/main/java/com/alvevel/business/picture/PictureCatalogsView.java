/*
 * Full-size overlay that inflates a layout containing a catalog ListView and tells its listener to
 * dismiss the catalogs when a press lands outside that list. Callers fill the list through
 * getListCatalog.
 */
package com.alvevel.business.picture;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.res.RecyclerResIds;
import app.res.RecyclerLayoutRes;

public class PictureCatalogsView extends FrameLayout {

    private final ListView listCatalog;
    private final CatalogDismissListener dismissListener;

    public PictureCatalogsView(CatalogDismissListener listener, Context context) {
        super(context);
        dismissListener = listener;
        LayoutInflater.from(context).inflate(RecyclerLayoutRes.view_picture_catalogs, this, true);
        listCatalog =  findViewById(RecyclerResIds.listCatalog);
    }

    public ListView getListCatalog() {
        return listCatalog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is checked; moves and releases fall through unhandled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            int viewX = (int)event.getRawX();
            int viewY = (int)event.getRawY();
            // Both the list bounds and the touch point are taken in global coordinates, so the
            // overlay's own offset does not affect the test.
            listCatalog.getGlobalVisibleRect(rect);
            // a touch outside the catalog list dismisses it
            if (!rect.contains(viewX, viewY)) {
                dismissListener.dismissCatalogs();
                return true;
            }
        }
        // Presses inside the list, and every other action, return false so this overlay does not
        // consume them.
        return false;
    }
}
