/*
 * On a category response, picks one busData entry at random and opens the recipe menu detail page
 * for its contentId.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class RandomMenuObserver : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(o: RespDTO<CategoryData>) {
        handleMenu(o)
    }
    
    fun handleMenu(t: RespDTO<CategoryData>) {
        // shuffled().take(1)[0] yields one uniformly random entry, which needs data to be non-null
        // and busData to be non-empty.
        ArouterNavigator.navigate(
                "/moduleCaipu/MenuDetailsActivity",
                t.data!!
                        .busData
                        .shuffled()
                        .take(1)[0]
                        .contentId
        )
    }
}
