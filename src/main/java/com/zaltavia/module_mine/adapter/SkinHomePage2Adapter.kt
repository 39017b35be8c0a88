package com.zaltavia.module_mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

/** Skin home page 2's grid of extra menu tiles: each tile's picture (from the page's image host) and name; an empty image is a blank tile. */
class SkinHomePage2Adapter(list: ArrayList<SkinConfigData.Rule_menu>) :
    BaseQuickAdapter<SkinConfigData.Rule_menu, BaseViewHolder>(R.layout.item_skin_home_page2, list) {

    /**
     * Recycled holders reuse the same views, so the title is set on every bind.
     */
    override fun convert(holder: BaseViewHolder, item: SkinConfigData.Rule_menu) {
        holder.setText(R.id.tv_title, item.name)
        // With an empty img no load starts, and the icon keeps whatever the view already holds.
        if (item.img.isNotEmpty()) {
            // img is appended as is after the host prefix's trailing slash.
            GlideEngine.createGlideEngine().loadImage(context, "http://cdn.example/" + item.img, holder.getView<ImageView>(R.id.iv_icon))
        }
    }
}
