/*
 * On a category response, opens the menu details screen for one busData item picked at random,
 * passing that item's contentId.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData

class RandomMenuCallback: BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(t: RespDTO<CategoryData>) {
        val response = t.data.busData
        // Takes one item at random; an empty busData navigates nowhere.
        val random = response.shuffled().take(1)
        if (random.isEmpty()) return
        // After the shuffle and take(1), random holds exactly one element at this point, so index
        // 0 is the picked item.
        ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", random[0].contentId)
    }

}
