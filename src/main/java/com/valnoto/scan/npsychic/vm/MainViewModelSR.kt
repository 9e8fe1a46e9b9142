/*
 * A ViewModel that fetches update information from the repository on the IO dispatcher and
 * publishes it through data LiveData.
 */
package com.valnoto.scan.npsychic.vm

import androidx.lifecycle.MutableLiveData

import com.valnoto.scan.npsychic.bean.UpdateBeanSR
import com.valnoto.scan.npsychic.bean.UpdateRequestSR
import com.valnoto.scan.npsychic.bean.base.ResultDataSR
import com.valnoto.scan.npsychic.repository.MainRepositorySR
import com.valnoto.scan.npsychic.vm.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModelSR(private val mainRepository: MainRepositorySR) : BaseViewModel() {
    val data = MutableLiveData<UpdateBeanSR>()
    fun getMainUpdate(body: UpdateRequestSR) = launchUI {
        when (val result = withContext(Dispatchers.IO) { mainRepository.getUpdate(body) }) {
            is ResultDataSR.Success -> {
                data.value = result.data
            }
            else -> {
                // Any result other than Success publishes a fresh UpdateBeanSR with status 0.
                // Observers therefore still receive a bean when the request does not succeed and
                // can branch on its status.
                data.value = UpdateBeanSR().apply {
                    status = 0
                }
            }
        }
    }
}
