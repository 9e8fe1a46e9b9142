/*
 * Lets the user review and edit recognized text beside its image, and returns the edited text to
 * the caller. actionStart stores the HistoryBeanSR in a companion field before launching, and
 * initData reads that field to fill the image and the editor, so actionStart has to run first.
 * Tapping complete compares the editor with the stored result and sets RESULT_OK with a
 * changeResult extra only when they differ. Back, or an unchanged text, finishes without setting a
 * result.
 */
package com.valnoto.scan.npsychic.ui.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.bean.HistoryBeanSR
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.util.StatusBarUtilSR

class CheckResultActivityCN:BaseActivityCN() {
    override fun setLayoutId(): Int {
        return R.layout.cn_activity_check_result_sr
    }

    override fun initView(savedInstanceState:Bundle?) {
        val rlCheckTop = findViewById<RelativeLayout>(R.id.rl_check_top)
        StatusBarUtilSR.setPaddingSmart(this, rlCheckTop)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_complete).setOnClickListener { toSaveHistory() }
    }

    private fun toSaveHistory() {
        // With no bean, tapping complete does nothing and the screen stays open.
        if (mHistoryBean == null) return
        val result = mHistoryBean!!.result
        val text = findViewById<EditText>(R.id.et_scan_content).text.toString()
        // Only report back when the user edited the recognized text
        if (result != text) {
            val intent = Intent()
            intent.putExtra("changeResult", findViewById<EditText>(R.id.et_scan_content).text.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            finish()
        }

    }

    override fun initData() {
        if (mHistoryBean != null) {
            // The image load is skipped when there is no URL, but the text is still filled in.
            if (mHistoryBean!!.imageUrl != null) {
                Glide.with(this).load(mHistoryBean!!.imageUrl).into(findViewById<ImageView>(R.id.iv_scan_result))
            }
            findViewById<EditText>(R.id.et_scan_content).setText(mHistoryBean!!.result)
        }

    }

    companion object {
        /**
         * Held in the companion object, so every instance reads the same bean and each actionStart
         * call replaces it.
         */
        private var mHistoryBean:HistoryBeanSR? = null
        fun actionStart(activity:Activity, requestCode:Int, historyBean:HistoryBeanSR? = null) {
            mHistoryBean = historyBean
            val intent = Intent(activity, CheckResultActivityCN::class.java)
            // requestCode is passed on to startActivityForResult.
            activity.startActivityForResult(intent, requestCode)

        }
    }
}
