package com.valnoto.scan.npsychic.util

import android.os.SystemClock
import android.view.View

object RxUtilsSR {

    private const val CLICK_INTERVAL = 1000L

    /**
     * Calls onEvent on a click, ignoring any further click on the same view within one second of
     * the last handled one.
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastClick == 0L || now - lastClick >= CLICK_INTERVAL) {
                lastClick = now
                onEvent.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
