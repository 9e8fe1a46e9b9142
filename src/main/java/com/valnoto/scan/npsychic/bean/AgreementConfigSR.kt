package com.valnoto.scan.npsychic.bean

/**
 * One agreement page from the server: its key (such as "privacy_agreement"), title and address.
 */
class AgreementConfigSR {
    var key: String? = null
    var title: String? = null
    var url: String? = null
}
