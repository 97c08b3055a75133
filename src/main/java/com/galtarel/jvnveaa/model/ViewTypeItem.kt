/*
 * Wraps one mutable integer view type that defaults to one.
 */
package com.galtarel.jvnveaa.model

data class ViewTypeItem(
    var viewType: Int = 1
)
