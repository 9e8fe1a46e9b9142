package com.valnoto.scan.npsychic.bean.base

/**
 * Outcome of a request: Success with the server's data (which may be null) or Error. Abstract
 * rather than sealed, because callers such as FeedbackViewModelSR handle only Success in a `when`.
 */
abstract class ResultDataSR<out T : Any> {

    data class Success<out T : Any>(val data: T?) : ResultDataSR<T>()

    data class Error(val exception: Exception) : ResultDataSR<Nothing>()
}
