package com.zaltavia.module_mine.data

/** The app's navigation configuration (ConfigManager.config_navigation): one entry a tab, named by its master_id. */
class NavigationData {
    /**
     * master_id is the only field read for each tab entry.
     */
    data class Item(val master_id: Int)
}
