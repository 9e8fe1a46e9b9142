/*
 * Unchecked exception that carries the server's error code and message, thrown by
 * ApiResultCN.apiData().
 */
package com.valnoto.scan.npsychic.api

class ApiExceptionCN(
    var code: Int,
    override var message: String
) : RuntimeException()
