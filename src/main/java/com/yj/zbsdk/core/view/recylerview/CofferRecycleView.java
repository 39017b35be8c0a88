package com.yj.zbsdk.core.view.recylerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list that lays out all its rows (used inside the scrolling details screens). */
public class CofferRecycleView extends RecyclerView {

    public CofferRecycleView(Context context) {
        this(context, null);
    }

    public CofferRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any layout manager named in the XML attributes.
        setLayoutManager(new LinearLayoutManager(context));
        // Off, so flings go to the enclosing scrolling view.
        setNestedScrollingEnabled(false);
    }
}
