/*
 * Generic envelope for server replies: a code, a message and an optional payload.
 */
package com.valnoto.scan.npsychic.api

data class ApiResultCN<T> constructor(
    val code: Int,
    val message: String,
    var data: T?
) {
    /**
     * 直接抛错
     *
     * @return T?
     */
    fun apiData(): T? {
        // Only code 200 returns data, which may still be null; any other code throws
        // ApiExceptionCN.
        if (code != 200) throw ApiExceptionCN(code, message)
        if (data != null) {
            return data
        }
        return null
    }
}
