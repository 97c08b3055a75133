/*
 * Pairs a nullable task name with an isComplate flag that starts false.
 */
package com.galtarel.jvnveaa.model

data class TaskState(
    var taskName: String? = null,
    var isComplate: Boolean = false
)
