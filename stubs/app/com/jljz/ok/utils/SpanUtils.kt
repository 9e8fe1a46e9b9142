// Stand-in for the jljz SpanUtils: hands on to AndroidUtilCode's SpanUtils builder (a final class, so the
// builder returned is AndroidUtilCode's own).
package com.jljz.ok.utils

import android.widget.TextView

object SpanUtils {
    @JvmStatic
    fun with(textView: TextView): com.blankj.utilcode.util.SpanUtils = com.blankj.utilcode.util.SpanUtils.with(textView)
}
