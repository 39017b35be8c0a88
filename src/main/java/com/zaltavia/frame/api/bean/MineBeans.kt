package com.zaltavia.frame.api.bean

/** A home page's configuration: the menu tiles (image, name, what a tap does) and which steps it runs. */
data class SkinConfigData(val busData: BusData) {
    /**
     * rule_step and task_step select which steps the page runs.
     */
    data class BusData(val rule_step: Int, val task_step: Int, val rule_menu: List<Rule_menu>)
    /**
     * jump_id selects what a tap on the tile does.
     */
    data class Rule_menu(val img: String, val name: String, val jump_id: Int)
}

/** The daily sign-in view (MineApi.getSignInfo; no page of this area reads it). */
class SignInfoData

/** The high-reward task's completion (MineApi.completeHyperReward; no page of this area reads it). */
class GdtFastAwardData

/** The home pages' virtual task (CommonService.getVirtualTask): the app to try, empty package_name when there is none. */
data class SkinCpaTaskData(val busData: BusData) {
    data class BusData(val task: Task) {
        /**
         * package_name is empty when there is no task, so check it before launching or looking up
         * the app.
         */
        data class Task(val package_name: String, val id: String, val status: Int, val type: Int, val app_name: String, val title: String, val coin: Int)
    }
}

/** An uploaded picture's path on the resource host. */
data class UploadImageData(val path: String)
