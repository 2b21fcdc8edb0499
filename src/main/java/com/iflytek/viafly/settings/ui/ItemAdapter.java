/*
 * Base adapter over a caller-supplied list that it holds without copying. Every add, remove or
 * clear changes that list and then calls notifyDataSetChanged so the attached view refreshes.
 * Subclasses supply getView.
 */
package com.iflytek.viafly.settings.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：数据为传入的列表，增删后刷新列表；getView 由子类实现
 */
public abstract class ItemAdapter<T extends Item> extends BaseAdapter
{
    protected Context mContext;
    protected List<T> mItemList;

    public ItemAdapter(Context context, List<T> itemList, int dirtnum)
    {
        mContext = context;
        // The list is shared with the caller, so changes made to it outside the adapter need a
        // manual notifyDataSetChanged.
        mItemList = itemList;
    }

    public void add(T item)
    {
        mItemList.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, T item)
    {
        mItemList.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position)
    {
        // Indices follow List.remove, so a position outside the list throws
        // IndexOutOfBoundsException.
        mItemList.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T item)
    {
        // Removes the first element equal to item, if there is one.
        mItemList.remove(item);
        notifyDataSetChanged();
    }

    public void clear()
    {
        mItemList.clear();
        notifyDataSetChanged();
    }

    public T get(int position)
    {
        return mItemList.get(position);
    }

    @Override
    public int getCount()
    {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }
}
