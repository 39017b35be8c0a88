package com.zaltavia.module_ad.utils

import com.google.gson.Gson

/** Reads a stored ad configuration (JSON) as the given type. */
object AdConfigParser {
    private val gson = Gson()

    @JvmStatic
    fun <T> parse(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
