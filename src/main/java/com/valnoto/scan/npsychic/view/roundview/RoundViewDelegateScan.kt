/*
 * Holds the settings for a view's rounded background, read once from the RoundViewScan styleable.
 * Colours default to transparent and sizes to 0. setBgSelector writes them into a single
 * GradientDrawable that lives as long as the delegate and installs it as the view's background.
 * setCornerRadius changes only the radius and then redraws. The half-height and equal-size flags
 * are not applied here; the owning view reads them through their getters.
 */
package com.valnoto.scan.npsychic.view.roundview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.valnoto.scan.npsychic.R

/** Rounded background (fill, corner radius, stroke) of a view, from the rv_* attributes. */
class RoundViewDelegateScan(private val view: View, context: Context, attrs: AttributeSet?) {
    private val bgDrawable = GradientDrawable()
    private val backgroundColor: Int
    /**
     * Not final, because setCornerRadius replaces it after construction.
     */
    private var cornerRadius: Int
    private val strokeWidth: Int
    private val strokeColor: Int
    private val radiusHalfHeight: Boolean
    private val widthHeightEqual: Boolean

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundViewScan)
        backgroundColor = ta.getColor(R.styleable.RoundViewScan_rv_backgroundColor, Color.TRANSPARENT)
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundViewScan_rv_cornerRadius, 0)
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundViewScan_rv_strokeWidth, 0)
        strokeColor = ta.getColor(R.styleable.RoundViewScan_rv_strokeColor, Color.TRANSPARENT)
        radiusHalfHeight = ta.getBoolean(R.styleable.RoundViewScan_rv_isRadiusHalfHeight, false)
        widthHeightEqual = ta.getBoolean(R.styleable.RoundViewScan_rv_isWidthHeightEqual, false)
        // The TypedArray is recycled only after every value has been copied into a field.
        ta.recycle()
    }

    fun isRadiusHalfHeight(): Boolean = radiusHalfHeight

    fun isWidthHeightEqual(): Boolean = widthHeightEqual

    /** Radius in pixels; redraws the background. */
    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
        setBgSelector()
    }

    fun setBgSelector() {
        bgDrawable.setColor(backgroundColor)
        bgDrawable.setCornerRadius(cornerRadius.toFloat())
        bgDrawable.setStroke(strokeWidth, strokeColor)
        // The same drawable is reused, so after the first call only its properties change and the
        // background is not reassigned.
        if (view.background !== bgDrawable) view.background = bgDrawable
    }
}
