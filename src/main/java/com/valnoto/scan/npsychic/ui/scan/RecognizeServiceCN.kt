/*
 * Sends the picture file to the OCR SDK and posts its answer through a main-looper Handler, so
 * listener code may touch views.
 */
package com.valnoto.scan.npsychic.ui.scan

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import java.io.File

/** General text recognition of a picture; the answer comes back on the main thread. */
object RecognizeServiceCN {
    interface ServiceListener {
        fun onResult(result: String)
    }

    fun recGeneralBasic(ctx: Context, filePath: String, listener: ServiceListener) {
        val mainHandler = Handler(Looper.getMainLooper())
        val param = GeneralBasicParams().apply { setImageFile(File(filePath)) }
        OCR.getInstance(ctx).recognizeGeneralBasic(param, object : OnResultListener<GeneralResult> {
            override fun onResult(result: GeneralResult) {
                // The raw JSON text of the answer is passed on without parsing.
                val json = result.jsonRes
                mainHandler.post { listener.onResult(json) }
            }

            override fun onError(error: OCRError) {
                // Errors reach the same onResult, as the error's string form, so the listener can
                // tell them apart only by the text.
                mainHandler.post { listener.onResult(error.toString()) }
            }
        })
    }
}
