package com.yj.zbsdk.data;

import java.io.Serializable;
import java.util.List;

/** One page of the ZB task list (/task/up_list/v2). */
public interface ZbTaskInfo {

    List<Item> getZbTaskInfoData();

    int getCurrentPage();

    int getTotalPage();

    /** A task of the list. */
    class Item implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Field names match the JSON keys Gson maps them from; price arrives as text.
         */
        public String id;
        public String title;
        public String price;
        public String head_img;
    }
}
