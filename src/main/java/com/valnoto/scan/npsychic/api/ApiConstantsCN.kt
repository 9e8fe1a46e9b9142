/*
 * Builds API base URLs from the host returned by XokUtils.getBaseUrl().
 */
package com.valnoto.scan.npsychic.api

import com.jljz.ok.XokUtils

const val NEW_URL = 1
const val IS_DEBUG = false

fun getHost(hostType: Int): String {
    lateinit var host: String
    val baseUrl = XokUtils.getBaseUrl()
    val newUrl = "https://app-api.$baseUrl/"
    val testUrl = "https://t-app-api.$baseUrl/"
    // Only NEW_URL assigns host, so any other hostType leaves it unset and the return throws
    // UninitializedPropertyAccessException.
    when (hostType) {
        NEW_URL -> {
            host = newUrl
        }
    }
    return host
}
