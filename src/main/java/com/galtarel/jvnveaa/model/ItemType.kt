/*
 * Wraps one mutable integer type that defaults to zero when none is given.
 */
package com.galtarel.jvnveaa.model

data class ItemType(
    var type: Int = 0
)
