/*
 * Lets the user pick one of three export rows and, on confirm, writes content for id through
 * FileUtilCN.writeTxtToFile and passes that call's Boolean result to an OnSelectButtonListener.
 * onCreate sets up the layout and window, then initView binds the views. The ImageView fields are
 * lateinit, so nothing may touch them before onCreate has run. Each row click stores a code in
 * type and swaps icons so that only the tapped row shows the selected image.
 */
package com.valnoto.scan.npsychic.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.ui.scan.FileUtilCN
import com.valnoto.scan.npsychic.util.RxUtilsSR

class TextDCDialogSR(
    private val activity: Activity,
    private val id: Int? = 0,
    private val content: String? = null
) :
    Dialog(activity, R.style.UpdateDialog) {
    private lateinit var ivPdf: ImageView
    private lateinit var ivDoc: ImageView
    private lateinit var ivTxt: ImageView
    var listener: OnSelectButtonListener? = null
    /**
     * Selection code: 0 until a row is tapped, then 1, 2 or 3 for the pdf, doc and txt rows.
     */
    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cn_dialog_text_dc_sr)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The window is non-null once onCreate runs; the transparent background lets the layout's
        // own drawables define the visible shape around the centred content.
        val window: Window = window!!
        window.attributes.gravity = Gravity.CENTER
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    private fun initView() {
        ivPdf = findViewById(R.id.iv_pdf)
        ivDoc = findViewById(R.id.iv_doc)
        ivTxt = findViewById(R.id.iv_txt)

        // All four clicks are bound through RxUtilsSR.doubleClick, and each of the three row
        // handlers resets the other two icons to iv_dc.
        RxUtilsSR.doubleClick(findViewById(R.id.rl_pdf), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                type = 1
                ivPdf.setBackgroundResource(R.mipmap.iv_dc_s)
                ivDoc.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt.setBackgroundResource(R.mipmap.iv_dc)
            }
        })
        RxUtilsSR.doubleClick(findViewById(R.id.rl_doc), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                type = 2
                ivPdf.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc.setBackgroundResource(R.mipmap.iv_dc_s)
                ivTxt.setBackgroundResource(R.mipmap.iv_dc)
            }
        })
        RxUtilsSR.doubleClick(findViewById(R.id.rl_txt), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                type = 3
                ivPdf.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt.setBackgroundResource(R.mipmap.iv_dc_s)
            }
        })
        RxUtilsSR.doubleClick(findViewById(R.id.tv_sure), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                // The file is written only when a listener is set; without one, confirming just
                // dismisses. id!! throws if the dialog was built with a null id, while the default
                // of 0 passes through.
                if (listener != null) {
                    listener?.sure(
                        FileUtilCN.writeTxtToFile(
                            activity,
                            id!!,
                            content
                        )
                    )
                }
                // The dialog dismisses after the listener returns, whether or not the write
                // reported success.
                dismiss()
            }
        })

    }

    /**
     * Has the same effect as assigning the public listener field directly.
     */
    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(isSave: Boolean)
    }

}
