package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class RandomMenuHandler : BaseObserver<Any>() {

    override fun onNext(t: Any) {
        handleCategoryData(t as RespDTO<CategoryData>)
    }

    /**
     * 随机获取一条菜谱数据并打开其详情页
     */
    fun handleCategoryData(t: RespDTO<CategoryData>) {
        // shuffled().take(1)[0] picks one random entry; an empty busData throws here.
        ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", t.data.busData.shuffled().take(1)[0].contentId)
    }
}
