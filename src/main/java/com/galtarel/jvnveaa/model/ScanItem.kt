/*
 * Pairs a nullable label with completion and scan flags, both starting true.
 */
package com.galtarel.jvnveaa.model

data class ScanItem(
    var label: String? = null,
    var isComplete: Boolean = true,
    var isScan: Boolean = true
)
