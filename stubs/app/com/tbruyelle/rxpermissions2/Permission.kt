// Stand-in for RxPermissions' Permission: the outcome for one permission or a combined set.
package com.tbruyelle.rxpermissions2

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean
)
