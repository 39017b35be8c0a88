/*
 * Reads one page of the task list from a paginator object: the task array is mapped to Item beans
 * with Gson, and the page numbers are read alongside it.
 */
package com.yj.zbsdk.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A task-list page read from the answer's "data": a paginator with "current_page", "last_page"
 * and the tasks in "data".
 */
public class ZbTaskInfoImpl implements ZbTaskInfo {

    private final List<Item> items;
    private final int currentPage;
    private final int totalPage;

    public ZbTaskInfoImpl(JSONObject page) {
        // A page without a "data" array gives an empty list; a null page also gives page numbers
        // of 0.
        JSONArray list = page == null ? null : page.optJSONArray("data");
        items = list == null ? new ArrayList<>()
                : new Gson().fromJson(list.toString(), new TypeToken<List<Item>>() { }.getType());
        currentPage = page == null ? 0 : page.optInt("current_page");
        // "last_page" serves as the total: {"current_page":2,"last_page":5} reads as page 2 of 5.
        totalPage = page == null ? 0 : page.optInt("last_page");
    }

    @Override
    public List<Item> getZbTaskInfoData() {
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
