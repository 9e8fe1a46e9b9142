package com.valnoto.scan.npsychic.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system screens where the user grants the floating-window permission.
 */
object AppRomutilsSR {

    /**
     * vivo keeps that permission in its own permission manager; where that screen can't be
     * opened, the app's details page in Settings opens instead.
     */
    @JvmStatic
    fun goVivoManager(context: Context) {
        val vivoIntent = Intent()
            .setClassName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
            )
            .putExtra("packagename", context.packageName)
        try {
            context.startActivity(vivoIntent)
        } catch (e: Exception) {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            )
        }
    }

    @JvmStatic
    fun requestFloatPermission(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
    }
}
