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
        // shuffled().take(1)[0] picks one random entry. An empty busData throws
        // IndexOutOfBoundsException.
        val lp = t.data.busData.shuffled().take(1)[0].contentId
        ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", lp)
    }
}
