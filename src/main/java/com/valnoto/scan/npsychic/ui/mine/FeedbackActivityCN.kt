/*
 * The submit button trims the typed text and, if any is left, hands it to the view model. The
 * screen closes when the view model's feedback LiveData emits. startObserve subscribes to it after
 * initView and initData have run.
 */
package com.valnoto.scan.npsychic.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.bean.FeedbackBeanSR
import com.valnoto.scan.npsychic.ui.base.BaseVMActivityCN
import com.valnoto.scan.npsychic.util.StatusBarUtilSR
import com.valnoto.scan.npsychic.vm.FeedbackViewModelSR
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Sends the typed feedback; closes once the server accepted it. */
class FeedbackActivityCN : BaseVMActivityCN<FeedbackViewModelSR>() {

    override fun setLayoutId(): Int = R.layout.cn_activity_feedback_sr

    override fun initVM(): FeedbackViewModelSR = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilSR.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_feedback_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            // Because of the trim, text made only of spaces counts as empty and is not sent.
            val content = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            if (content.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            mViewModel.getFeedback(FeedbackBeanSR(content))
        }
    }

    override fun startObserve() {
        // Each emitted value is taken as success, whatever it holds: the toast shows and the
        // screen closes.
        mViewModel.feedback.observe(this, Observer {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
            finish()
        })
    }
}
