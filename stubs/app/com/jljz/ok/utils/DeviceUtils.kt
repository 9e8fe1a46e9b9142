// Stand-in for the jljz DeviceUtils: hands on to AndroidUtilCode's DeviceUtils.
package com.jljz.ok.utils

object DeviceUtils {
    @JvmStatic
    fun getManufacturer(): String = com.blankj.utilcode.util.DeviceUtils.getManufacturer()
}
