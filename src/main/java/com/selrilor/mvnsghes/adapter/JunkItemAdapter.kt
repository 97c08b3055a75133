/*
 * Binds each CleanItem row to its label, count and status icon. A description and icon are chosen
 * by exact match on the label text. Taps on the row's ll_clean area are reported through
 * onItemClick with the row's adapter position.
 */
package com.selrilor.mvnsghes.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtarel.jvnveaa.model.CleanItem
import com.yn.battery.hhsdw.R

class JunkItemAdapter : BaseQuickAdapter<CleanItem, BaseViewHolder> {
    /**
     * While this is null, taps on ll_clean do nothing.
     */
    var onItemClick: ((Int) -> Unit)? = null

    protected constructor() : super(0, null) {
    }

    override fun convert(holder: BaseViewHolder, item: CleanItem) {
        holder.setText(R.id.tv_desc, item.label)
        val iv_app = holder.getView<AppCompatImageView>(R.id.iv_app)
        // tv_app refers to the R.id.tv_desc view, while the local tv_desc refers to R.id.tv_desc2.
        val tv_app = holder.getView<AppCompatTextView>(R.id.tv_desc)
        val tv_desc = holder.getView<AppCompatTextView>(R.id.tv_desc2)
        val tv_num = holder.getView<AppCompatTextView>(R.id.tv_num)
        val iv_status = holder.getView<AppCompatImageView>(R.id.iv_status)
        val ll_clean = holder.getView<LinearLayoutCompat>(R.id.ll_clean)
        val label = item.label
        // A recycled row must not keep the previous category's description and icon.
        tv_desc.text = ""
        iv_app.setImageDrawable(null)
        if (label != null) {
            // Only these six exact label strings get a description and icon. Any other label, or a
            // null one, keeps the empty text and cleared icon set just above.
            when (label) {
                "微信碎片" -> {
                    tv_desc.text = "可加快微信运行速度（不含聊天记录）"
                    iv_app.setImageDrawable(context.getDrawable(R.drawable.kdg_wechat))
                }
                "支付碎片" -> {
                    tv_desc.text = "清理后可加快扫码支付"
                    iv_app.setImageDrawable(context.getDrawable(R.drawable.kdg_zhifu))
                }
                "拖慢手机碎片" -> {
                    tv_desc.text = "清理后可加快手机运行速度"
                    iv_app.setImageDrawable(context.getDrawable(R.drawable.kdg_douyin))
                }
                "启动项碎片" -> {
                    tv_desc.text = "清理后可加快APP启动速度"
                    iv_app.setImageDrawable(context.getDrawable(R.drawable.kdg_qdx))
                }
                "系统碎片" -> {
                    tv_desc.text = "清理后可加快系统启动速度"
                    iv_app.setImageDrawable(context.getDrawable(R.drawable.kdg_system))
                }
                "磁盘补丁碎片" -> {
                    tv_desc.text = "清理后可加快开关机运行速度"
                    iv_app.setImageDrawable(context.getDrawable(R.drawable.kdg_disk_block))
                }
                else -> {}
            }
        }
        // For example, a number of 12 is shown as "12个".
        tv_num.text = item.number.toString() + "个"
        // This writes the same view as the setText call at the top of convert.
        tv_app.text = item.label
        if (item.isComplete) {
            iv_status.setImageResource(R.drawable.kdg_circle_checked)
        } else {
            iv_status.setImageResource(R.drawable.kdg_circle_default)
        }
        ll_clean.setOnClickListener {
            // The position is read at click time, so it reflects moves since binding. It can be
            // RecyclerView's NO_POSITION (-1) if the row has been removed.
            onItemClick?.invoke(holder.adapterPosition)
        }
    }
}
