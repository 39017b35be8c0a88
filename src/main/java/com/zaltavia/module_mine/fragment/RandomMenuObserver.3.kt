/*
 * Opens the menu-details screen for one menu item chosen at random from a category response.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class RandomMenuObserver : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        openRandomMenu(t)
    }

    fun openRandomMenu(t: RespDTO<CategoryData>) {
        // shuffled().take(1)[0] picks one random item; an empty busData throws
        // IndexOutOfBoundsException.
        ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", t.data.busData.shuffled().take(1)[0].contentId)
    }
}
