package com.zaltavia.module_findyr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.picture.GlideEngine

/** The search (ASO) tasks: the app's icon and name, the market to search in, and the price for the user. */
class ZbAsoListAdapter(list: ArrayList<ZbASOTaskInfoData.Data>) :
    BaseQuickAdapter<ZbASOTaskInfoData.Data, BaseViewHolder>(R.layout.findyr_item_zb_task, list) {

    override fun convert(holder: BaseViewHolder, item: ZbASOTaskInfoData.Data) {
        // item.icon is joined straight to the fixed resource host, with no "/" added between them.
        GlideEngine.createGlideEngine().loadImage(context, "http://resources.tasks.example${item.icon}", holder.getView(R.id.iv_task_icon), R.mipmap.zb_default_icon)
        holder.setText(R.id.tv_task_title, item.app_name)
            .setText(R.id.tv_task_type, "${item.title} ${item.market_name}")
            .setText(R.id.tv_task_price, "${item.price}元")
    }
}
