package com.galtarel.jvnveaa.model

/**
 * One config value from the server; status 1 means it is in force.
 */
data class ConfigItem(
    var configValue: String? = null,
    var status: Int? = null
)
