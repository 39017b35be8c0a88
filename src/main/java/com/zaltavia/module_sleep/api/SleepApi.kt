/*
 * Declares the Retrofit GET that fetches one page of sleep pictures as an RxJava Observable of
 * SleepPicData.
 */
package com.zaltavia.module_sleep.api

import com.zaltavia.module_sleep.data.SleepPicData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The sleep-picture service: one page of pictures of a category. */
interface SleepApi {
    /**
     * All seven values are plain strings sent in the query, including page and timestamp.
     */
    @GET("sleep/pictures")
    fun getPicSleep(
        @Query("app_id") appId: String,
        @Query("app_secret") appSecret: String,
        @Query("category_id") categoryId: String,
        @Query("page") page: String,
        @Query("sign") sign: String,
        @Query("keyword") keyword: String,
        @Query("timestamp") timestamp: String
    ): Observable<SleepPicData>
}
