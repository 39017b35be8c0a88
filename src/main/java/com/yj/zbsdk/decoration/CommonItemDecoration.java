/*
 * Adds the same bottom gap under each item of a RecyclerView, the last one included; RecyclerView
 * resets the other sides to 0.
 */
package com.yj.zbsdk.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given pixels below every row. */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public CommonItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // space is in raw pixels, so a dp size needs converting first, as DensityUtils2.dp2px(8)
        // does.
        outRect.bottom = space;
    }
}
