/*
 * RecyclerView adapter that picks a holder factory for each item by the item's runtime class.
 * registerType pairs each class with a factory under the next free view type. getItemViewType maps
 * an item back to that number, and onCreateViewHolder asks the matching factory for a holder. Each
 * factory gets the shared inflater and the callback given at construction.
 */
package com.alvevel.business.refresh;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.utils.LogUtil;

import java.util.List;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final SparseArray<Class<? extends T>> typeClasses = new SparseArray<>();
    private final SparseArray<ViewHolderFactory> factories = new SparseArray<>();
    private List<? extends T> items;
    private Callback<T> callback;

    private LayoutInflater inflater;

    public MultiTypeAdapter(Callback<T> callback, List<? extends T> items) {
        this.items = items;
        this.callback = callback;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        LogUtil.log("viewtype is " + viewType);
        return factories.get(viewType).createViewHolder(parent, inflater, callback);
    }

    /**
     * Both arrays grow together, so the nth registration gets view type n in each: registering A
     * and then B gives A type 0 and B type 1.
     */
    public void registerType(@NonNull Class clazz, @NonNull ViewHolderFactory factory) {
        factories.put(factories.size(), factory);
        typeClasses.put(typeClasses.size(), clazz);
    }

    @Override
    public int getItemCount() {
        if (null == items) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the exact runtime class, so an item of a class that was never registered, a
        // subclass included, gets -1 and has no factory.
        return typeClasses.indexOfValue((Class<? extends T>) items.get(position).getClass());
    }

    public interface Callback<T> {
        void accept(T item);
    }

    public interface ViewHolderFactory<T> {
        BaseViewHolder createViewHolder(ViewGroup viewGroup, LayoutInflater inflater, Callback<T> callback);
    }
}
