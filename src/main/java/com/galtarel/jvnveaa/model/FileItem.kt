/*
 * Describes a file by name, path, size, icon and type; only the name and the selection flag can
 * change, and the selection flag starts false.
 */
package com.galtarel.jvnveaa.model

import android.graphics.drawable.Drawable

data class FileItem(
    var name: String? = null,
    val path: String? = null,
    val size: Long = 0,
    var isSelect: Boolean = false,
    val drawable: Drawable? = null,
    val type: Int = 0
)
