/*
 * Obtains an access token for the OCR SDK from a key pair and reports the outcome. On success or
 * on failure it first sets the hasGotToken flag on the ACCN instance and then calls the optional
 * listener with true or false. Two error codes also show a toast to the user. The listener takes a
 * nullable Boolean, but this code only ever passes true or false.
 */
package com.valnoto.scan.npsychic.ui.scan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.valnoto.scan.npsychic.gg.ACCN

object OcrUtilCN {
    fun initOcr(context:Context, listener:InitListener? = null) {
        OCR.getInstance(context).initAccessTokenWithAkSk(object:OnResultListener<AccessToken> {
            override fun onResult(result:AccessToken) {
                val token = result.accessToken
                Log.e("AK，SK方式获取token成功", "信息$token")
                // The flag is set before the listener runs, so a listener can rely on it already
                // holding the result.
                ACCN.getInstance().hasGotToken = true
                listener?.onResult(true)
            }

            override fun onError(error:OCRError) {
                error.printStackTrace()
                Log.e("AK，SK方式获取token失败", error.message.toString())
                // Only the two listed codes show a toast. Any other error is only logged before
                // the flag and listener are updated.
                when (error.errorCode) {
                    283504 -> toToast(context, "请检查网络是否连接!")
                    283602 -> toToast(context, "请确保不要改变设备的本地时间!")
                    else -> {
                    }
                }
                ACCN.getInstance().hasGotToken = false
                listener?.onResult(false)
            }
        }, context, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY")


    }

    interface InitListener {
        fun onResult(result:Boolean?)
    }

    // Called from the SDK's worker thread, which has no Looper of its own, so the toast is posted
    // to the main thread
    private fun toToast(context:Context, content:String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
        }

    }
}
