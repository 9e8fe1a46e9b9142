/*
 * Runs general text recognition on the image saved by FileUtilCN, showing a downsized preview and
 * a loading animation while it waits. A 50-second timer shows a toast and finishes the screen
 * unless it is already finishing. Each callback checks isFinishing so that a late result or timer
 * does nothing on a closing screen. A parsed result with at least one word entry opens
 * ScanResultActivityCN two seconds later with the resized image path and the words. An empty
 * result or a parse exception shows a toast and finishes.
 */
package com.valnoto.scan.npsychic.ui.scan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.baidu.ocr.sdk.utils.ImageUtil
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jljz.ok.utils.LogUtils
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.bean.ScanBeanSR
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN

import java.io.File

class RecognizeActivityCN:BaseActivityCN() {
    private val handler = Handler(Looper.getMainLooper())
    override fun setLayoutId(): Int {
        return R.layout.cn_activity_recognize_sr
    }

    override fun initView(savedInstanceState:Bundle?) {

    }

    override fun initData() {

        val saveFile = FileUtilCN.getSaveFile(this)
        val savedPath = saveFile.absolutePath
        // The current time in milliseconds names the cache file, so each run writes a new file
        // instead of overwriting an earlier one.
        val resizedFile = File(this.cacheDir, "${System.currentTimeMillis()}")
        val resizedPath = resizedFile.absolutePath
        // Only the preview uses the image scaled to fit 1280 by 1280, while recognition below is
        // still given the original savedPath.
        ImageUtil.resize(savedPath, resizedPath, 1280, 1280)
        Glide.with(this).load(resizedFile).into(findViewById<ImageView>(R.id.iv_scan_result))
        val lottie = findViewById<LottieAnimationView>(R.id.animationView)
        lottie.visibility = View.VISIBLE

        // This local Handler, not the field, runs both the timeout and the delayed launch of the
        // result screen.
        val handler = Handler()
        // Give up if recognition takes too long
        handler.postDelayed(object:Runnable {
            override fun run() {
                if (isFinishing) return
                Toast.makeText(this@RecognizeActivityCN, "识别超时，请重新扫描！", Toast.LENGTH_SHORT).show()
                finish()
            }

        }, 50000)

        RecognizeServiceCN.recGeneralBasic(this, savedPath, object:RecognizeServiceCN.ServiceListener {
            override fun onResult(result:String) {
                try {
                    LogUtils.e("scan result " + result + " -- image" + resizedFile.absolutePath)
                    val type = object:TypeToken<ScanBeanSR>() {}.type
                    val gson = Gson()
                    val scanBean = gson.fromJson<ScanBeanSR>(result, type)
                    // A null or empty words_result both count as nothing recognized.
                    if (scanBean.words_result != null && scanBean.words_result!!.isNotEmpty()) {
                        if (isFinishing) return
                        // The two-second delay keeps the animation visible before it is hidden and
                        // the result screen opens.
                        handler.postDelayed(object:Runnable {
                            override fun run() {
                                if (isFinishing) return
                                lottie.visibility = View.GONE
                                ScanResultActivityCN.actionStart(this@RecognizeActivityCN, 1, resizedFile.absolutePath, null, scanBean.words_result!!)
                            }

                        }, 2000)
                    } else {
                        if (isFinishing) return
                        Toast.makeText(this@RecognizeActivityCN, "识别结果为空，请重新扫描！", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                } catch(e:Exception) {
                    if (isFinishing) return
                    Toast.makeText(this@RecognizeActivityCN, "识别异常，请重新扫描！", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
    }
}
