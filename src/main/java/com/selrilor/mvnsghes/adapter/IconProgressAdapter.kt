/*
 * Binds CleanItem rows. The label goes into tv_title and the item's icon into iv_icon, and
 * isComplete chooses between the tick and the progress bar so each row shows exactly one of them.
 */
package com.selrilor.mvnsghes.adapter

import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.CleanItem

class IconProgressAdapter protected constructor(

) : BaseQuickAdapter<CleanItem, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: CleanItem) {
        holder.setText(R.id.tv_title, item.label)
        val ivTick = holder.getView<AppCompatImageView>(R.id.iv_image)
        val progress = holder.getView<ProgressBar>(R.id.progress)
        val ivIcon = holder.getView<AppCompatImageView>(R.id.iv_icon)
        ivIcon.setImageDrawable(item.icon)
        // Each branch sets both views, so recycled rows drop the previous item's indicator.
        if (item.isComplete) {
            ivTick.visibility = View.VISIBLE
            progress.visibility = View.GONE
        } else {
            ivTick.visibility = View.GONE
            progress.visibility = View.VISIBLE
        }
    }
}
