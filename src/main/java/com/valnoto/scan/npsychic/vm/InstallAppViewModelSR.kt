/*
 * A ViewModel that holds an install-app repository but adds no behaviour of its own.
 */
package com.valnoto.scan.npsychic.vm

import com.valnoto.scan.npsychic.repository.InstallAppRepositorySR
import com.valnoto.scan.npsychic.vm.base.BaseViewModel

class InstallAppViewModelSR(private val installAppRepository: InstallAppRepositorySR) : BaseViewModel() {
}
