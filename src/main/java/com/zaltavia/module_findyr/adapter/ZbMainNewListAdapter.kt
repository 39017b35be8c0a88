package com.zaltavia.module_findyr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.picture.GlideEngine

/** The crowd-task list of the lobby: icon, title, kind and duration, and the price for the user's VIP state; pages through load-more. */
class ZbMainNewListAdapter(list: ArrayList<ZbTaskInfoData.Data>) :
    BaseQuickAdapter<ZbTaskInfoData.Data, BaseViewHolder>(R.layout.findyr_item_zb_task, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ZbTaskInfoData.Data) {
        GlideEngine.createGlideEngine().loadImage(context, item.head_img, holder.getView(R.id.iv_task_icon), R.mipmap.zb_default_icon)
        // The price follows the item's own is_vip flag: vip_price when true, no_vip_price
        // otherwise, with 元 appended. A null type name or duration shows as empty text, never as
        // "null".
        holder.setText(R.id.tv_task_title, item.title)
            .setText(R.id.tv_task_type, "${item.type_name ?: ""} 平均用时${item.duration ?: ""}")
            .setText(R.id.tv_task_price, (if (item.is_vip) item.vip_price else item.no_vip_price) + "元")
    }
}
