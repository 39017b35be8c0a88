/*
 * Handles a category response by opening the menu details screen for one randomly chosen busData
 * entry, passing that entry's contentId as the route argument.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class CategoryRouteCallback : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(t: RespDTO<CategoryData>) {
        handleCategoryData(t)
    }

    fun handleCategoryData(t: RespDTO<CategoryData>) {
        // shuffled().firstOrNull() picks one random entry. An empty busData
        // navigates nowhere.
        val contentId = (t.data.busData.shuffled().firstOrNull() ?: return).contentId
        // Only reached when busData had at least one entry, so a one-entry list always opens that
        // entry.
        ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", contentId)
    }
}
