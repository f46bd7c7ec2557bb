package com.alvevel.business.recycler;

import android.text.TextUtils;
import android.view.View;

import java.util.UUID;

public abstract class BaseRecyclerItem<T extends View> {

    protected Class<T> viewClass;
    protected int viewType;
    /**
     * Each instance gets a fresh random id. Subclasses may overwrite it so that distinct instances
     * count as the same item.
     */
    protected String uniqueId = UUID.randomUUID().toString();

    /**
     * Not callable from outside, so every item is created with a view class.
     */
    private BaseRecyclerItem() {

    }

    /**
     * 绑定数据
     *
     * @param view      界面
     * @param position  当前item所在位置
     * @param totalSize 总共元素个数
     */
    public abstract void bind(T view, int position, int totalSize);


    /**
     * 是否为浮动标签
     */
    public boolean isSticky() {
        return false;
    }

    public Class<T> getViewClass() {
        return viewClass;
    }

    public int getViewType() {
        return viewType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * 判断是否为同一个Item
     *
     * @param anotherItem item
     * @return boolean
     */
    public boolean isSameItem(BaseRecyclerItem anotherItem) {
        // Compares ids only, so items with different contents but the same id match. anotherItem
        // must not be null.
        return TextUtils.equals(uniqueId, anotherItem.getUniqueId());
    }

    /**
     * @param viewClass View class对象
     */
    public BaseRecyclerItem(Class<T> viewClass) {
        this();
        this.viewClass = viewClass;
    }

    /**
     * 用于在RecyclerView中区分不同类型的item
     *
     * @param viewClass View class对象
     * @param viewType  Item对应的View类型
     */
    public BaseRecyclerItem(Class<T> viewClass, int viewType) {
        this();
        this.viewClass = viewClass;
        this.viewType = viewType;
    }

}
