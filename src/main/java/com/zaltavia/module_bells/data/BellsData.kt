package com.zaltavia.module_bells.data

/** One ringtone of the asset ring-data.json: cover, title, singer, length in seconds, stream path. */
data class BellsData(
    val headUrl: String,
    val name: String,
    val artist: String,
    val duration: Int,
    val mp3Url: String
)
