// Stand-in for the jljz LogUtils: hands on to AndroidUtilCode's LogUtils.
package com.jljz.ok.utils

object LogUtils {
    @JvmStatic
    fun e(vararg contents: Any?) = com.blankj.utilcode.util.LogUtils.e(*contents)
}
