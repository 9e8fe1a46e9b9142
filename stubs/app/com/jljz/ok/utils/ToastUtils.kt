// Stand-in for the jljz ToastUtils: hands on to AndroidUtilCode's ToastUtils.
package com.jljz.ok.utils

object ToastUtils {
    @JvmStatic
    fun showShort(text: CharSequence) = com.blankj.utilcode.util.ToastUtils.showShort(text)
}
