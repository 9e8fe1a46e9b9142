// Stand-in for the Baidu OCR UI's permission warning: tells the user the permission was denied.
package com.baidu.ocr.ui.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class PermissionWarningDialog(context: Context) : AlertDialog(context) {
    init {
        setTitle("权限被拒绝")
        setMessage("所需权限已被拒绝，该功能无法使用。请在系统设置中开启权限后重试。")
        setButton(DialogInterface.BUTTON_POSITIVE, "知道了") { dialog, _ -> dialog.dismiss() }
    }
}
