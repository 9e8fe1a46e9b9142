/*
 * Asks the user to confirm withdrawing privacy-policy and user-agreement consent: confirm notifies
 * an optional OnClickListen and closes, cancel only closes, and init fills the body text.
 */
package com.valnoto.scan.npsychic.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.jljz.ok.utils.SpanUtils
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.ext.click

class DeleteUserDialog(context: Context) : BaseDialogSR(context) {
    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null

    var onClickListen: OnClickListen? = null

    override fun init() {
        // The listener runs before dismiss, so it is called while the dialog is still showing;
        // with no listener set, confirm only closes the dialog.
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickSure()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }

        // Builds the confirmation text with the app_name string resource inserted in three places,
        // so it follows whatever name the resources give.
        SpanUtils.with(findViewById(R.id.tv_content))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对${context.getString(R.string.app_name)}隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为${context.getString(R.string.app_name)}服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供${context.getString(R.string.app_name)}的服务。确定撤销?")
            .create()
    }

    override fun getContentViewId() =R.layout.cn_dialog_delete_user

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
