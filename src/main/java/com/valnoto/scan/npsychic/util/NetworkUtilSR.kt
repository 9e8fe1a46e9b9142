/*
 * Reports whether the device has a connected active network, callable on a Context or, through its
 * host context, on a Fragment.
 */
package com.valnoto.scan.npsychic.util

import android.content.Context
import android.net.ConnectivityManager

import androidx.fragment.app.Fragment

/**
 * True when the active network is connected.
 */
fun Context.isInternetAvailable(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the null result compares unequal to true, so the answer is false.
    return cm.activeNetworkInfo?.isConnected == true
}

fun Fragment.isInternetAvailable(): Boolean = requireContext().isInternetAvailable()
