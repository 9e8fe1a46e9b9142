// Stand-in for the jljz AppUtils: hands on to AndroidUtilCode's AppUtils.
package com.jljz.ok.utils

object AppUtils {
    @JvmStatic
    fun getAppVersionName(): String = com.blankj.utilcode.util.AppUtils.getAppVersionName()
}
