package com.yj.zbsdk.module.presenter

import android.content.Context
import android.widget.ImageView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.utils.AppContext
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import org.json.JSONArray
import org.json.JSONObject

/**
 * The user's collected tasks and browsing history, kept on the device (prefs "zb_collect"); each
 * entry is {id, title, kind} with kind 1 for a ZB task and 2 for an ASO task, newest first.
 */
class CollectManager {

    private val prefs = AppContext.getContext().getSharedPreferences("zb_collect", Context.MODE_PRIVATE)

    /** The ZB task being looked at: it goes into the browsing history. */
    fun setTaskData(data: ZbTaskDetailsData) = add(HISTORY, entry(data.id, data.title, 1))

    /** The ASO task being looked at: it goes into the browsing history. */
    fun record(data: AsoTaskDetailsData) = add(HISTORY, entry(data.id, data.title, 2))

    fun isCollected(id: String?): Boolean = indexOf(load(COLLECT), id) >= 0

    fun toggleCollect(data: ZbTaskDetailsData, view: ImageView) = toggle(entry(data.id, data.title, 1), view)

    fun toggle(data: AsoTaskDetailsData, view: ImageView) = toggle(entry(data.id, data.title, 2), view)

    fun collected(): List<JSONObject> = list(COLLECT)

    fun history(): List<JSONObject> = list(HISTORY)

    private fun toggle(item: JSONObject, view: ImageView) {
        val array = load(COLLECT)
        val at = indexOf(array, item.optString("id"))
        // Collecting a task twice removes it: the entry is found by id and dropped, otherwise it
        // is put first.
        if (at >= 0) array.remove(at) else prepend(array, item)
        save(COLLECT, array)
        // The icon follows the new state, the default one once removed and the "on" one once
        // collected.
        view.setImageResource(if (at >= 0) R.mipmap.zb_icon_collect_def else R.mipmap.zb_icon_collect_on)
    }

    private fun add(key: String, item: JSONObject) {
        val array = load(key)
        val at = indexOf(array, item.optString("id"))
        // A repeat visit moves the entry to the front instead of duplicating it, and the history
        // has no size limit.
        if (at >= 0) array.remove(at)
        prepend(array, item)
        save(key, array)
    }

    /**
     * A null id or title is stored as empty text.
     */
    private fun entry(id: String?, title: String?, kind: Int) =
        JSONObject().put("id", id ?: "").put("title", title ?: "").put("kind", kind)

    private fun prepend(array: JSONArray, item: JSONObject) {
        val items = (0 until array.length()).map { array.get(it) }
        // JSONArray cannot insert at index 0, so the array is emptied and refilled with the new
        // item first.
        while (array.length() > 0) array.remove(0)
        array.put(item)
        items.forEach { array.put(it) }
    }

    /**
     * Matching is by id only, so a ZB task and an ASO task with the same id count as one entry.
     */
    private fun indexOf(array: JSONArray, id: String?) =
        (0 until array.length()).firstOrNull { array.optJSONObject(it)?.optString("id") == id } ?: -1

    private fun list(key: String): List<JSONObject> {
        val array = load(key)
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }

    /**
     * When nothing is stored yet, this reads as an empty array.
     */
    private fun load(key: String) = JSONArray(prefs.getString(key, "[]"))

    private fun save(key: String, array: JSONArray) = prefs.edit().putString(key, array.toString()).apply()

    companion object {
        private const val COLLECT = "collect"
        private const val HISTORY = "history"
    }
}
