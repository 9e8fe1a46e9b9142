/*
 * Sends feedback and update-status requests to the server at NEW_URL and turns each reply into a
 * ResultDataSR. Each public method runs its private worker inside safeApiCall. Each worker builds
 * a new RetrofitClientCN service for that call, sends the request and checks the reply's code
 * field.
 */
package com.valnoto.scan.npsychic.repository.datasource

import com.valnoto.scan.npsychic.api.NEW_URL
import com.valnoto.scan.npsychic.api.RetrofitClientCN
import com.valnoto.scan.npsychic.bean.FeedbackBeanSR
import com.valnoto.scan.npsychic.bean.UpdateBeanSR
import com.valnoto.scan.npsychic.bean.UpdateRequestSR
import com.valnoto.scan.npsychic.bean.base.ResultDataSR
import com.valnoto.scan.npsychic.util.safeApiCall

import java.io.IOException

class RemoteDataSourceSR {
    suspend fun feedback(bean: FeedbackBeanSR): ResultDataSR<String> {
        return safeApiCall { requestFeedback(bean) }
    }

    private suspend fun requestFeedback(bean: FeedbackBeanSR): ResultDataSR<String> {
        val apiservice = RetrofitClientCN(NEW_URL).service
        val feedback = apiservice.getFeedResult(bean)
        // Only a code of 200 counts as success. Any other code, for example 500, becomes an Error
        // wrapping an IOException that carries the server's message.
        return if (feedback.code == 200) {
            ResultDataSR.Success(feedback.data)
        } else {
            ResultDataSR.Error(IOException("Failed to get feedback${feedback.message}"))
        }
    }

    suspend fun getUpdateStatu(body: UpdateRequestSR): ResultDataSR<UpdateBeanSR> {
        return safeApiCall { updateStatu(body) }
    }

    private suspend fun updateStatu(body: UpdateRequestSR): ResultDataSR<UpdateBeanSR> {
        val apiservice = RetrofitClientCN(NEW_URL).service
        val result = apiservice.getUpdate(body)
        // Uses the same rule as requestFeedback: a code of 200 gives Success with the reply's
        // data, and any other code gives Error.
        return if (result.code == 200) {
            ResultDataSR.Success(result.data)
        } else {
            ResultDataSR.Error(IOException("Failed to ${result.message}"))
        }
    }
}
