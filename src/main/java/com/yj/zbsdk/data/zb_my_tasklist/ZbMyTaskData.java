/*
 * Gson-shaped record of one taken task, with its title and number nested in Task; the record and
 * Task are both Serializable, so the whole record can be serialized.
 */
package com.yj.zbsdk.data.zb_my_tasklist;

import java.io.Serializable;

/** One of the user's taken tasks (/task/task_list). */
public class ZbMyTaskData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String task_id;
    /** 1 = ZB task, 2 = ASO task. */
    public String task_kind;
    public String created_at;
    public String user_amount;
    public String is_coin;
    public String status;
    public String status_str;
    public String head_img;
    public String tip;
    public boolean has_new_remind;
    public Task task;

    /**
     * Must be Serializable too, or serializing a ZbMyTaskData that holds one fails.
     */
    public static class Task implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String task_no;
    }
}
