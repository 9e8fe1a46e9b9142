// Stand-in for the Baidu OCR SDK entry point: the token comes from a plain local sign-in, and general text
// recognition hands on to Debian's tesseract (command name from system property "ocr.tesseract").
package com.baidu.ocr.sdk

import android.content.Context
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import com.google.gson.Gson
import java.io.IOException
import java.util.UUID

class OCR private constructor() {

    /** Signs in with the key pair and answers a fresh token on a worker thread. */
    fun initAccessTokenWithAkSk(listener: OnResultListener<AccessToken>, context: Context, ak: String, sk: String) {
        Thread {
            val token = UUID.nameUUIDFromBytes("$ak:$sk:${System.nanoTime()}".toByteArray()).toString()
            listener.onResult(AccessToken(token))
        }.start()
    }

    /**
     * Reads the picture with `tesseract <image> stdout -l chi_sim+eng` on a worker thread and answers
     * {"log_id", "words_result_num", "words_result":[{"words"}]} with one entry per non-blank line.
     */
    fun recognizeGeneralBasic(params: GeneralBasicParams, listener: OnResultListener<GeneralResult>) {
        Thread {
            try {
                val process = ProcessBuilder(
                    System.getProperty("ocr.tesseract", "tesseract"),
                    params.imageFile.absolutePath, "stdout", "-l", "chi_sim+eng"
                ).start()
                val lines = process.inputStream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() }
                val err = process.errorStream.bufferedReader().readText()
                val exit = process.waitFor()
                if (exit != 0) {
                    listener.onError(OCRError(exit, err.trim()))
                } else {
                    val json = Gson().toJson(
                        mapOf(
                            "log_id" to System.currentTimeMillis(),
                            "words_result_num" to lines.size,
                            "words_result" to lines.map { mapOf("words" to it) }
                        )
                    )
                    listener.onResult(GeneralResult(json))
                }
            } catch (e: IOException) {
                listener.onError(OCRError(-1, e.message))
            }
        }.start()
    }

    companion object {
        private val instance = OCR()

        fun getInstance(context: Context): OCR = instance
    }
}
