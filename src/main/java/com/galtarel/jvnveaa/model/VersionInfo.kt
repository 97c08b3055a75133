package com.galtarel.jvnveaa.model

/**
 * The latest version as the server describes it (parsed from a config value).
 */
data class VersionInfo(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
