/*
 * Binds LabelState rows by putting the label into tv_title and letting isComplete decide whether
 * the tick image or the progress bar is visible, one hiding the other.
 */
package com.selrilor.mvnsghes.adapter

import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.LabelState

class ProgressItemAdapter protected constructor() : BaseQuickAdapter<LabelState, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: LabelState) {
        holder.setText(R.id.tv_title, item.label)
        val ivTick = holder.getView<AppCompatImageView>(R.id.iv_image)
        val progress = holder.getView<ProgressBar>(R.id.progress)
        // Both branches set both views, since recycled rows would otherwise keep the previous
        // item's visibility.
        if (item.isComplete) {
            ivTick.visibility = View.VISIBLE
            progress.visibility = View.GONE
        } else {
            ivTick.visibility = View.GONE
            progress.visibility = View.VISIBLE
        }
    }
}
