/*
 * Shows a title-less, full-width dialog on a transparent window that welcomes the user by app name
 * and asks them to accept the privacy policy and user service agreement. Tapping either bracketed
 * title opens the matching web page through Helper. The caller's AgreementCallBack receives the
 * button taps: cancel only reports onDelay and leaves the dialog open, while agree reports onAgree
 * and then dismisses it. The back key finishes the owner activity. showAgreementDialog performs
 * the expected order of calls: set the callback, set the owner activity, then show.
 */
package com.valnoto.scan.npsychic.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.jljz.ok.utils.SpanUtils
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.ui.web.WebHelperSR

class AgreementDialogScan : Dialog {

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private var mCallBack: AgreementCallBack? = null
    /**
     * onDelay comes from the cancel button and onAgree from the agree button; neither receives
     * arguments.
     */
    interface AgreementCallBack {
        fun onDelay()
        fun onAgree()
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cn_app_splash_dialog_agreement_sr)
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout draw its own shape, and setLayout
        // stretches the dialog to full width with height following its content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "欢迎使用${context.getString(R.string.app_name)}"

        // A transparent highlight stops tapped link text from flashing a colored box.
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT

        // The text is built from five segments, and only the two bracketed titles receive a color
        // and a click span; create() writes the result into tv_agreement.
        SpanUtils.with(findViewById(R.id.tv_agreement)).append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
                .append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showPrivacy(context)
                    }

                    // This repaints the link in the same color with an underline, so the span's
                    // default link styling does not replace the foreground color.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = true
                    }
                }).append("和").append("《用户服务协议》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        Helper.showAgreement(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = true
                    }
                }).append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。").create()
        // The dialog is not dismissed here, so it stays on screen until the caller acts; the
        // callback must already be set, since it is dereferenced with !!.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCallBack!!.onDelay()
            }
        })
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // onAgree runs before dismiss, so the callback still sees the dialog as showing.
                mCallBack!!.onAgree()
                dismiss()
            }
        })
    }

    /**
     * Returning true consumes every key, not only back; ownerActivity is null unless it was set,
     * for example by showAgreementDialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //直接退出应用程序
            ownerActivity?.finish()
        }
        return true
    }

    /**
     * Each link passes a page key and a title to WebHelperSR.showWeb, with the last argument fixed
     * at 1.
     */
    object Helper {
        fun showPrivacy(context: Context) {
            WebHelperSR.showWeb(context, "privacy_agreement", "隐私政策", 1)
        }

        fun showAgreement(context: Context) {
            WebHelperSR.showWeb(context, "user_agreement", "用户协议", 1)
        }
    }

    companion object {
        /**
         * A null activity creates and shows nothing.
         */
        fun showAgreementDialog(activity: Activity?, callback: AgreementCallBack?) {
            activity?.let { AgreementDialogScan(it) }?.apply {
                setCallBack(callback)
                this.ownerActivity = activity
                show()
            }
        }
    }
}
