package com.yj.zbsdk.data.aso_taskdetails;

import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One ASO (app-store download) task as the server's task detail returns it ("data" of
 * /task/aso_info/{id}); field names follow the server's JSON.
 */
public class AsoTaskDetailsData implements Serializable {
    /**
     * Fixed at 1, so a serialized copy still reads back after fields are added.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String employer_id;
    public String user_task_id;
    public String title;
    public String task_no;
    public String task_type_info;
    public String head_img;
    public String detail;
    /** Comments on the task. */
    public List<Map<String, Object>> discuss;
    /** What the user must submit to prove the task done. */
    public List<TaskStepsDTO> validate_steps;
    public String apply_task_status;
    public String status_str;
    public boolean is_vip;
    public String vip_price;
    public String price;
    public String no_vip_price;
    public String more_price;
    public int is_coin;
    public long vip_expire_time;
    public int count_down;
    /**
     * Gson leaves this null when the answer has no "task_steps" object; check it before reading
     * the keyword or app.
     */
    public TaskSteps task_steps;

    /** What the user does: search the keyword in the store, find the app at about rank, try it. */
    public static class TaskSteps implements Serializable {
        private static final long serialVersionUID = 1L;
        public String keywords;
        public String rank;
        public String step1;
        public String step2;
        /** Seconds the target app must run. */
        public long try_time;
        /**
         * Each nested type is Serializable too; one that were not would make serializing the whole
         * detail fail.
         */
        public AppInfo app_info;
        public MarketInfo market_info;
    }

    /** The target app. */
    public static class AppInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String package_name;
        public String app_name;
        public String icon;
    }

    /** The app store to search in, and where to download it when missing. */
    public static class MarketInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String package_name;
        public String name;
        public String download_url;
    }
}
