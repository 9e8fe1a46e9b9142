package com.valnoto.scan.npsychic.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtilSR {

    /**
     * The channel named by the manifest meta-data UMENG_CHANNEL, else the one stored under
     * "dst_chl", else "default".
     */
    fun getChannel(context: Context): String {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val channel = appInfo.metaData?.get("UMENG_CHANNEL")?.toString()
        if (!channel.isNullOrEmpty()) {
            return channel
        }
        val stored = MmkvUtilSR.getString("dst_chl")
        return if (stored.isNullOrEmpty()) "default" else stored
    }
}
