package com.valnoto.scan.npsychic.util

import com.valnoto.scan.npsychic.bean.base.ResultDataSR

import java.io.IOException

/**
 * Runs a request; any exception it throws becomes ResultDataSR.Error wrapping an IOException.
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> ResultDataSR<T>): ResultDataSR<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResultDataSR.Error(IOException("Request failed: ${e.message}", e))
    }
}
