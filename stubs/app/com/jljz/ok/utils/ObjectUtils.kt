// Stand-in for the jljz ObjectUtils: hands on to AndroidUtilCode's ObjectUtils.
package com.jljz.ok.utils

object ObjectUtils {
    @JvmStatic
    fun isNotEmpty(obj: Any?): Boolean = com.blankj.utilcode.util.ObjectUtils.isNotEmpty(obj)
}
