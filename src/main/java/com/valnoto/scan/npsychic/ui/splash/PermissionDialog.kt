/*
 * Shows a full-screen dialog over a half-transparent dark overlay that explains one permission,
 * chosen by code: "0" for device and "1" for storage. show and dismiss both log the code with a
 * timestamp. Once an instance has been dismissed for its code, it ignores later show calls, so it
 * appears at most once. A code other than "0" or "1" is never shown.
 */
package com.valnoto.scan.npsychic.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import com.valnoto.scan.npsychic.R

class PermissionDialog(context: Context, code: String?) : Dialog(context) {

    /**
     * The "0" default is always overwritten in init, so a null argument leaves code null.
     */
    private var code: String? = "0"
    /**
     * isDismiss belongs to code "0" and isDismiss1 to code "1"; nothing resets either flag once
     * dismiss sets it.
     */
    private var isDismiss = false;
    private var isDismiss1 = false;

    init {
        this.code = code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cn_splash_dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun initView() {
        // Any other code leaves the layout's own text unchanged.
        when (code) {
            "0" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
            }
            "1" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //直接退出应用程序
            ownerActivity?.finish()
        }
        // Every key is consumed, and back also finishes the owner activity if one was set.
        return true
    }

    override fun show() {
        Log.e("Permissdialog", "show:" + System.currentTimeMillis() + " code = " + code)
        when (code) {
            "0" -> {
                if (!isDismiss) {
                    super.show()
                    // initView runs after super.show because onCreate, which calls setContentView,
                    // runs during the first show; before that, findViewById would find no views.
                    initView()
                }
            }
            "1" -> {
                if (!isDismiss1) {
                    super.show()
                    initView()
                }
            }

        }
    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:" + System.currentTimeMillis() + " code = " + code)
        // Setting the flag for the current code turns any later show() on this instance into a
        // no-op.
        when (code) {
            "0" -> isDismiss = true
            "1" -> isDismiss1 = true
        }
        super.dismiss()
    }
}
