/*
 * Shows a share sheet anchored to the bottom of the screen, with the given ShareItem entries in
 * one horizontal row and a cancel button. Either show method stores the item listener, sizes the
 * window from the screen's short and long sides, and builds the dialog. Once the builder reports
 * the content view created, initViews attaches the adapter and the cancel click. An item tap hands
 * its id and enabled flag to the stored listener, which decides whether to close the sheet. On a
 * tablet each row gets a 45 dp side margin, set before the dialog is built.
 */
package com.alvevel.business.share;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.res.base.StyleRes;

import com.obvalia.utils.DensityUtils;
import com.obvalia.utils.dialog.Dialog;
import com.obvalia.utils.dialog.DialogBuilder;

import java.util.List;

public class ShareDialog implements View.OnClickListener {

    /**
     * The last dialog built by a show call; null until then, and read by dismiss() and the cancel
     * button.
     */
    private Dialog dialog;
    private RecyclerView recyclerView;
    private TextView cancelButton;

    /**
     * Replaced by every show call; item taps read it at click time, so a tap reaches whichever
     * listener was stored last.
     */
    private ShareDlg.OnShareItemListener listener;

    /**
     * Side margin in pixels for each item row; -1 leaves the layout's own margins and is kept
     * unless a show call runs on a tablet.
     */
    private int itemMargin = -1;

    // x is the shorter screen side, y the longer one
    private Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getRealSize, from API 19, measures the whole display including system bars; older
        // versions use getSize, which excludes the system decoration area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);

        } else {
            display.getSize(point);
        }

        // Ordering the two sides makes the result the same in any rotation: a display read as
        // 1920x1080 in landscape still gives (1080, 1920).
        int height = point.y > point.x ? point.y : point.x;
        int width = point.x < point.y ? point.x : point.y;

        return new Point(width, height);
    }

    /**
     * Runs inside the view-created callback, so rootView is the inflated share_dlg_new; items are
     * laid out left to right and cancel clicks go to onClick.
     */
    private void initViews(View rootView, boolean canceledOnTouchOutside, List<ShareItem> items) {

        recyclerView = rootView.findViewById(RecyclerResIds.share_recycle);

        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(),
                RecyclerView.HORIZONTAL, false));
        ShareItemAdapter adapter = new ShareItemAdapter(rootView.getContext(), items);
        recyclerView.setAdapter(adapter);
        cancelButton = rootView.findViewById(RecyclerResIds.cancel);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Does nothing before a show call has built a dialog.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public Dialog show(final Context context, final boolean canceledOnTouchOutside,
                       final boolean isOrientationPortrait, ShareDlg.OnShareItemListener listener,
                       final List<ShareItem> items) {

        // Stored before the dialog is built so that item holders bound later can reach it.
        this.listener = listener;

        DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
        builder.setContentView(RecyclerLayoutRes.share_dlg_new);
        // In portrait the width is the shorter side, otherwise the longer one. The height is always
        // the longer side.
        builder.setWidth(isOrientationPortrait ? getScreenSize(context).x :
                getScreenSize(context).y);
        // With a 1080x1920 display, portrait gives a width of 1080 and landscape a width of 1920;
        // the height is 1920 either way.
        builder.setHeight(getScreenSize(context).y);
        builder.setGravity(Gravity.BOTTOM);
        // The window behind is dimmed by 0.7, and cancelable is on, unlike in
        // showWithDismissListener.
        builder.setDimAmount(0.7f);
        builder.setCancelable(true);
        builder.setAnimation(StyleRes.sharedialogAnim);
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        builder.setTouchable(true);
        // The RecyclerView and cancel button exist only after the builder inflates the layout, so
        // they are looked up in this callback.
        builder.setOnViewCreatedListener(new Dialog.ViewCreatedListener() {

            @Override
            public void onViewCreated(Dialog dialog, View rootView, int layoutRes) {
                initViews(rootView, canceledOnTouchOutside, items);
            }
        });

        // On phones itemMargin keeps its prior value; on tablets the adapter applies 45 dp to each
        // row's left and right margins.
        if (DensityUtils.isPad(context)) {
            itemMargin = DensityUtils.dpToPx(45.0f, context);
        }

        // Overwrites any earlier dialog in the field, so dismiss() and the cancel button act only
        // on the newest one.
        dialog = builder.build();

        return dialog;
    }


    /**
     * Same sheet as show(), but with no dim, cancelable set to false, and the given dismiss listener
     * attached.
     */
    public Dialog showWithDismissListener(final Context context, final boolean canceledOnTouchOutside,
                       final boolean isOrientationPortrait, ShareDlg.OnShareItemListener listener,
                       final List<ShareItem> items, Dialog.DismissListener dismissListener) {

        this.listener = listener;

        DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
        builder.setContentView(RecyclerLayoutRes.share_dlg_new);
        builder.setWidth(isOrientationPortrait ? getScreenSize(context).x :
                getScreenSize(context).y);
        builder.setHeight(getScreenSize(context).y);
        builder.setGravity(Gravity.BOTTOM);
        builder.setDimAmount(0f);
        builder.setCancelable(false);
        builder.setAnimation(StyleRes.sharedialogAnim);
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        builder.setTouchable(true);
        // The dismiss listener goes to the builder, so it is attached to the same dialog that
        // dismiss() and the cancel button close.
        builder.setOnDismissListener(dismissListener);
        builder.setOnViewCreatedListener(new Dialog.ViewCreatedListener() {

            @Override
            public void onViewCreated(Dialog dialog, View rootView, int layoutRes) {
                initViews(rootView, canceledOnTouchOutside, items);
            }
        });

        if (DensityUtils.isPad(context)) {
            itemMargin = DensityUtils.dpToPx(45.0f, context);
        }

        dialog = builder.build();

        return dialog;
    }

    /**
     * Only the cancel view is given this listener; item taps are handled in ShareItemHolder.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == RecyclerResIds.cancel) {
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }

    /**
     * One sheet entry. The listener receives id, and iconRes is drawn above the label; enabled is
     * only passed on, so a disabled item looks and reports taps like any other.
     */
    public static class ShareItem {
        int id;
        int iconRes;
        String label;
        boolean enabled;

        public ShareItem(int id, int iconRes, String label, boolean enabled) {
            this.id = id;
            this.iconRes = iconRes;
            this.label = label;
            this.enabled = enabled;
        }
    }

    /**
     * An inner class, so that item clicks can reach the sheet's listener field.
     */
    private class ShareItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ShareItemHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(RecyclerResIds.share_item);
        }

        /**
         * Each bind sets a fresh click listener, so a recycled row reports the item it shows now
         * rather than the one it was made for.
         */
        public void bind(final ShareItem item) {
            textView.setText(item.label);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.iconRes, 0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled item still reports its tap; the listener decides whether to
                    // ignore it.
                    listener.onItemSelected(item.id, item.enabled);
                }
            });
        }
    }

    private class ShareItemAdapter extends RecyclerView.Adapter<ShareItemHolder> {

        private LayoutInflater inflater;
        private List<ShareItem> items;

        ShareItemAdapter(Context context, List<ShareItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ShareItemHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @NonNull
        @Override
        public ShareItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row RecyclerView layout
            // params, which extend margin params and can be changed here.
            View itemView = inflater.inflate(RecyclerLayoutRes.item_share, parent,
                    false);
            // -1 marks no override, so phones keep the margins from item_share.
            if (-1 != itemMargin) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                params.leftMargin = itemMargin;
                params.rightMargin = itemMargin;
            }
            return new ShareItemHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
