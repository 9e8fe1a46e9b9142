/*
 * A ViewModel that runs the repository's feedback request on the IO dispatcher and publishes the
 * returned string through feedback LiveData.
 */
package com.valnoto.scan.npsychic.vm

import androidx.lifecycle.MutableLiveData

import com.valnoto.scan.npsychic.bean.FeedbackBeanSR
import com.valnoto.scan.npsychic.bean.base.ResultDataSR
import com.valnoto.scan.npsychic.repository.FeedbackRepositorySR
import com.valnoto.scan.npsychic.vm.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModelSR(private val feedbackRepository: FeedbackRepositorySR) : BaseViewModel() {
    val feedback = MutableLiveData<String>()
    fun getFeedback(bean: FeedbackBeanSR) = launchUI {
        // Only Success sets a value, so observers receive nothing when the request fails. The
        // value is assigned after withContext has returned to the launchUI coroutine's context.
        when (val result = withContext(Dispatchers.IO) { feedbackRepository.feedback(bean) }) {
            is ResultDataSR.Success -> {
                feedback.value = result.data
            }
        }
    }
}
