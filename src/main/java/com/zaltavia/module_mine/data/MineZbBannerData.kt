package com.zaltavia.module_mine.data

/** One banner of the crowd-task profile page: its picture (a drawable resource). */
data class MineZbBannerData(val img: Int)
