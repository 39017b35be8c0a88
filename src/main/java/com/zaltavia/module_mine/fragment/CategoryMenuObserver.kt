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
        // take(1)[0] throws on an empty busData list; shuffled copies the list and does not change
        // the response.
        ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", t.data.busData.shuffled().take(1)[0].contentId)
    }
}
