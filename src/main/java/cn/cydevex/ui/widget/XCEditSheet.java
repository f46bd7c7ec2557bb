/*
 * Builds a bottom sheet over the activity's content: a dimmed full-screen backdrop holding a white
 * vertical list with an optional title row and one row per item. show replaces any sheet already
 * there, a tap on the backdrop removes it, and a tap on an item removes the sheet before the
 * listener gets the item's id.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A sheet of items at the bottom of the screen; picking one reports its id, a tap outside or back
 * closes it.
 */
public class XCEditSheet extends FrameLayout {
    public interface OnEditItemSelectedListener {
        void onEditItemSelected(int id);
    }

    public static class EditItem {
        public final int id;
        public final String text;

        public EditItem(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    private XCEditSheet(Activity activity, String title, ArrayList<EditItem> items,
                        final OnEditItemSelectedListener listener) {
        super(activity);
        // The backdrop is black at alpha 0x66 (102 of 255, about 40% opaque), and its click
        // dismisses the sheet.
        setBackgroundColor(0x66000000);
        setOnClickListener(v -> dismiss(activity));
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The list is clickable, so taps on it, including on the title row, stop here and never
        // reach the backdrop's dismiss.
        list.setClickable(true);
        if (!TextUtils.isEmpty(title)) {
            list.addView(row(activity, title));
        }
        for (final EditItem item : items) {
            TextView row = row(activity, item.text);
            row.setOnClickListener(v -> {
                // Dismiss runs before the callback, so a listener that shows another sheet does
                // not have it removed by this one's dismiss.
                dismiss(activity);
                if (listener != null) {
                    listener.onEditItemSelected(item.id);
                }
            });
            list.addView(row);
        }
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView row(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        // The 32 px padding sits above and below the text; the text size 16 is in sp.
        view.setPadding(0, 32, 0, 32);
        view.setFocusable(true);
        return view;
    }

    public static void show(Activity activity, String title, ArrayList<EditItem> items,
                            OnEditItemSelectedListener listener) {
        // A null items list shows nothing; an empty one still shows a sheet with only the title,
        // or an empty white strip.
        if (activity == null || items == null) {
            return;
        }
        dismiss(activity);
        Overlays.root(activity).addView(new XCEditSheet(activity, title, items, listener));
    }

    public static boolean dismiss(Activity activity) {
        return Overlays.dismiss(activity, XCEditSheet.class);
    }
}
