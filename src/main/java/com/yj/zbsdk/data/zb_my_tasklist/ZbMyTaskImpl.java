/*
 * Unpacks one page of the paginated task-list answer in the constructor: Gson turns the inner
 * "data" array into ZbMyTaskData items, and the page numbers are read beside it; the getters only
 * return these stored values.
 */
package com.yj.zbsdk.data.zb_my_tasklist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's tasks read from the whole answer: its "data" is a paginator with "current_page",
 * "last_page" and the tasks in "data".
 */
public class ZbMyTaskImpl implements ZbMyTaskInfo {

    private final List<ZbMyTaskData> items;
    private final int currentPage;
    private final int totalPage;

    public ZbMyTaskImpl(JSONObject answer) {
        // A missing or non-object "data" gives an empty list and pages 0 and 0.
        JSONObject page = answer.optJSONObject("data");
        JSONArray list = page == null ? null : page.optJSONArray("data");
        items = list == null ? new ArrayList<>()
                : new Gson().fromJson(list.toString(), new TypeToken<List<ZbMyTaskData>>() { }.getType());
        currentPage = page == null ? 0 : page.optInt("current_page");
        // "last_page" is the number of pages: current_page 2 with last_page 5 means three more
        // pages follow.
        totalPage = page == null ? 0 : page.optInt("last_page");
    }

    @Override
    public List<ZbMyTaskData> getZbMyTaskData() {
        return items;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getTotalPage() {
        return totalPage;
    }
}
