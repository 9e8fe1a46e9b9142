package com.valnoto.scan.npsychic.util

import android.app.Activity
import android.view.View

import com.gyf.immersionbar.ImmersionBar

object StatusBarUtilSR {

    /**
     * Lets the page draw under a transparent status bar and moves the title bar's content below
     * it: the status bar height is added to the view's top padding, and to its height when that
     * is fixed.
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        ImmersionBar.with(activity).transparentStatusBar().init()
        val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    /**
     * Dark status bar icons and text, for light title bars.
     */
    fun darkMode(activity: Activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init()
    }
}
