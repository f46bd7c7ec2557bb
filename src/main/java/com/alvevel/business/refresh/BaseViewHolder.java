/*
 * Base RecyclerView holder for items of type T; bind takes the position but passes only the data
 * to the subclass's bindItem.
 */
package com.alvevel.business.refresh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(T data, int position) {
        bindItem(data);
    }

    public abstract void bindItem(T data);
}
