/*
 * Abstract RecyclerView adapter using BaseViewHolder, declaring type parameters only.
 */
package com.alvevel.business.refresh;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaceholderAdapter<T,E> extends RecyclerView.Adapter<BaseViewHolder> {

}
