/*
 * Binds ScanItem rows of item_complete by putting the label into tv_title and letting isComplete
 * choose whether the tick image or the progress bar is visible.
 */
package com.selrilor.mvnsghes.adapter

import android.content.Context
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.ScanItem

class CompletionItemAdapter(mcontext: Context) :
    BaseQuickAdapter<ScanItem, BaseViewHolder>(R.layout.item_complete) {
    override fun convert(holder: BaseViewHolder, item: ScanItem) {
        holder.setText(R.id.tv_title, item.label)
        val ivTick = holder.getView<AppCompatImageView>(R.id.iv_image)
        val progress = holder.getView<ProgressBar>(R.id.progress)
        // Both views are set in both branches, so recycled rows never show the previous item's
        // indicator. GONE also frees the hidden view's space.
        if (item.isComplete) {
            ivTick.visibility = View.VISIBLE
            progress.visibility = View.GONE
        } else {
            ivTick.visibility = View.GONE
            progress.visibility = View.VISIBLE
        }
    }
}
