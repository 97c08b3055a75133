/*
 * Pairs a nullable label with a completion flag that starts as true.
 */
package com.galtarel.jvnveaa.model

data class LabelState(
    var label: String? = null,
    var isComplete: Boolean = true
)
