package com.yj.zbsdk.data.zb_tabs

/** The task home's tabs, as HomeMainPresenter.TabsListener receives them. */
class ZbTabsData
