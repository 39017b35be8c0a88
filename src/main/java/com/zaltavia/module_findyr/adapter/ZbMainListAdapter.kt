package com.zaltavia.module_findyr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.picture.GlideEngine

/** The crowd-task home's list: icon, title, kind and duration, and the price the server gives for the user. */
class ZbMainListAdapter(list: ArrayList<ZbTaskInfoData.Data>) :
    BaseQuickAdapter<ZbTaskInfoData.Data, BaseViewHolder>(R.layout.findyr_item_zb_task, list) {

    override fun convert(holder: BaseViewHolder, item: ZbTaskInfoData.Data) {
        GlideEngine.createGlideEngine().loadImage(context, item.head_img, holder.getView(R.id.iv_task_icon), R.mipmap.zb_default_icon)
        holder.setText(R.id.tv_task_title, item.title)
            .setText(R.id.tv_task_type, "${item.type_name ?: ""} 平均用时${item.duration ?: ""}")
            .setText(R.id.tv_task_price, "${item.price}元")
    }
}
