/*
 * Pairs a nullable label with a completion flag that defaults to true.
 */
package com.galtarel.jvnveaa.model

data class LabelStatus(
    var label: String? = null,
    var isComplete: Boolean = true
)
