package com.app.common.model

/**
 * One feedback as sent to the server: the message and how to reach the sender.
 */
data class FeedbackBean(
    var content: String? = null,
    var contact: String? = null
)
