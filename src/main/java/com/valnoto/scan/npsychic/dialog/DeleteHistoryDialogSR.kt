/*
 * Confirm calls the OnSelectButtonListener's sure and then closes, while cancel only closes; with
 * no exit animation, both close at once.
 */
package com.valnoto.scan.npsychic.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.valnoto.scan.npsychic.R

/** Asks before the selected history entries are deleted. */
class DeleteHistoryDialogSR(activity: Activity?) : BaseDialogSR(activity!!) {
    private var listener: OnSelectButtonListener? = null

    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // sure runs before dismiss and is skipped when no listener is set.
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun getContentViewId() = R.layout.cn_dialog_delete_history_sr

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure()
    }
}
