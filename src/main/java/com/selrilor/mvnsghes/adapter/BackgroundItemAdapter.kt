/*
 * Binds each LabelStatus row of item_one_click_boost. The label goes into tv_title, and isComplete
 * decides two things: whether a tick or a progress bar shows, and which background tv_stop gets.
 * The adapter keeps the Context only to load those two drawables.
 */
package com.selrilor.mvnsghes.adapter

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.LabelStatus

class BackgroundItemAdapter(@JvmField val mcontext: Context) :
    BaseQuickAdapter<LabelStatus, BaseViewHolder>(R.layout.item_one_click_boost) {
    override fun convert(holder: BaseViewHolder, item: LabelStatus) {
        holder.setText(R.id.tv_title, item.label)
        val ivTick = holder.getView<AppCompatImageView>(R.id.iv_image)
        val progress = holder.getView<ProgressBar>(R.id.progress)
        val stopText: TextView = holder.getView<AppCompatTextView>(R.id.tv_stop)
        // Both branches set every view, so a recycled row never keeps the previous item's state.
        // Complete rows show the tick over a light green tv_stop, and pending rows show the
        // progress bar over light blue.
        if (item.isComplete) {
            ivTick.visibility = View.VISIBLE
            progress.visibility = View.GONE
            stopText.background = mcontext.resources.getDrawable(R.drawable.bg_light_green, null)
        } else {
            ivTick.visibility = View.GONE
            progress.visibility = View.VISIBLE
            stopText.background = mcontext.resources.getDrawable(R.drawable.bg_light_blue, null)
        }
    }
}
