package com.valnoto.scan.npsychic.util

import java.math.BigDecimal
import java.math.RoundingMode

object ArithUtilSR {

    /**
     * Rounds half up to scale decimal places, e.g. round(2.25, 1) = 2.3.
     */
    fun round(value: Double, scale: Int): Double =
        BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
