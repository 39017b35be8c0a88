/*
 * Exercises CommonAdapter directly, without letting the RecyclerView lay it out: holders are
 * created and bound by hand, and a data-source listener records each change as old size->new size.
 * TextItem uses a stock list-row layout id as its view type and binds its data as text into text1,
 * so a row's text shows what was bound. The tests cover binding, the hidden row for an item with
 * null data, moving an item, submitList and a single insert.
 */
package com.zaltavia.frame.common.adapter.commonAdapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    static class TextItem extends CommonItem {
        TextItem(Object data) {
            super(data);
        }

        @Override
        public int viewType(int position, Object data, List<? extends CommonItem> items) {
            // The layout resource id itself serves as the view type returned to the adapter.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bind(CommonAdapter adapter, CommonAdapter.CommonViewHolder holder, Object data, int position,
                         List<? extends CommonItem> items, List<Object> payloads) {
            holder.<TextView>findView(android.R.id.text1).setText(String.valueOf(data));
        }
    }

    /** Rows bind through their item; a row without data is hidden on the spacer layout; moving a row reorders the list and tells the listeners. */
    @Test
    public void bindsRowsHidesEmptyOnesAndMovesItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Used only as the parent for creating holders; the adapter is never attached to it.
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        CommonAdapter adapter = new CommonAdapter();
        List<String> changes = new ArrayList<>();
        adapter.addDataSourceChangeListener((a, oldItems, newItems) -> changes.add(oldItems.size() + "->" + newItems.size()));
        TextItem a = new TextItem("a");
        TextItem empty = new TextItem(null);
        TextItem b = new TextItem("b");
        // setData on the empty adapter is the first change the listener records, 0->3.
        adapter.setData(Arrays.asList(a, empty, b));

        CommonAdapter.CommonViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("a", ((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());
        // The item with null data reports NO_POSITION as its view type instead of TextItem's
        // layout, and the holder created for that type is GONE.
        assertEquals(CommonAdapter.NO_POSITION, adapter.getItemViewType(1));
        CommonAdapter.CommonViewHolder spacer = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(spacer, 1);
        assertEquals(View.GONE, spacer.itemView.getVisibility());

        // Moving position 0 to 2 in [a, null, b] gives [null, b, a], so positions 1 and 2 read b
        // then a, and the listener records 3->3.
        adapter.moveItem(0, 2);
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(adapter.getData(1), adapter.getData(2)));
        assertEquals(Arrays.asList("0->3", "3->3"), changes);
    }

    /** A submitted list is what the adapter counts; one insert tells the listeners once. */
    @Test
    public void showsASubmittedListAndTellsOneInsertOnce() {
        CommonAdapter adapter = new CommonAdapter();
        // No listener is registered on this adapter; only the count after submitList is checked.
        adapter.submitList(Arrays.asList(new TextItem("a"), new TextItem("b")));
        assertEquals(2, adapter.getItemCount());

        CommonAdapter other = new CommonAdapter();
        List<String> changes = new ArrayList<>();
        other.addDataSourceChangeListener((a, oldItems, newItems) -> changes.add(oldItems.size() + "->" + newItems.size()));
        // One insert into an empty adapter records exactly one change, 0->1.
        other.insert(new TextItem("c"));
        assertEquals(Arrays.asList("0->1"), changes);
    }
}
