// Stand-in for the Baidu OCR SDK's ImageUtil: scales a picture down to fit a box, written as JPEG.
package com.baidu.ocr.sdk.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileOutputStream

object ImageUtil {
    /** Writes inputPath to outputPath scaled down (never up) to fit maxWidth x maxHeight. */
    fun resize(inputPath: String, outputPath: String, maxWidth: Int, maxHeight: Int) {
        val src = BitmapFactory.decodeFile(inputPath) ?: return
        val scale = minOf(1f, maxWidth.toFloat() / src.width, maxHeight.toFloat() / src.height)
        val dst = Bitmap.createScaledBitmap(src, (src.width * scale).toInt(), (src.height * scale).toInt(), true)
        FileOutputStream(outputPath).use { dst.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
