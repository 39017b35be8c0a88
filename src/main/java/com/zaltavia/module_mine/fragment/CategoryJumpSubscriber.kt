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
        ArouterNavigator.navigate(
            "/moduleCaipu/MenuDetailsActivity",
            it.data.busData.shuffled().take(1)[0].contentId
        )
    }
}
