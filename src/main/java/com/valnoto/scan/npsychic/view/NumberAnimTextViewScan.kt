/*
 * Shows a number counting from one value to another as text, with an optional postfix after it.
 * setNumberString parses both ends as BigDecimal and shows the start at once. A ValueAnimator over
 * mDuration then interpolates linearly and redraws the text on each frame. At the end it shows the
 * exact end value and calls the end listener. The duration is read when the animator is built, so
 * setDuration must come first; the postfix is read on every redraw and the listener only at the
 * end.
 */
package com.valnoto.scan.npsychic.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/** Counts from one number to another over the set duration, keeping the inputs' decimal places. */
class NumberAnimTextViewScan @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mDuration = 1000L
    private var mPostfix = ""
    private var mOnEndListener: OnEndListener? = null

    interface OnEndListener {
        fun onEndListener()
    }

    fun setDuration(duration: Long) {
        mDuration = duration
    }

    fun setPostfixString(postfix: String) {
        mPostfix = postfix
    }

    fun setOnEndListener(listener: OnEndListener?) {
        mOnEndListener = listener
    }

    fun setNumberString(from: String, to: String) {
        val start = BigDecimal(from)
        val end = BigDecimal(to)
        // Both ends share the larger scale: from "0" to "12.50" gives scale 2, so "0.00" is shown
        // first. A negative scale, as in "1E+3", is raised to 0, which shows "1000".
        val scale = maxOf(start.scale(), end.scale()).coerceAtLeast(0)
        fun show(value: BigDecimal) {
            text = value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + mPostfix
        }
        show(start)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.setDuration(mDuration)
        animator.addUpdateListener {
            // The float fraction passes through its String form, so BigDecimal gets its short
            // decimal text rather than the float's full binary expansion.
            show(start + (end - start) * BigDecimal(it.animatedFraction.toString()))
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The exact end value replaces whatever the last frame's fraction produced.
                show(end)
                mOnEndListener?.onEndListener()
            }
        })
        animator.start()
    }
}
