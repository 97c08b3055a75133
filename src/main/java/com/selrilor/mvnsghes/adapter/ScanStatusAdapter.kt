package com.selrilor.mvnsghes.adapter

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtarel.jvnveaa.model.ScanItem
import com.yn.battery.hhsdw.R

/**
 * Shows each ScanItem in one of three states. A completed item gets the finished marker and "完成"
 * in kdg_main. An item still scanning gets a spinner and "扫描中" in kdg_orange. Any other item gets
 * a spinner and "等待中" in kdg_i8b.
 */
class ScanStatusAdapter : BaseQuickAdapter<ScanItem, BaseViewHolder> {

    protected constructor() : super(0, null) {
    }

    override fun convert(holder: BaseViewHolder, item: ScanItem) {
        holder.setText(R.id.tv_desc, item.label)
        val iv_scan_over = holder.getView<AppCompatImageView>(R.id.iv_scan_over)
        val pbLoading = holder.getView<ProgressBar>(R.id.pbLoading)
        val tvStatus = holder.getView<AppCompatTextView>(R.id.tvStatus)
        // isComplete is checked first, so an item with both flags set shows as complete. isScan
        // only decides between scanning and waiting while the item is incomplete.
        if (item.isComplete) {
            iv_scan_over.visibility = View.VISIBLE
            pbLoading.visibility = View.GONE
            tvStatus.text = "完成"
            tvStatus.setTextColor(context.getColor(R.color.kdg_main))
        } else {
            iv_scan_over.visibility = View.GONE
            pbLoading.visibility = View.VISIBLE
            if (item.isScan) {
                tvStatus.text = "扫描中"
                tvStatus.setTextColor(context.getColor(R.color.kdg_orange))
            } else {
                tvStatus.text = "等待中"
                tvStatus.setTextColor(context.getColor(R.color.kdg_i8b))
            }
        }
    }
}
