package com.valnoto.scan.npsychic.bean

/**
 * Asks the server for the config stored under configKey, for this app and channel.
 */
class UpdateRequestSR {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
