// Stand-in for the jljz XokUtils: keeps a main and a backup base domain, read from the system properties
// "xok.base.main" and "xok.base.backup".
package com.jljz.ok

import com.jljz.ok.yapi.BuConfig

object XokUtils {
    @Volatile
    private var useMain = true

    fun getBaseUrl(): String =
        if (useMain) System.getProperty("xok.base.main", "scan-main.example")
        else System.getProperty("xok.base.backup", "scan-backup.example")

    /** BuConfig(true) selects the main domain, BuConfig(false) the backup. */
    fun setConfig(config: BuConfig) {
        useMain = config.isMain
    }
}
