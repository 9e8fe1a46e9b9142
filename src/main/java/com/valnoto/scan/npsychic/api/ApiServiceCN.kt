/*
 * Retrofit interface for the app's three POST endpoints, each a suspend function, so callers use
 * it from coroutines. Every reply arrives wrapped in ApiResultCN, whose apiData() turns a non-200
 * code into ApiExceptionCN. The paths are relative to the base URL chosen in getService.
 */
package com.valnoto.scan.npsychic.api

import com.valnoto.scan.npsychic.bean.AgreementConfigSR
import com.valnoto.scan.npsychic.bean.FeedbackBeanSR
import com.valnoto.scan.npsychic.bean.UpdateBeanSR
import com.valnoto.scan.npsychic.bean.UpdateRequestSR

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiServiceCN {

    /***应用管理app升级*/
    @POST("gj_app/v1/configInfo/list.json")
    suspend fun getUpdate(@Body body: UpdateRequestSR): ApiResultCN<UpdateBeanSR>

    /***应用用户反馈*/
    @POST("gj_app/v1/feedback/add.json")
    suspend fun getFeedResult(@Body map: FeedbackBeanSR): ApiResultCN<String>

    /***应用配置协议*/
    @POST("gj_app/v1/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiResultCN<MutableList<AgreementConfigSR>>
}
