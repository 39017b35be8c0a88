package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

/**
 * Opens the details page of one randomly chosen menu entry.
 */
class CategoryMenuObserver : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(o: RespDTO<CategoryData>) {
        openRandomMenuDetail(o)
    }

    fun openRandomMenuDetail(t: RespDTO<CategoryData>) {
        // An empty busData list opens nothing; shuffled copies the list and does not change the
        // response.
        val picked = t.data.busData.shuffled().firstOrNull() ?: return
        ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", picked.contentId)
    }
}
