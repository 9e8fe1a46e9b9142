/*
 * Builds Retrofit services on a shared OkHttp setup. Each call to getService creates a new
 * OkHttpClient and Retrofit. getClient stacks the header interceptor, HTTP logging and a
 * body-buffering interceptor and sets the timeouts. It then lets the subclass add more through
 * handleBuilder before it builds. getCommonHeadParams runs once per client, so values such as
 * reqtime are fixed when the client is made, not per request.
 */
package com.valnoto.scan.npsychic.api

import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.DeviceUtils
import com.valnoto.scan.npsychic.BuildConfig
import com.valnoto.scan.npsychic.util.MmkvUtilSR

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseRetrofitClientCN {

    /**
     * 配置client，添加通用的 interceptor、header等
     */
    private fun getClient(): OkHttpClient {

        //创建OkHttpClient
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()

        // Debug builds log full request and response bodies, and release builds log only the
        // request and response lines.
        if (BuildConfig.DEBUG) {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        } else {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        }

        // Interceptors run in the order they are added, so the headers are set before logging sees
        // the request.
        builder.addInterceptor(HttpCommonInterceptorCN(getCommonHeadParams()))
            .addInterceptor(loggingInterceptor)
            .addInterceptor(mLoggingInterceptor)
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        //其他需要对builder进行配置的操作
        handleBuilder(builder)

        return builder.build()
    }

    /**
     * 子类若需要其他的client配置（比如：添加Interceptor、CookieJar等），则重写此方法
     */
    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * 子类可通过重写此方法，添加通用的参数
     */
    protected open fun getCommonHeadParams(): Map<String, Any> {
        val commonParam = HashMap<String, Any>()
        var brand = DeviceUtils.getManufacturer()
        brand = brand.lowercase(Locale.getDefault())
        commonParam["brand"] = brand
        commonParam["reqtime"] = System.currentTimeMillis()
        commonParam["reqAppSource"] = "cnsmw"
        // The version name is stripped of dots and parsed as an Int, so 1.2.3 becomes 123. A name
        // with any other non-digit character throws NumberFormatException.
        commonParam["appver"] = AppUtils.getAppVersionName().replace(".", "").toInt()
        commonParam["reqimei"] = ""
        commonParam["channel"] = MmkvUtilSR.getString("dst_chl") ?: ""
        return commonParam
    }


    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        val retrofit = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(hostType))
            .build()
        return retrofit.create(serviceClass)
    }

    private val mLoggingInterceptor: Interceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            val response: Response = chain.proceed(request)
            val contentType: MediaType? = response.body?.contentType()
            // Calling string() consumes the body, so a new body is built from the text with the
            // same content type for later readers.
            val content: String? = response.body?.string()
            return response.newBuilder()
                .body(content?.toResponseBody(contentType))
                .build()
        }
    }

    companion object {
        private const val TIME_OUT = 5
    }
}
