package com.zaltavia.module_mine.data

/** The user-center configuration (MineApi.getUserCenterConfig; no page of this area reads it). */
class UserCenterConfigData
