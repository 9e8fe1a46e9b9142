/*
 * Shows the result of the clean, reading the same ACCN deepSize that DeepClearActivityCN animated,
 * so both screens show one number; for example, 1.7 gives "已为您清理1.7GB垃圾". The title back icon and
 * the hardware back key both just close the screen.
 */
package com.valnoto.scan.npsychic.ui.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.gg.ACCN
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.util.StatusBarUtilSR
import java.util.Random

class FinishActivityScan: BaseActivityCN() {

    var random:Random = Random()

    override fun setLayoutId(): Int = R.layout.cn_activity_activity_finish_sr

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilSR.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title));

        findViewById<TextView>(R.id.tv_common_title).setText("一键清理")

        findViewById<TextView>(R.id.tv_content).setText("已为您清理"+ACCN.getInstance().deepSize.toString()+"GB垃圾")

        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

    }

    override fun initData() {
    }

    /**
     * Returning true after finish() keeps the back key away from the default handling, so this
     * call is the only thing that closes the screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish()
            return  true
        }

        return super.dispatchKeyEvent(event)
    }
}
