/*
 * Passes a feedback request straight through to the remote data source and returns its
 * ResultDataSR, success or error, unchanged.
 */
package com.valnoto.scan.npsychic.repository

import com.valnoto.scan.npsychic.bean.FeedbackBeanSR
import com.valnoto.scan.npsychic.bean.base.ResultDataSR
import com.valnoto.scan.npsychic.repository.datasource.RemoteDataSourceSR

class FeedbackRepositorySR(private val feedbackRemoteDataSource: RemoteDataSourceSR) {
    suspend fun feedback(bean: FeedbackBeanSR): ResultDataSR<String> = feedbackRemoteDataSource.feedback(bean)
}
