/*
 * Builds RecyclerView holders by creating a View class reflectively with the parent's Context.
 * Each BoundHolder passes its view to a BaseRecyclerItem for binding, along with the position and
 * list size.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;

public class ViewHolderFactory<V extends View> {
    protected final int layoutId;
    protected final Class<V> viewClass;

    public ViewHolderFactory(int layoutId, Class<V> viewClass) {
        this.layoutId = layoutId;
        this.viewClass = viewClass;
    }

    public BoundHolder createHolder(ViewGroup parent) {
        V view;
        try {
            // Needs a public constructor that takes only a Context; failures are printed and
            // rethrown as RuntimeException.
            Constructor constructor = viewClass.getConstructor(Context.class);
            view = (V) constructor.newInstance(parent.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can not get a new instance");
        }
        return new BoundHolder(view, layoutId);
    }

    public static class BoundHolder<V extends View> extends RecyclerView.ViewHolder {

        V view;

        public BoundHolder(V itemView, int layoutId) {
            super(itemView);
            this.view = itemView;
        }

        /**
         * Forwards position and totalSize unchanged; the item does all the view work.
         */
        public void bind(int position, BaseRecyclerItem<V> item, int totalSize) {
            item.bind(view, position, totalSize);
        }
    }
}
