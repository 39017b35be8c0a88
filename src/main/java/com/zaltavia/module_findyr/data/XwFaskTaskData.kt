/*
 * Shapes the reply of GameTaskModel.getXwFastTasks: one list of Items, each a task row.
 */
package com.zaltavia.module_findyr.data

/** XianWan's quick-earn list. */
data class XwFaskTaskData(val list: ArrayList<Items>) {
    data class Items(val imgurl: String, val adid: String, val adnamecut: String, val playinfo: String, val earnmoney: String)
}
