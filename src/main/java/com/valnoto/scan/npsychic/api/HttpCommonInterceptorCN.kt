/*
 * OkHttp interceptor that adds the common headers to each request. When the host cannot be
 * resolved, it switches the XokUtils configuration and retries once against the new base URL.
 * RequestHeaderHelperCN builds the headers from the map passed in by BaseRetrofitClientCN.
 */
package com.valnoto.scan.npsychic.api

import android.util.Log

import com.jljz.ok.XokUtils
import com.jljz.ok.yapi.BuConfig

import java.io.IOException
import java.net.UnknownHostException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 描    述：处理Http请求
 */
class HttpCommonInterceptorCN(private val mHeadParamsMap: Map<String, Any>?) : Interceptor {
    companion object {
        private const val TAG = "okhttp"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val requestBuilder: Request.Builder = RequestHeaderHelperCN.getCommonHeaders(
            originalRequest,
            mHeadParamsMap!!
        )
        val request = requestBuilder.build()
        return try {
            chain.proceed(request)
        } catch (e: Exception) {
            when (e) {
                is UnknownHostException -> {
                    try {
                        val currentUrl = XokUtils.getBaseUrl()
                        // The old base is read before setConfig and the new one after it. If
                        // getBaseUrl() does not change, the retry goes to the same URL.
                        XokUtils.setConfig(BuConfig(false))
                        val newUrl: String =
                            request.url.toString().replace(currentUrl, XokUtils.getBaseUrl())
                        val newRequest = requestBuilder.url(newUrl).build()
                        Log.e(TAG, newRequest.url.toString() + "=============新的请求url==============")
                        chain.proceed(newRequest)
                    } catch (e: Exception) {
                        // A failure in the retry is rethrown as is, so no second fallback happens.
                        throw e
                    }
                }
                else -> throw e
            }

        }
    }
}
