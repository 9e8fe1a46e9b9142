/*
 * Shows a usage hint as a full-width panel pinned to the bottom of the window and plays the frame
 * animation held by its image view. onCreate sets the window gravity and size, then starts the
 * animation once the layout is inflated, and onDestroy stops it if it is still running.
 */
package com.valnoto.scan.npsychic.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.valnoto.scan.npsychic.R

class UsageDialogActivityCN:AppCompatActivity() {

    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cn_activity_usage_dialog_sr)
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        val ivUsageAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast throws if the layout gives this image view any drawable other than an
        // AnimationDrawable.
        drawable = ivUsageAnim.drawable as AnimationDrawable
        drawable!!.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (drawable != null) {
            if (drawable!!.isRunning) {
                drawable!!.stop()
            }
        }


    }
}
