package com.valnoto.scan.npsychic.bean

/**
 * One app config from the server; status 1 means it is in force. configValue is itself JSON
 * (UpdateInfoBeanSR for the version config).
 */
class UpdateBeanSR {
    var status: Int = 0
    var configValue: String? = null
}
