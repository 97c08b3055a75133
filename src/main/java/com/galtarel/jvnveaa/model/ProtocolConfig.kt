/*
 * Mutable holder for four nullable settings; as a plain class, it compares by identity.
 */
package com.galtarel.jvnveaa.model

class ProtocolConfig {
    var appSource: String? = null
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
}
