/*
 * Handles a category response by opening the menu-details screen for one random entry of busData.
 * The entry's contentId is passed as the route argument, and nothing opens when the list is empty.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class RandomMenuObserver : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        val list = t.data.busData
        // shuffled().firstOrNull() picks one random item; an empty busData list opens nothing.
        val menuId = list.shuffled().firstOrNull()?.contentId ?: return
        // menuId is non-null here because of the early return above.
        ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", menuId)
    }
}
