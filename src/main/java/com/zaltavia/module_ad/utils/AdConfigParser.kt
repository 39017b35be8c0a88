package com.zaltavia.module_ad.utils

import com.google.gson.Gson

/** Reads a stored ad configuration (JSON) as the given type. */
object AdConfigParser {
    private val gson = Gson()

    @JvmStatic
    fun <T> parse(json: String, type: Class<T>): T = gson.fromJson(json, type)

    @JvmStatic
    fun <T> parseObject(json: String, type: Class<T>): T = parse(json, type)

    /** A JSON array read as a list of the given type. */
    @JvmStatic
    fun <T> parseList(json: String, type: Class<T>): List<T>? =
        gson.fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(List::class.java, type).type)
}
