/*
 * Shows one of two fixed sets of texts chosen by type, and any type other than 0 gives the last
 * warning. The confirm button reports to the OnClickListen set through setSureListen. Both buttons
 * close the dialog, and with no exit animation dismiss closes it at once.
 */
package com.valnoto.scan.npsychic.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.valnoto.scan.npsychic.R

/** Account cancellation confirmation: type 0 the first question, type 1 the last warning. */
class DeleteDialog(context: Context, private val type: Int) : BaseDialogSR(context) {
    private var onClickListen: OnClickListen? = null

    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        val title = findViewById<TextView>(R.id.tv_title)
        val content = findViewById<TextView>(R.id.tv_content)
        val sure = findViewById<TextView>(R.id.tv_sure)
        if (type == 0) {
            title.text = "注销账号"
            content.text = "注销账号后，您在${context.getString(R.string.app_name)}中的所有信息将被清空且无法恢复。确定要注销账号吗？"
            sure.text = "确定"
        } else {
            title.text = "再次确认"
            content.text = "这是最后一次提醒：注销后将清空当前所有信息并退出应用，此操作不可撤销。确定注销?"
            sure.text = "确定注销"
        }
        // The listener runs before the dialog closes; with no listener set, the button only closes
        // the dialog.
        sure.setOnClickListener {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun getContentViewId() = R.layout.cn_dialog_delete_sr

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
