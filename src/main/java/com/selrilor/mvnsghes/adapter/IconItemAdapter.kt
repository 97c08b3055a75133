/*
 * Binds each AppInfo row by putting its icon drawable into iv_icon; no other field of the item is
 * shown.
 */
package com.selrilor.mvnsghes.adapter

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.AppInfo

class IconItemAdapter protected constructor(

) : BaseQuickAdapter<AppInfo, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: AppInfo) {
        val ivIcon = holder.getView<AppCompatImageView>(R.id.iv_icon)
        ivIcon.setImageDrawable(item.icon)
    }
}
