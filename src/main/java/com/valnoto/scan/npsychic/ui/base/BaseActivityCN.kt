package com.valnoto.scan.npsychic.ui.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout from setLayoutId, then runs initView and initData in that order.
 */
abstract class BaseActivityCN : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
