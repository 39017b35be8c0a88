/*
 * Observer that opens the menu details page for one randomly chosen entry of a category response.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class RandomMenuHandler : BaseObserver<Any>() {

    override fun onNext(t: Any) {
        // Any value that is not a RespDTO throws ClassCastException here.
        handleCategoryData(t as RespDTO<CategoryData>)
    }

    /**
     * 随机获取一条菜谱数据并打开其详情页
     */
    fun handleCategoryData(t: RespDTO<CategoryData>) {
        // shuffled().firstOrNull() picks one random entry; an empty busData opens nothing.
        t.data.busData.shuffled().firstOrNull()?.let {
            // The chosen entry's contentId is passed as the route's argument.
            ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", it.contentId)
        }
    }
}
