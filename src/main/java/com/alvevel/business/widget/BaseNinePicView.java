/*
 * A RecyclerView with a fixed three-column grid whose built-in adapter reads a private item list;
 * subclasses supply a fresh cell through getView and fill it through bindView. setData replaces
 * that list and refreshes every cell, and it is the only way to change the items.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to three cells a row; subclasses make each cell and bind its item.
 */
public abstract class BaseNinePicView<T> extends RecyclerView {
    /**
     * The grid's own copy of the data; later changes to the caller's list are not seen until
     * setData runs again.
     */
    private final List<T> items = new ArrayList<>();

    public BaseNinePicView(Context context) {
        this(context, null);
    }

    public BaseNinePicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNinePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Span count 3: items fill rows left to right, so seven items make rows of 3, 3 and 1.
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass; getView runs once
                // per created holder and must return a new view with no parent each time.
                return new ViewHolder(getView()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // The position indexes straight into items, so bindView gets the item together
                // with its list index.
                bindView(holder.itemView, items.get(position), position);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // No finer change is computed, so every visible cell is rebound.
        getAdapter().notifyDataSetChanged();
    }

    public abstract View getView();

    public abstract void bindView(View view, T data, int position);
}
