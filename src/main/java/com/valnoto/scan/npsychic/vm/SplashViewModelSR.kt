/*
 * A ViewModel that holds a splash repository but defines no behaviour itself.
 */
package com.valnoto.scan.npsychic.vm

import com.valnoto.scan.npsychic.repository.SplashRepositorySR
import com.valnoto.scan.npsychic.vm.base.BaseViewModel

class SplashViewModelSR(private val splashRepository: SplashRepositorySR) : BaseViewModel() {
}
