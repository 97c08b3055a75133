/*
 * Holds one nullable access token string that stays null until it is assigned.
 */
package com.galtarel.jvnveaa.model

class AccessToken {
    var access_token: String? = null
}
