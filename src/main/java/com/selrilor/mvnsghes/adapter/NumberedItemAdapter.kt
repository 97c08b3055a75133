/*
 * Binds ScanItem rows of item_email_clean. The label goes into tv_label, and the first four
 * positions each get their own fixed image in iv_icon.
 */
package com.selrilor.mvnsghes.adapter

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.ScanItem

class NumberedItemAdapter(mcontext: Context) :
    BaseQuickAdapter<ScanItem, BaseViewHolder>(R.layout.item_email_clean) {
    override fun convert(holder: BaseViewHolder, item: ScanItem) {
        holder.setText(R.id.tv_label, item.label)
        val topAdImg = holder.getView<AppCompatImageView>(R.id.iv_icon)
        // Only the first four rows get an image
        when (holder.adapterPosition) {
            0 -> topAdImg.setImageResource(R.mipmap.top_ad_one)
            1 -> topAdImg.setImageResource(R.mipmap.top_ad_two)
            2 -> topAdImg.setImageResource(R.mipmap.top_ad_three)
            // Position 3 is the last one with an image. From position 4 on, the else branch sets a
            // null drawable, so a view recycled from the top rows does not keep its picture.
            3 -> topAdImg.setImageResource(R.mipmap.top_ad_four)
            else -> topAdImg.setImageDrawable(null)
        }
    }
}
