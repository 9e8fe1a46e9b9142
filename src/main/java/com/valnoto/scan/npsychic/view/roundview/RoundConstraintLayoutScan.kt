/*
 * A ConstraintLayout that passes its rounded-corner and background styling to a
 * RoundViewDelegateScan built from the same attributes. While measuring, it can force itself into
 * a square. After each layout pass it either sets the delegate's corner radius from the height or
 * reapplies the delegate's background selector.
 */
package com.valnoto.scan.npsychic.view.roundview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class RoundConstraintLayoutScan @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val mDelegateScan: RoundViewDelegateScan = RoundViewDelegateScan(this, context, attrs)
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A square is forced only once the view already has a nonzero size from an earlier pass,
        // so the first measure uses the parent's specs. For example, a width of 120 and a height
        // of 80 give EXACTLY 120 for both specs.
        if (mDelegateScan.isWidthHeightEqual() && width > 0 && height > 0) {
            val squareMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                width.coerceAtLeast(height), View.MeasureSpec.EXACTLY
            )
            super.onMeasure(squareMeasureSpec, squareMeasureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    
    fun getDelegate(): RoundViewDelegateScan {
        return mDelegateScan
    }
    
    override fun onLayout(
        changed: Boolean, l: Int, t: Int, r: Int, b: Int
    ) {
        super.onLayout(changed, l, t, r, b)
        if (mDelegateScan.isRadiusHalfHeight()) {
            // This runs after super.onLayout so the current height is used; a height of 80 gives a
            // corner radius of 40.
            mDelegateScan.setCornerRadius(height / 2)
        } else {
            mDelegateScan.setBgSelector()
        }
    }
}
