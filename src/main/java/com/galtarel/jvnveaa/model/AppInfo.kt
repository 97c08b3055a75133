/*
 * Describes an app by label, package name and icon; new instances start selected.
 */
package com.galtarel.jvnveaa.model

import android.graphics.drawable.Drawable

data class AppInfo(
    var label: String? = null,
    var package_name: String? = null,
    var icon: Drawable? = null,
    var isSelect: Boolean = true
)
