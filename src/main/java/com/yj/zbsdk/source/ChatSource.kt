package com.yj.zbsdk.source

/**
 * Where a task screen was opened from; the details loaders read it as the list type: 0 loads the
 * task's public info, any other value the user's own task (user_task_info).
 */
enum class ChatSource(val source: Int) {
    /**
     * These values are passed on as the list type, so changing them changes which details load.
     */
    ORDER(0),
    MYORDER(1)
}
