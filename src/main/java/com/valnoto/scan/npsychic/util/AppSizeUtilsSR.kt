package com.valnoto.scan.npsychic.util

object AppSizeUtilsSR {

    /**
     * True when the remote dotted version is newer than the local one. Parts are compared as
     * numbers from the left; a missing or non-numeric part counts as 0, so "1.2" equals "1.2.0".
     */
    fun isUpdate(localVersion: String, remoteVersion: String): Boolean {
        val local = localVersion.split(".")
        val remote = remoteVersion.split(".")
        for (i in 0 until maxOf(local.size, remote.size)) {
            val l = local.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val r = remote.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (l != r) {
                return r > l
            }
        }
        return false
    }
}
