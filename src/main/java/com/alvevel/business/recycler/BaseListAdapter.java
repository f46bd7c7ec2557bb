/*
 * Adapts a list to RecyclerView rows. Subclasses supply a layout resource for each view type and
 * fill each row in bindItem, while ItemHolder inflates that layout and caches child view lookups.
 * The list is held by reference, and setItems swaps it and redraws every row.
 */
package com.alvevel.business.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.ItemHolder> {
    protected List<T> items;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemHolder.create(parent, getLayoutId(viewType));
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind and no items.get call happens before setItems
        // gives a list.
        return items == null ? 0 : items.size();
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(ItemHolder holder, T item, int position);

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private SparseArray<View> views;

        private ItemHolder(View view) {
            super(view);
            rootView = view;
            views = new SparseArray<>();
        }

        public static ItemHolder create(ViewGroup parent, int resId) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing parent
            // still gives the inflated root its layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return new ItemHolder(view);
        }

        /**
         * The cast is unchecked, so asking for the wrong view type only fails with
         * ClassCastException where the result is assigned. A lookup that found nothing is stored
         * as null, so the next call searches again.
         */
        public <T extends View> T findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }
}
