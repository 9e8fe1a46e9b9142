/*
 * Plays a counting animation up to the shared deep-clean size in ACCN, then opens
 * FinishActivityScan and closes itself. A timestamp stored in SPUtils under "deepscan_time" limits
 * repeat runs: if the last run was less than five minutes ago, the screen goes straight to the
 * finish screen.
 */
package com.valnoto.scan.npsychic.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.jljz.ok.utils.SPUtils
import com.umeng.analytics.MobclickAgent
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.gg.ACCN
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.view.NumberAnimTextViewScan
import java.util.Date

class DeepClearActivityCN: BaseActivityCN() {
    override fun setLayoutId(): Int = R.layout.cn_activity_deep_clear_sr

    override fun initView(savedInstanceState: Bundle?) {


        MobclickAgent.onEvent(this, "yjsmw_deepclear")

        // 5 * 60 * 1000 is 300000 ms, so a run 120000 ms after the stored time redirects, while a
        // run 400000 ms after it animates.
        if (Date().time - SPUtils.getInstance().getLong("deepscan_time") < 5 * 60 * 1000) {
            //5分钟内不允许再次循环
            val intent = Intent(this, FinishActivityScan::class.java)
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            finish()
        }

        findViewById<NumberAnimTextViewScan>(R.id.natv).setDuration(3000)

        // finish() above does not end this method, so this isFinishing check stops a redirected
        // screen from also starting the animation.
        if (!isFinishing) {
            findViewById<NumberAnimTextViewScan>(R.id.natv).setNumberString(ACCN.getInstance().deepSize.toString(), "0")
            findViewById<NumberAnimTextViewScan>(R.id.natv).setPostfixString("GB")
            findViewById<NumberAnimTextViewScan>(R.id.natv).setOnEndListener(object : NumberAnimTextViewScan.OnEndListener {
                override fun onEndListener() {
                    if (isFinishing) {
                        return
                    }

                    val intent = Intent(this@DeepClearActivityCN, FinishActivityScan::class.java)
                    intent.putExtra("from_statu", 1)
                    startActivity(intent)
                    finish()

                }
            })
        }
    }

    override fun initData() {
        SPUtils.getInstance().put("deepscan_time",Date().time)
    }

    /**
     * The back key is consumed, so the animation cannot be left early and only the end listener
     * closes this screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //do nothing
            return true
        }

        return super.dispatchKeyEvent(event)
    }
}
