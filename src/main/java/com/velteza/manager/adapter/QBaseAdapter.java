/*
 * Base for the list adapters here. It keeps the hosting activity and a model list and counts rows
 * from that list. Its refresh, append, clear and remove operations each change the list and then
 * redraw. Subclasses supply getView, getItem and getItemId.
 */
package com.velteza.manager.adapter;

import android.widget.BaseAdapter;

import com.velteza.manager.activity.BaseActivity;

import java.util.List;

/**
 *适配器基类
 *
 */
public abstract class QBaseAdapter<BaseModel> extends BaseAdapter {
    protected BaseActivity activity;
    /**
     * This is the caller's list itself; every operation below changes it, so it must be modifiable
     * and not null, although getCount tolerates null.
     */
    protected List<BaseModel> models;

    public QBaseAdapter(BaseActivity activity, List<BaseModel> models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * 刷新ListView数据
     *
     * @param newModels
     */
    public void adapterRefresh(List<BaseModel> newModels) {
        models.clear();
        // A null newModels just leaves the list empty.
        if (newModels != null) {
            models.addAll(newModels);
        }
        notifyDataSetChanged();
    }

    /**
     * ListView加载更多
     *
     * @param newModels
     */
    public void adapterLoadMore(List<BaseModel> newModels) {
        if (newModels != null) {
            models.addAll(newModels);
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        models.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Removes by index, so a position out of range throws IndexOutOfBoundsException.
        models.remove(position);
        notifyDataSetChanged();
    }
}
