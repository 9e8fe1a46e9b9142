// Stand-in for RxPermissions: reports the current grant state of the asked permissions (no system prompt).
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {
    constructor(fragment: Fragment) : this(fragment.requireActivity())

    /** One Permission for the whole set: granted only if every one is granted; names joined with ", ". */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        return Observable.just(
            Permission(
                permissions.joinToString(", "),
                denied.isEmpty(),
                denied.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            )
        )
    }
}
