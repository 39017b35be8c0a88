package com.zaltavia.module_common.data

/** The article-by-category payload of FindyrApi.fetchFoodByCategory; no screen reads it. */
class CategoryData
