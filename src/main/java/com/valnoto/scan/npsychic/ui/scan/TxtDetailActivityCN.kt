package com.valnoto.scan.npsychic.ui.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.bean.HistoryBeanSR
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.util.StatusBarUtilSR

import kotlinx.android.synthetic.main.cn_activity_text_detail_sr.*

class TxtDetailActivityCN : BaseActivityCN() {
    override fun setLayoutId(): Int {
        return R.layout.cn_activity_text_detail_sr
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilSR.setPaddingSmart(this, rl_check_top)
        iv_back.setOnClickListener { finish() }

    }

    // The bean is held statically and in the intent, so actionStart must be called before every launch.
    companion object {
        private var mHistoryBean: HistoryBeanSR? = null

        /**
         * requestCode is passed on to startActivityForResult.
         */
        fun actionStart(
            activity: Activity,
            requestCode: Int,
            historyBean: HistoryBeanSR? = null
        ) {
            mHistoryBean = historyBean

            val intent = Intent(activity, TxtDetailActivityCN::class.java).putExtra("history", historyBean)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun initData() {
        // After the process is restored the static bean is gone; the intent still holds it.
        if (mHistoryBean == null) mHistoryBean = intent.getSerializableExtra("history") as HistoryBeanSR?
        // Inside run, getImageUrl() reads the bean. Without an image the view is hidden and only
        // the text is shown.
        mHistoryBean?.run {
            if (getImageUrl() != null) {
                Glide.with(this@TxtDetailActivityCN)
                    .load(mHistoryBean?.getImageUrl())
                    .into(iv_scan_result)
            } else
                iv_scan_result.visibility = View.GONE

            et_scan_content.setText(mHistoryBean?.result)
        }
    }
}
