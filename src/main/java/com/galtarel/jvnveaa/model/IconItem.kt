package com.galtarel.jvnveaa.model

import android.graphics.drawable.Drawable

/**
 * A scan row with its own icon; isComplete starts false.
 */
data class IconItem(
    var label: String? = null,
    var icon: Drawable? = null,
    var isComplete: Boolean = false
)
