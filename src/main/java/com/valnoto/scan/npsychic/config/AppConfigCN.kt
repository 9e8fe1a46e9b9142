package com.valnoto.scan.npsychic.config

import com.valnoto.scan.npsychic.util.MmkvUtilSR

/**
 * Whether the user has agreed to the privacy policy and user agreement, kept through MmkvUtilSR.
 */
object AppConfigCN {
    private const val KEY_AGREEMENT = "agreement"

    fun saveAgreement(agree: Boolean) {
        MmkvUtilSR.set(KEY_AGREEMENT, agree)
    }

    fun isAgreement(): Boolean = MmkvUtilSR.getBoolean(KEY_AGREEMENT)
}
