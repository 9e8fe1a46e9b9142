package com.valnoto.scan.npsychic.api

import okhttp3.Request

object RequestHeaderHelperCN {

    /**
     * A builder of the request with every map entry set as a header, the value as its string.
     */
    fun getCommonHeaders(request: Request, headerMap: Map<String, Any>): Request.Builder {
        val builder = request.newBuilder()
        for ((key, value) in headerMap) {
            builder.header(key, value.toString())
        }
        return builder
    }
}
