/*
 * A RecyclerView adapter over a list of BaseRecyclerItem. Each distinct view class gets an integer
 * view type and a ViewHolderFactory. onCreateViewHolder picks the factory by that type, and
 * onBindViewHolder passes the holder its position, item and the item count. Mutators are
 * synchronized, but getItems returns the live list, which BaseRefreshRecyclerView edits directly.
 */
package com.alvevel.business.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ItemAdapter<T extends BaseRecyclerItem> extends RecyclerView.Adapter<ViewHolderFactory.BoundHolder> {
    private HashMap<Integer, ViewHolderFactory> viewHolderFactories = new HashMap();
    private HashMap<String, Integer> typeIds = new HashMap();
    /**
     * Bumped on every registration call, so type ids need not be consecutive.
     */
    private AtomicInteger typeCounter = new AtomicInteger(0);
    private List<T> items = new ArrayList();

    /**
     * The id is the counter's value when a class is first seen. A class A added twice, then class
     * B, gives A 1 and B 3, because the second A still bumps the counter to 2.
     */
    private void registerType(BaseRecyclerItem item) {
        this.typeCounter.incrementAndGet();
        String tag = item.getViewClass().getName();
        if (!this.typeIds.containsKey(tag)) {
            this.typeIds.put(tag, this.typeCounter.intValue());
            this.viewHolderFactories.put(this.typeCounter.intValue(), new ViewHolderFactory(this.typeCounter.intValue(), item.getViewClass()));
        }

    }

    public synchronized void add(T item) {
        this.add(item, this.items.size());
    }

    public synchronized void add(T item, int index) {
        this.addItem(item, index, true);
    }

    /**
     * Null items are ignored; index must lie between 0 and size. With notifyDataSetChanged false,
     * the caller must notify.
     */
    public synchronized void addItem(T item, int index, boolean notifyDataSetChanged) {
        if (item != null) {
            this.registerType(item);
            this.items.add(index, item);
            if (notifyDataSetChanged) {
                this.notifyItemInserted(index);
            }

        }
    }

    public synchronized List<T> getItems() {
        return this.items;
    }

    public synchronized T getItem(int pos) {
        return this.items.get(pos);
    }

    public synchronized int getItemCount() {
        return this.items.size();
    }

    /**
     * The item's class must have been registered through addItem, or the map lookup has no id to
     * return.
     */
    public final int getItemViewType(int position) {
        BaseRecyclerItem item = this.items.get(position);
        return this.typeIds.get(item.getViewClass().getName());
    }

    public final void onBindViewHolder(ViewHolderFactory.BoundHolder holder, int position) {
        holder.bind(position, this.getItem(position), this.getItemCount());
    }

    public final ViewHolderFactory.BoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderFactory holderFactory = this.viewHolderFactories.get(viewType);
        // Returns null when no factory exists for the view type.
        return holderFactory == null ? null : holderFactory.createHolder(parent);
    }

    /**
     * In a staggered grid the load-more footer is made full-span each time it attaches, so it
     * takes a whole row.
     */
    public void onViewAttachedToWindow(@NonNull ViewHolderFactory.BoundHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int holderPos = holder.getLayoutPosition();
            BaseRecyclerItem item = this.items.get(holderPos);
            if (item instanceof LoadMoreItem) {
                ((StaggeredGridLayoutManager.LayoutParams)lp).setFullSpan(true);
            }
        }

    }
}
