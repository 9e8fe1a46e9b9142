package com.valnoto.scan.npsychic.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtilSR {

    /**
     * Formats date with a SimpleDateFormat pattern such as "yyyy/MM/dd HH:mm".
     */
    fun dateToStr(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
