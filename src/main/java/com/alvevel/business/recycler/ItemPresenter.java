/*
 * Leanback presenter that creates each card view by reflection from a View class and binds it
 * through the BaseRecyclerItem that the row holds. For binding, it gets the item's position and
 * the total count from the shared LeanbackItemAdapter instead of receiving them from Leanback.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import java.lang.reflect.Constructor;

public class ItemPresenter<V extends View> extends Presenter {
    protected final int layoutId;
    protected final Class<V> viewClass;
    protected final LeanbackItemAdapter adapter;

    public ItemPresenter(int layoutId, Class<V> viewClass, LeanbackItemAdapter adapter) {
        this.layoutId = layoutId;
        this.viewClass = viewClass;
        this.adapter = adapter;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Holders of another type are left unbound, and an item that is not a BaseRecyclerItem
        // fails the cast below.
        if (viewHolder instanceof PresenterHolder) {
            BaseRecyclerItem itemT = (BaseRecyclerItem) item;
            ((PresenterHolder) viewHolder).bind(adapter.indexOf(itemT), itemT, adapter.getItemCount());
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        V view;
        try {
            // viewClass needs a public constructor that takes only a Context; any reflection
            // failure is printed and rethrown as a RuntimeException, which stops view creation.
            Constructor constructor = viewClass.getConstructor(Context.class);
            view = (V) constructor.newInstance(parent.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can not get a new instance");
        }
        return new PresenterHolder(view, layoutId);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class PresenterHolder<V extends View> extends Presenter.ViewHolder {

        V view;

        public PresenterHolder(V view, int layoutId) {
            super(view);
            this.view = view;
        }

        public void bind(int position, BaseRecyclerItem<V> item, int totalSize) {
            item.bind(view, position, totalSize);
        }
    }
}
