package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class CategoryJumpSubscriber : BaseObserver() {

    override fun onNext(o: Any) {
        handleCategoryResponse(o as RespDTO<CategoryData>)
    }

    fun handleCategoryResponse(it: RespDTO<CategoryData>) {
        ArouterNavigator.navigate(
            "/moduleCaipu/MenuDetailsActivity",
            it.data.busData.shuffled().take(1)[0].contentId
        )
    }
}
