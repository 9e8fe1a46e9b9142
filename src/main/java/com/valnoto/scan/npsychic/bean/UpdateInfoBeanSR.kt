package com.valnoto.scan.npsychic.bean

/**
 * The newest version on the server, parsed from UpdateBeanSR.configValue. mustUpdate is "false"
 * when the user may skip the update.
 */
class UpdateInfoBeanSR {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: String? = null
}
