// Stand-in for the jljz SPUtils: hands on to AndroidUtilCode's SPUtils (its default preferences).
package com.jljz.ok.utils

object SPUtils {
    @JvmStatic
    fun getInstance(): com.blankj.utilcode.util.SPUtils = com.blankj.utilcode.util.SPUtils.getInstance()
}
