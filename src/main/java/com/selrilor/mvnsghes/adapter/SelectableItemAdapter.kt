/*
 * Binds AppInfo rows of item_selectable. The label goes into tv_title and the icon into iv_icon,
 * and isSelect chooses which of iv_image and the progress bar is visible.
 */
package com.selrilor.mvnsghes.adapter

import android.content.Context
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.AppInfo

class SelectableItemAdapter(mcontext: Context) :
    BaseQuickAdapter<AppInfo, BaseViewHolder>(R.layout.item_selectable) {
    override fun convert(holder: BaseViewHolder, item: AppInfo) {
        holder.setText(R.id.tv_title, item.label)
        val ivSelect = holder.getView<AppCompatImageView>(R.id.iv_image)
        val progress = holder.getView<ProgressBar>(R.id.progress)
        val ivIcon = holder.getView<AppCompatImageView>(R.id.iv_icon)
        ivIcon.setImageDrawable(item.icon)
        // A selected app shows iv_image and hides the progress bar, and an unselected one shows
        // the progress bar instead. Both views are set every time, so recycled rows never keep
        // stale visibility.
        if (item.isSelect) {
            ivSelect.visibility = View.VISIBLE
            progress.visibility = View.GONE
        } else {
            ivSelect.visibility = View.GONE
            progress.visibility = View.VISIBLE
        }
    }
}
