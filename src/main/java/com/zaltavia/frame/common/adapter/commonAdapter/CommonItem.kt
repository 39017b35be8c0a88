package com.zaltavia.frame.common.adapter.commonAdapter

/**
 * One row of a [CommonAdapter]: the data it shows and how it is shown. The view type an item
 * returns is the layout resource the adapter inflates for it.
 */
abstract class CommonItem(val data: Any?) {

    /** What identifies the row's data across list updates; the data itself unless overridden. */
    open fun idOf(data: Any?): Any? = data

    /** The layout resource for this row at [position] in [items]. */
    abstract fun viewType(position: Int, data: Any?, items: List<CommonItem>): Int

    /** Whether the row is shown in [items]; a row that is not is kept but hidden. */
    open fun isValidFor(item: CommonItem, items: List<CommonItem>): Boolean = true

    /** Fills [holder]'s views from [data]. */
    abstract fun bind(
        adapter: CommonAdapter,
        holder: CommonAdapter.CommonViewHolder,
        data: Any?,
        position: Int,
        items: List<CommonItem>,
        payloads: MutableList<Any>
    )
}
