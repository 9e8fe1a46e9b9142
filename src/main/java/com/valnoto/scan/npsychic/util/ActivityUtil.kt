package com.valnoto.scan.npsychic.util

import android.app.Activity

/**
 * Keeps the activities that are alive, so that all of them can be finished at once.
 */
class ActivityUtil private constructor() {

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // A copy is walked because finishing may remove entries through the lifecycle callback.
        for (activity in activities.toList()) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activities.clear()
    }

    companion object {
        private val sInstance = ActivityUtil()

        fun getInstance(): ActivityUtil = sInstance
    }
}
