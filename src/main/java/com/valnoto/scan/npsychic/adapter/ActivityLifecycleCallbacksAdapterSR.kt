/*
 * Turns the seven Activity lifecycle callbacks into optional lambdas, so a caller registers only
 * the events it needs. Each override passes its arguments unchanged to the matching lambda, and
 * does nothing when that lambda is null, which is the default for every constructor parameter.
 */
package com.valnoto.scan.npsychic.adapter

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Each parameter is named after the interface method it serves, so passing them by name avoids
 * filling the wrong one of the seven slots.
 */
class ActivityLifecycleCallbacksAdapterSR(private var onActivityCreated: ((Activity, Bundle?) -> Unit)? = null,
                                     private var onActivityStarted: ((Activity) -> Unit)? = null,
                                     private var onActivityResumed: ((Activity) -> Unit)? = null,
                                     private var onActivitySaveInstanceState: ((Activity, Bundle) -> Unit)? = null,
                                     private var onActivityPaused: ((Activity) -> Unit)? = null,
                                     private var onActivityStopped: ((Activity) -> Unit)? = null,
                                     private var onActivityDestroyed: ((Activity) -> Unit)? = null) :
        Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onActivityCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        onActivityStarted?.invoke(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onActivityResumed?.invoke(activity)
    }

    /**
     * Here outState is non-null, unlike savedInstanceState in onActivityCreated, so this lambda
     * takes a non-null Bundle.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onActivitySaveInstanceState?.invoke(activity, outState)
    }

    override fun onActivityPaused(activity: Activity) {
        onActivityPaused?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onActivityStopped?.invoke(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onActivityDestroyed?.invoke(activity)
    }

}
