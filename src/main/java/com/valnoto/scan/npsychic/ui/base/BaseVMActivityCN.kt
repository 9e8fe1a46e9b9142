package com.valnoto.scan.npsychic.ui.base

import android.os.Bundle

import com.valnoto.scan.npsychic.vm.base.BaseViewModel

/**
 * mViewModel comes from initVM on first use (after the activity's saved state is restored);
 * startObserve runs once initView and initData are done.
 */
abstract class BaseVMActivityCN<VM : BaseViewModel> : BaseActivityCN() {

    protected val mViewModel: VM by lazy { initVM() }

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
