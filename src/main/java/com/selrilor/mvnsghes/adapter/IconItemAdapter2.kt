/*
 * Binds each IconItem row to its label and app icon. It also shows either a finished marker or a
 * loading spinner, depending on isComplete.
 */
package com.selrilor.mvnsghes.adapter

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtarel.jvnveaa.model.IconItem
import com.yn.battery.hhsdw.R

class IconItemAdapter2 : BaseQuickAdapter<IconItem, BaseViewHolder> {
    protected constructor() : super(0, null) {
    }

    override fun convert(holder: BaseViewHolder, item: IconItem) {
        holder.setText(R.id.tv_desc, item.label)
        val iv_scan_over = holder.getView<AppCompatImageView>(R.id.iv_scan_over)
        val pbLoading = holder.getView<ProgressBar>(R.id.pbLoading)
        val iv_app = holder.getView<AppCompatImageView>(R.id.iv_app)
        iv_app.setImageDrawable(item.icon)
        // Both branches set both views, so exactly one of the two is visible. A recycled row never
        // keeps the state of its previous item.
        if (item.isComplete) {
            iv_scan_over.visibility = View.VISIBLE
            pbLoading.visibility = View.GONE
        } else {
            iv_scan_over.visibility = View.GONE
            pbLoading.visibility = View.VISIBLE
        }
    }
}
