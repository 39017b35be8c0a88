package com.zaltavia.module_common.data

/** The recipes of one category: each entry names a recipe by its content id. */
data class CategoryData(val busData: List<Item>) {
    /**
     * contentId is the only field read from each entry.
     */
    data class Item(val contentId: String)
}
