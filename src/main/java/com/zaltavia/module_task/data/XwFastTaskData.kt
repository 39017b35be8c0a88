package com.zaltavia.module_task.data

/** XianWan's fast tasks: each with its icon, ad id, name, how to play and what it pays. */
data class XwFastTaskData(val list: ArrayList<Items>) {
    /**
     * All fields are kept as strings, as sent. earnmoney is shown as it is, never parsed.
     */
    data class Items(val imgurl: String, val adid: String, val adnamecut: String, val playinfo: String, val earnmoney: String)
}
