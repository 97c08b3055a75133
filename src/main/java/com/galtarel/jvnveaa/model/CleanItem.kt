package com.galtarel.jvnveaa.model

import android.graphics.drawable.Drawable

/**
 * A junk category row: its label, icon, whether it is cleaned, and how many items it holds.
 */
data class CleanItem(
    var label: String? = null,
    var icon: Drawable? = null,
    var isComplete: Boolean = false,
    var number: Int = 0
)
