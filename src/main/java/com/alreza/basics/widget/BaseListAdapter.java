/*
 * Extends CommonAdapter with a backing list that starts empty, and lets callers replace or extend
 * the items without notifying the view; callers must refresh the adapter themselves.
 */
package com.alreza.basics.widget;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends CommonAdapter<T> {
    
    public BaseListAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<T>());
    }
    
    public void replaceAll(List<T> list) {
        // Clears before adding, so a null list (which makes ArrayList.addAll throw) still leaves
        // the adapter empty.
        getDatas().clear();
        getDatas().addAll(list);
    }
    
    public void appendAll(List<T> list) {
        getDatas().addAll(list);
    }
    
}
