/*
 * Shows a fixed about screen. setLayoutId names the layout, the back icon closes the screen, and
 * initData pads the top bar for the status bar, applies dark status-bar mode and fills in the
 * title and version.
 */
package com.valnoto.scan.npsychic.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jljz.ok.utils.AppUtils
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.util.StatusBarUtilSR

class AboutUsActivityCN : BaseActivityCN() {

    override fun setLayoutId(): Int {
        return R.layout.cn_activity_about_us_sr
    }
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
    override fun initData() {
        val rl = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtilSR.setPaddingSmart(this,rl)
        StatusBarUtilSR.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // The version name follows V with no space, so a version name of 1.2.0 shows as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V"+AppUtils.getAppVersionName()
    }
}
