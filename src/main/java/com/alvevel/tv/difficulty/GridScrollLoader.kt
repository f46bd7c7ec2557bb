/*
 * Asks for more data when selection on a Leanback grid nears the end of its adapter. Two flags
 * gate each request: enabled says more data exists, and armed allows one request until data
 * arrives. Each call to setData appends the new items and arms the loader again. The caller sets
 * the listener and arms the loader with setArmed(true) or setData, and calls setEnabled(false)
 * once nothing is left. loadKey is passed back unchanged in every onLoadMore.
 */
package com.alvevel.tv.difficulty

import android.util.Log
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

class GridScrollLoader(private var gridView: BaseGridView, private val adapter: ArrayObjectAdapter, private var columnCount: Int) {
    // 是否还有更多
    private var enabled = true

    // 加载状态
    private var armed = false


    // 状态监听器
    private var listener: OnLoadMoreListener? = null

    // 加载标识
    private var loadKey: Long = 0L


    /**
     * armed starts false, so selections trigger nothing until setData or setArmed(true).
     */
    init {
        attachListener()
    }


    interface OnLoadMoreListener {
        fun onLoadMore(loadKey: Long)
    }

    /**
     * 绑定监听器
     */
    private fun attachListener() {
        // This replaces any selection listener already on the grid, and only plain selection
        // events run checkLoadMore.
        gridView?.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView?, holder: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                super.onChildViewHolderSelected(parent, holder, position, subposition)
                checkLoadMore(position)

                Log.i("zl", "=electedListener=====" + position + " : " + subposition)

            }

            override fun onChildViewHolderSelectedAndPositioned(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition)
                Log.i("zl", "=electedListener2=====" + position + " : " + subposition)
            }

        })


        // A vertical grid gets at least one column, which also keeps the divisions in
        // checkLoadMore away from zero.
        if (gridView is VerticalGridView) {
            if (columnCount <= 0) {
                columnCount = 1
            }
            (gridView as VerticalGridView).setNumColumns(columnCount)
        }

    }


    /**
     * 判断是否需要更新数据
     */
    private fun checkLoadMore(position: Int) {

        val size = adapter.size()
        var needLoad = false
        if (gridView is HorizontalGridView) {
            // 行滚动，距离末尾不足5个时加载
            if (position > size - 1 - 4) {
                needLoad = true
            }
        } else {
            // 列滚动
            val lineCount = size / columnCount - 1
            val currentLine = position / columnCount
            needLoad = currentLine > lineCount - 3
        }
        Log.i("zl", "=update=====" + position + " : " + needLoad)
        if (needLoad) {
            // A request needs enabled (more data exists) and armed true. armed is cleared
            // before the callback, so no further request is made until setData or setArmed(true)
            // sets it again.
            if (!enabled) {
                return
            }
            if (!armed) {
                return
            }
            armed = false
            listener?.onLoadMore(loadKey)
        }
    }


    /**
     * 解除监听并清空适配器
     */
    fun release() {
        // The grid reference is kept, so setGridView can attach the listener again later.
        gridView?.setOnChildViewHolderSelectedListener(null)
        adapter.clear()
    }


    /**
     * 设置gridview控件
     */
    fun setGridView(gridView: BaseGridView) {
        // Passing the same grid does nothing; a different grid gets this loader's listener and
        // column count.
        if (gridView == this.gridView) {
            return
        }
        this.gridView = gridView
        this.gridView?.setOnChildViewHolderSelectedListener(null)
        //绑定新的监听器
        attachListener()
        if (this.gridView is VerticalGridView) {
            if (columnCount <= 0) {
                columnCount = 1
            }
            (this.gridView as VerticalGridView).setNumColumns(columnCount)
        }
    }

    /**
     * 设置是否有更多数据
     */
    fun setEnabled(enable: Boolean) {
        // false stops requests from selection only; notifyLoadMore still fires.
        enabled = enable
    }

    /**
     * 设置加载key，更新数据时使用
     */
    fun setLoadKey(key: Long) {
        loadKey = key
    }

    /**
     * 设置回调监听器
     */
    fun setListener(listener: OnLoadMoreListener?) {
        this.listener = listener
    }

    /**
     * 设置加载状态
     */
    fun setArmed(armed: Boolean) {
        this.armed = armed
    }

    /**
     *  通知
     */
    fun notifyLoadMore() {
        // Requests a load at once, skipping the enabled and position checks, and clears armed
        // the same way checkLoadMore does.
        armed = false
        listener?.onLoadMore(loadKey)
    }

    /**
     * 追加数据，并允许再次加载
     */
    fun setData(objList: MutableList<*>) {
        // Sets armed again and appends after the current items, so existing positions keep their
        // data.
        armed = true
        // Appending does not run checkLoadMore itself; the next selection change does.
        adapter.addAll(adapter.size(), objList)
    }

}
