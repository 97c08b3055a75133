/*
 * Shows only each app's icon in item_clear_log cells. setListener turns the library's item clicks
 * into a callback that gets the position and the AppInfo at that position.
 */
package com.selrilor.mvnsghes.adapter

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.AppInfo

class IconGridAdapter(context: Context) :
    BaseQuickAdapter<AppInfo, BaseViewHolder>(R.layout.item_clear_log) {
    override fun convert(holder: BaseViewHolder, item: AppInfo) {
        val ivIcon = holder.getView<AppCompatImageView>(R.id.iv_icon)
        ivIcon.setImageDrawable(item.icon)
    }

    fun setListener(listener: (index: Int, item: AppInfo) -> Unit) {
        // The item is looked up in data at click time, so it matches the list as it is when the
        // tap happens.
        setOnItemClickListener { _, _, position -> listener(position, data[position]) }
    }
}
