package com.zaltavia.frame.api.bean;

import java.util.ArrayList;

/** One page of the crowd-task list: this page's tasks, with the page number and the page count. */
public class ZbTaskInfoData {
    /**
     * Gson fills the private fields directly, since there are no setters.
     */
    private int currentPage;
    private int totalPage;
    private ArrayList<Data> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /** One task: its price for VIP and non-VIP accounts, and the places left. */
    public static class Data {
        public String id;
        public String head_img;
        public String title;
        public String type_name;
        public String duration;
        public String price;
        /**
         * price, vip_price and no_vip_price are all strings as sent. is_vip is the user's status,
         * not the task's.
         */
        public String vip_price;
        public String no_vip_price;
        public boolean is_vip;
        public String balance_count;
    }
}
