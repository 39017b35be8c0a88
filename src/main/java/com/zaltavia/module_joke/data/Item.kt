package com.zaltavia.module_joke.data

/** One joke; format "word" is a text joke, its text in content. */
data class Item(val format: String, val content: String)
