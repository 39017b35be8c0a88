package com.zaltavia.frame.api.dto

/** A payload nested under "busData". */
data class BusDataDTO<T>(var busData: T)
