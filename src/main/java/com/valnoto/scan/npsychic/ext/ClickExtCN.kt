package com.valnoto.scan.npsychic.ext

import android.view.View

/**
 * Click listener that hands the clicked view to block with its own type.
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }
