package com.valnoto.scan.npsychic.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.valnoto.scan.npsychic.vm.base.BaseViewModel

/**
 * Inflates setLayoutResId; once the view exists, the view model is made by initVM, then
 * startObserve, initView and initData run in that order.
 */
abstract class BaseVMFragmentCN<VM : BaseViewModel> : Fragment() {

    private lateinit var viewModel: VM

    fun getMViewModel(): VM = viewModel

    abstract fun setLayoutResId(): Int

    abstract fun initVM(): VM

    abstract fun startObserve()

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = initVM()
        startObserve()
        initView()
        initData()
    }
}
