/*
 * Handles a category response by choosing one busData entry at random and opening the menu details
 * route with that entry's contentId.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class CategoryJumpSubscriber : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(o: RespDTO<CategoryData>) {
        handleCategoryResponse(o)
    }

    fun handleCategoryResponse(it: RespDTO<CategoryData>) {
        // Shuffling and then taking the first element picks one entry at random. An empty list
        // yields null, so the method returns without navigating.
        val picked = it.data.busData.shuffled().firstOrNull() ?: return
        ArouterNavigator.navigate(
            "/moduleCaipu/MenuDetailsActivity",
            picked.contentId
        )
    }
}
