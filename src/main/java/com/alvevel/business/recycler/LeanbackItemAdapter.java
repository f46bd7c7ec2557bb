/*
 * A Leanback ItemBridgeAdapter whose wrapped ArrayObjectAdapter reads this class's own items list.
 * A PresenterSelector returns the ItemPresenter registered for each item's view class name. Every
 * mutator registers presenters for new items before inserting them and then sends the matching
 * RecyclerView notification. setItems replaces the whole list, and keepLastItem cuts it down to
 * its final element.
 */
package com.alvevel.business.recycler;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Leanback adapter with presenters keyed by view class name. The wrapper's get and size read
 * this class's list, so positions and the count always come from items.
 */
public class LeanbackItemAdapter<T extends BaseRecyclerItem> extends ItemBridgeAdapter {
    private HashMap<String, ItemPresenter> presenters = new HashMap();
    /**
     * Every presenter is built with this counter's current value.
     */
    private AtomicInteger typeCounter = new AtomicInteger(0);
    private List<T> items = new ArrayList();

    public LeanbackItemAdapter() {
        setAdapter(new ArrayObjectAdapter(new PresenterSelector() {
            public Presenter getPresenter(Object item) {
                BaseRecyclerItem bItem = (BaseRecyclerItem)item;
                // Yields null for a view class that was never registered; items added through this
                // class are always registered first.
                return LeanbackItemAdapter.this.presenters.get(bItem.getViewClass().getName());
            }
        }) {
            public Object get(int position) {
                return LeanbackItemAdapter.this.items.get(position);
            }

            public int size() {
                return LeanbackItemAdapter.this.items.size();
            }
        });
    }

    private void registerPresenter(BaseRecyclerItem item) {
        String tag = item.getViewClass().getName();
        if (!this.presenters.containsKey(tag)) {
            this.presenters.put(tag, new ItemPresenter(this.typeCounter.intValue(), item.getViewClass(), this));
        }

    }

    private void registerPresenters(List<T> items) {
        int size = items != null ? items.size() : 0;

        for(int i = 0; i < size; ++i) {
            BaseRecyclerItem item = items.get(i);
            this.registerPresenter(item);
        }

    }

    /**
     * Presenters are registered before the items are copied in; a null list simply leaves the
     * adapter empty.
     */
    public void setItems(List<T> items, boolean notifyDataSetChange) {
        this.items.clear();
        this.registerPresenters(items);
        if (items != null) {
            this.items.addAll(items);
        }

        if (notifyDataSetChange) {
            this.notifyDataSetChanged();
        }

    }

    /**
     * Empties the list without touching the presenter map, so presenters stay ready for later
     * items.
     */
    @Override
    public synchronized void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public synchronized int getItemCount() {
        return this.items.size();
    }

    public synchronized void add(T item) {
        this.add(item, this.items.size());
    }

    public synchronized void add(T item, int index) {
        this.addItem(item, index, true);
    }

    /**
     * Null items are ignored. A single-row range insert is sent, so Leanback can animate just that
     * row.
     */
    public synchronized void addItem(T item, int index, boolean notifyDataSetChanged) {
        if (item != null) {
            this.registerPresenter(item);
            this.items.add(index, item);
            if (notifyDataSetChanged) {
                this.notifyItemRangeInserted(index, 1);
            }

        }
    }

    public synchronized void addAll(List<T> items) {
        this.addAll(items, this.items.size());
    }

    public synchronized void addAll(List<T> items, int index) {
        this.insertAll(items, index, true);
    }

    /**
     * Registers presenters before inserting so that every new row resolves a presenter; a null
     * list is ignored.
     */
    public synchronized void insertAll(List<T> items, int index, boolean notifyDataSetChanged) {
        if (items != null) {
            this.registerPresenters(items);
            this.items.addAll(index, items);
            if (notifyDataSetChanged) {
                this.notifyItemRangeInserted(index, items.size());
            }

        }
    }

    /**
     * Returns the live list. keepLastItem swaps in a new list, after which a list obtained earlier
     * no longer reflects the adapter.
     */
    public synchronized List<T> getItems() {
        return this.items;
    }

    public synchronized T getItem(int index) {
        return this.items.get(index);
    }

    /**
     * Matches with isSameItem, not equals, and returns the first match, or -1.
     */
    public synchronized int indexOf(T item) {
        int size = this.items.size();

        for(int i = 0; i < size; ++i) {
            if (this.getItem(i).isSameItem(item)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Sizes 0 and 1 are left as they are but still notify. For larger sizes, items becomes a
     * new list holding the previous list's last element.
     */
    public synchronized void keepLastItem() {
        int size = this.items.size();
        if (size > 1) {
            this.items = new ArrayList<>(this.items.subList(size - 1, size));
        }

        this.notifyDataSetChanged();
    }
}
