/*
 * Concrete client that adds a cookie jar to the shared OkHttp setup. ApiServiceCN is built on the
 * first access to service and reused after that.
 */
package com.valnoto.scan.npsychic.api

import com.valnoto.scan.npsychic.ext.CookieClassCN

import okhttp3.OkHttpClient

class RetrofitClientCN(hostType:Int) : BaseRetrofitClientCN(){

    private val apiService: ApiServiceCN by lazy {
        getService(ApiServiceCN::class.java,hostType)
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        //配置构造
        builder.cookieJar(CookieClassCN.getCookieJar())
    }

    val service get() = apiService
}
