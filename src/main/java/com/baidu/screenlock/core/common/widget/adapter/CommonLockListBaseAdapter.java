package com.baidu.screenlock.core.common.widget.adapter;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The base adapter for all common list use.
 * 
 */
public abstract class CommonLockListBaseAdapter<T> extends BaseAdapter {

    /**
     * Add the rec data to the List
     * 
     * @param oneList the onelist
     */
    public abstract void addRecItems(List<T> oneList);

    /**
     * The default does nothing. Adapters that support replacing their whole contents override it.
     */
    public void addReFreshRecItems(List<T> oneList) {};

    /**
     * clear all data
     */
    public abstract void clear();


    public abstract void setCallback(CommonListViewCallback callback);

    public abstract void setScrolling(boolean isScrolling);

    /**
     * This counts data items, which can differ from getCount; CommonLockListAdapter shows three
     * items per row.
     */
    public abstract int getCurrentDataCounts();

    /**
     * Set the header of preview url for load
     * 
     */
    public abstract void setPreViewHeader(String header);

    /** define common list view interface for call which activity */
    public interface CommonListViewCallback {
        /**
         * start activity
         * 
         * @param data the data
         * @param flag the flag
         */
        public void startActivity(Bundle data, int flag);

    }



}
