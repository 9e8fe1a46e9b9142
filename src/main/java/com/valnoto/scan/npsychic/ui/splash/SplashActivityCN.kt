/*
 * BaseActivityCN runs initView and then initData, so the status bar is styled before the agreement
 * check. A stored agreement skips the dialog. Agreeing stores the agreement and continues.
 * Declining closes the splash without storing anything, so the dialog appears again on the next
 * start.
 */
package com.valnoto.scan.npsychic.ui.splash

import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.config.AppConfigCN
import com.valnoto.scan.npsychic.ui.MainActivity
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN

/** Launcher: asks for the agreement on first start, then opens the main screen. */
class SplashActivityCN : BaseActivityCN() {

    override fun setLayoutId(): Int = R.layout.cn_activity_splash_sr

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initData() {
        if (AppConfigCN.isAgreement()) {
            toMain()
            return
        }
        AgreementDialogScan.showAgreementDialog(this, object : AgreementDialogScan.AgreementCallBack {
            override fun onAgree() {
                AppConfigCN.saveAgreement(true)
                toMain()
            }

            override fun onDelay() {
                finish()
            }
        })
    }

    private fun toMain() {
        val main = Intent(this, MainActivity::class.java)
        // The extras and data of the launching intent are copied, so MainActivity receives
        // whatever started the app.
        intent.extras?.let { main.putExtras(it) }
        main.data = intent.data
        startActivity(main)
        finish()
    }
}
