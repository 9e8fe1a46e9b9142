/*
 * Activity that only supplies its layout to BaseActivityCN and does no setup of its own in
 * initView or initData.
 */
package com.valnoto.scan.npsychic.ui

import android.os.Bundle

import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN

class ManageSpaceActivityCN : BaseActivityCN() {
    override fun setLayoutId(): Int {
        return R.layout.cn_activity_manage_space_sr
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }
}
