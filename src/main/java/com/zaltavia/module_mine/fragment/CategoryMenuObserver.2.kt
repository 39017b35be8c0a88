/*
 * Opens the menu details screen for one randomly chosen entry from a category response.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class CategoryMenuObserver : BaseObserver() {

    override fun onNext(t: Any) {
        @Suppress("UNCHECKED_CAST")
        handleCategory(t as RespDTO<CategoryData>)
    }

    fun handleCategory(response: RespDTO<CategoryData>) {
        // shuffled().take(1)[0] picks one random entry, so busData must be non-empty; indexing an
        // empty result throws.
        ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", response.data.busData.shuffled().take(1)[0].contentId)
    }
}
