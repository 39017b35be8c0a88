package com.zaltavia.module_findyr.data

/** One task category (channel) of the crowd-task lobby; select marks it picked in the channel dialogs. */
data class CrowdsourcingClassfyData(var select: Boolean, val name: String, val id: Int)
