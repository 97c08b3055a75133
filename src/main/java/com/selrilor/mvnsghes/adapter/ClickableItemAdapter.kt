/*
 * Shows each app's icon and label and reports taps on iv_image through listener, passing the row's
 * position and the AppInfo bound to it.
 */
package com.selrilor.mvnsghes.adapter

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.core.util.common.ClickBinder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.AppInfo

class ClickableItemAdapter protected constructor(
) :
    BaseQuickAdapter<AppInfo, BaseViewHolder>(0) {

    /**
     * This callback is optional; while it is null, taps on iv_image do nothing.
     */
    var listener: ((index: Int, item: AppInfo) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: AppInfo) {
        val ivRight = holder.getView<AppCompatImageView>(R.id.iv_image)
        val ivIcon = holder.getView<AppCompatImageView>(R.id.iv_icon)
        val tvTitle: TextView = holder.getView<AppCompatTextView>(R.id.tv_title)
        ClickBinder.bindClick(ivRight, object : ClickBinder.OnClickCallback {
            override fun onClick() {
                // The position is read when the tap happens, not when the row was bound, so it
                // follows later moves. RecyclerView gives NO_POSITION (-1) if the row is no longer
                // laid out.
                listener?.invoke(holder.adapterPosition, item)
            }
        })
        tvTitle.text=item.label
        ivIcon.setImageDrawable(item.icon)
    }
}
