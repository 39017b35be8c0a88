package com.yj.zbsdk.data.zb_my_tasklist;

import java.util.List;

/** One page of the user's taken tasks. */
public interface ZbMyTaskInfo {

    List<ZbMyTaskData> getZbMyTaskData();

    int getCurrentPage();

    /**
     * With ZbMyTaskImpl, this is "last_page", and 0 when no page came.
     */
    int getTotalPage();
}
