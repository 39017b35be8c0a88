/*
 * Plain Gson target with public fields: prices stay strings, steps are TaskStepsDTO lists, and the
 * type and the employer's record sit in nested classes; the class and its nested types are all
 * Serializable, so the whole detail can be serialized.
 */
package com.yj.zbsdk.data.zb_taskdetails;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** One ZB task as its detail answer gives it ("data" of /task/info/{id}). */
public class ZbTaskDetailsData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String employer_id;
    public String user_task_id;
    public String title;
    public boolean employer_is_vip;
    public boolean is_vip;
    public String price;
    public String vip_price;
    public String no_vip_price;
    public String more_price;
    /**
     * An Integer, so a missing is_coin stays null, unlike the int fields below, which default to
     * 0.
     */
    public Integer is_coin;
    public String task_no;
    public String app_name;
    public String head_img;
    public String balance_count;
    public String appeal_count;
    public String device_str;
    public String detail;
    /**
     * Loose comment objects; when Gson parses into a Map, JSON numbers become Double.
     */
    public List<Map<String, Object>> discuss;
    public String apply_task_status;
    public List<TaskStepsDTO> task_steps;
    public List<TaskStepsDTO> validate_steps;
    public int vip_expire_time;
    public int count_down;
    public String status_str;
    public TaskTypeInfo task_type_info;
    public NewDuration new_duration;

    public static class TaskTypeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
    }

    /** The employer's record: first commit, average audit time, pass rate. */
    public static class NewDuration implements Serializable {
        private static final long serialVersionUID = 1L;
        public String first_commit;
        public String avg_auth;
        public String pass_rate;
    }
}
