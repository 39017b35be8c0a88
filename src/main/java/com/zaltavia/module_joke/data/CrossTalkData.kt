package com.zaltavia.module_joke.data

/** The asset joy-data.json: the jokes. */
data class CrossTalkData(val items: List<Item>)
