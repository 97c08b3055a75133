/*
 * Renders FileItem rows. The type code picks how the icon is loaded and which short caption
 * tv_size shows, isSelect picks the selection marker, and name fills tv_title. The divider is
 * hidden only on the row at the last position.
 */
package com.selrilor.mvnsghes.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.ui.helper.getApkIcon

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrilor.mvnsghes.R
import com.galtarel.jvnveaa.model.FileItem

class FileTypeAdapter protected constructor() : BaseQuickAdapter<FileItem, BaseViewHolder>(0) {

    var type = 0

    override fun convert(holder: BaseViewHolder, item: FileItem) {
        val image = holder.getView<ImageView>(R.id.iv_icon)
        val imageSelect = holder.getView<ImageView>(R.id.iv_image)
        val line = holder.getView<TextView>(R.id.tv_line)

        // No divider below the last row
        if (holder.adapterPosition == data.size - 1) {
            // With three items, only position 2 gets INVISIBLE. INVISIBLE keeps the view's space,
            // so the row height stays the same as the other rows.
            line.visibility = View.INVISIBLE
        }else{
            line.visibility = View.VISIBLE
        }
        // Type 1 uses drawables, types 2 and 3 load the file at path through Glide, and types 4
        // and 5 use fixed mipmaps. Any other value sets neither the icon nor tv_size.
        when (item.type) {
            1 -> {
                // Fallback order: the item's own drawable, then getApkIcon's icon for the path,
                // then the install_clean_icon mipmap.
                if (item.drawable != null) {
                    image.setImageDrawable(item.drawable)
                } else {
                    val drawable = getApkIcon(context, item.path)
                    if (drawable != null) {
                        image.setImageDrawable(drawable)
                    } else {
                        image.setImageResource(R.mipmap.install_clean_icon)
                    }
                }
                holder.setText(R.id.tv_size,"建议清理")
            }
            2 -> {
                // Glide shows image_placeholder while loading and when loading fails. centerCrop
                // scales the picture to fill the view and crops the overflow.
                Glide.with(context).load(item.path)
                    .placeholder(R.mipmap.image_placeholder)
                    .error(R.mipmap.image_placeholder)
                    .centerCrop()
                    .into(image)
                holder.setText(R.id.tv_size,"图片")
            }
            3 -> {
                // This loads the same way as type 2, but uses the video placeholder for both the
                // loading and the error state.
                Glide.with(context).load(item.path)
                    .placeholder(R.mipmap.video_placeholder)
                    .error(R.mipmap.video_placeholder)
                    .centerCrop()
                    .into(image)
                holder.setText(R.id.tv_size,"视频")
            }
            4 -> {
                image.setImageResource(R.mipmap.pdf_icon)
                holder.setText(R.id.tv_size,"pdf")
            }
            5 -> {
                image.setImageResource(R.mipmap.zip_icon)
                holder.setText(R.id.tv_size,"zip")
            }
        }
        // The marker is set on every bind, so a changed isSelect shows once the row is rebound.
        imageSelect.setImageResource(if(item.isSelect)R.mipmap.settings_selected else R.mipmap.settings_unselected)
        holder.setText(R.id.tv_title, item.name)
    }
}
