package com.galtarel.jvnveaa.model

/**
 * Asks the server for one config value by key; every field starts null.
 */
class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
