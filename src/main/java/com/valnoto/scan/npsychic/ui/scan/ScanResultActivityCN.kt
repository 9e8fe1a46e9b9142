/*
 * Shows the text from a text-recognition or QR scan, records it as a history entry, and lets the
 * user copy, export, correct or share it. Callers go through actionStart, which stores the mode,
 * image path and result text in companion fields rather than in the intent. initData then reads
 * those fields to fill the screen and insert the entry under a fresh id. Export sets isDC, which
 * gates sharing. The correction screen returns edited text through onActivityResult, which
 * rewrites both mResult and the stored entry.
 */
package com.valnoto.scan.npsychic.ui.scan

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.jljz.ok.utils.LogUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.bean.HistoryBeanSR
import com.valnoto.scan.npsychic.bean.ScanBeanSR
import com.valnoto.scan.npsychic.dialog.TextDCDialogSR
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.util.DateUtilSR
import com.valnoto.scan.npsychic.util.MmkvUtilSR
import com.valnoto.scan.npsychic.util.RxUtilsSR
import com.valnoto.scan.npsychic.util.ScanResultUtilsSR
import com.valnoto.scan.npsychic.util.StatusBarUtilSR

import kotlinx.android.synthetic.main.cn_activity_scan_result_sr.*

import java.io.File
import java.util.Calendar

class ScanResultActivityCN : BaseActivityCN() {
    override fun setLayoutId(): Int {
        return R.layout.cn_activity_scan_result_sr
    }

    /**
     * Launch parameters live here rather than in intent extras, so they last only as long as the
     * process and each actionStart call overwrites them.
     */
    companion object {
        private var mType: Int = 0
        private var mImageUrl: String? = null

        @JvmField
        var mResult: String? = null

        fun actionStart(
            activity: Activity,
            type: Int,//1,图片模式 2、二维码
            imageUrl: String? = null,
            result: String? = null,
            wordsResult: MutableList<ScanBeanSR.WordsResultBean>? = null
        ) {
            // These are set before startActivity so that initData in the new instance reads them.
            // For a type other than 1 or 2 they are still stored, but nothing is launched.
            mType = type
            mImageUrl = imageUrl
            val intent = Intent(activity, ScanResultActivityCN::class.java)
            when (type) {
                1 -> {
                    // Each recognised line is joined with a trailing newline, so words a and b
                    // give a, newline, b, newline. If the list is null or empty, mResult keeps
                    // whatever value it already held.
                    wordsResult?.let {
                        if (it.isNotEmpty()) {
                            var data = ""
                            wordsResult.forEach {
                                data += it.words + "\n"
                            }
                            mResult = data
                        }
                    }
                    // Image mode replaces the calling screen, while QR mode below keeps the caller
                    // on the back stack.
                    activity.startActivity(intent)
                    activity.finish()
                }

                2 -> {
                    mResult = result
                    activity.startActivity(intent)
                }
            }
        }
    }

    private var historyBean: HistoryBeanSR? = null
    private val REQUEST_CODE_CHANGE_RESULT = 200
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilSR.setPaddingSmart(this, rl_scan_top)
        iv_back.setOnClickListener { finish() }
        //复制文字
        RxUtilsSR.doubleClick(ll_scan_1, object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ScanResultActivityCN, "yjsmw_copy")
                val cm =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val clipData = ClipData.newPlainText("Label", mResult)
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(clipData)
                Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
            }
        })

        //点击导出
        RxUtilsSR.doubleClick(ll_scan_2, object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ScanResultActivityCN, "yjsmw_dc")
                // Exporting needs storage access, so the dialog opens only after the permission
                // request comes back.
                checkAndRequestPermission()
            }
        })

        //点击纠错
        RxUtilsSR.doubleClick(tv_jd, object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ScanResultActivityCN, "yjsmw_jd")
                // REQUEST_CODE_CHANGE_RESULT is passed along; onActivityResult matches this code
                // to pick up the edited text under the key changeResult.
                CheckResultActivityCN.actionStart(
                    this@ScanResultActivityCN,
                    REQUEST_CODE_CHANGE_RESULT,
                    historyBean
                )
            }
        })

        //点击分享
        RxUtilsSR.doubleClick(iv_share, object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ScanResultActivityCN, "yjsmw_share")
                // isDC is set only by the export dialog's callback, so sharing is refused until a
                // save has been reported. The file is looked up in filesDir by entry id and app
                // name, e.g. id 5 gives 5- followed by the app name and .txt.
                if (isDC) {
                    val file = File(
                        filesDir,
                        "$id-${resources.getString(R.string.app_name)}.txt"
                    )
                    ShareFileCN.openFileByApp(this@ScanResultActivityCN, file)
                } else
                    Toast.makeText(application, "请先导出指定格式，再分享!", Toast.LENGTH_SHORT)
                        .show()
            }
        })
    }

    /**
     * This becomes true once the export dialog reports a save; a later callback with false turns
     * it back off.
     */
    var isDC: Boolean = false

    private fun checkAndRequestPermission() {
        // requestEachCombined emits one combined result, so granted is true only when both storage
        // permissions are granted.
        RxPermissions(this).requestEachCombined(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { permission ->
            //判断权限是否通过,通过才可继续
            if (permission.granted) {
                // The dialog receives the current entry id and text, so an export after a
                // correction uses the edited text.
                TextDCDialogSR(this, id, mResult).apply {
                    setOnSelectButtonListener(object :
                        TextDCDialogSR.OnSelectButtonListener {
                        override fun sure(isSave: Boolean) {
                            isDC = isSave
                            if (isSave)
                                Toast.makeText(application, "导出成功!", Toast.LENGTH_SHORT)
                                    .show()
                        }

                    })
                    show()
                }
            } else {
                PermissionWarningDialog(this).show()
            }
        }
    }

    /**
     * This stays 0 until initData assigns it, so share and export depend on initData having run.
     */
    private var id: Int = 0

    override fun initData() {
        tv_scan_content.text = mResult
        when (mType) {
            //图片模式
            1 -> {
                tv_title.text = "文字识别"
                tv_jd.visibility = View.VISIBLE
            }
            //二维码扫描
            2 -> {
                tv_title.text = "二维码扫描"
                tv_jd.visibility = View.GONE
            }
        }
        // A new id is reserved from the persisted counter: a stored 4 yields id 5, and 5 is
        // written back, so the next result gets 6.
        id = MmkvUtilSR.getInt("history_id") + 1
        MmkvUtilSR.set("history_id", id)
        // Both modes build the same entry. For any other mType no entry is created and historyBean
        // stays null.
        when (mType) {
            //图片模式
            1 -> {
                historyBean = HistoryBeanSR().apply {
                    setId(this@ScanResultActivityCN.id)
                    imageUrl = mImageUrl
                    isSelected = false
                    result = mResult
                    time = DateUtilSR.dateToStr(
                        Calendar.getInstance().time,
                        "yyyy/MM/dd HH:mm"
                    )
                }
                ScanResultUtilsSR.insertHistory(historyBean!!)
            }
            //二维码模式
            2 -> {
                historyBean = HistoryBeanSR().apply {
                    setId(this@ScanResultActivityCN.id)
                    imageUrl = mImageUrl
                    isSelected = false
                    result = mResult
                    time = DateUtilSR.dateToStr(
                        Calendar.getInstance().time,
                        "yyyy/MM/dd HH:mm"
                    )
                }
                ScanResultUtilsSR.insertHistory(historyBean!!)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to the correction request is handled; cancelling leaves the text
        // and the entry unchanged.
        if (requestCode == REQUEST_CODE_CHANGE_RESULT) {
            if (resultCode == RESULT_OK) {
                data?.run {
                    // The edited text replaces both the static result, which copy and export use,
                    // and the entry's result, which is then written back under its existing id.
                    mResult = getStringExtra("changeResult")
                    LogUtils.e("edit result $mResult")
                    historyBean?.result = mResult
                    tv_scan_content.text = historyBean?.result
                    ScanResultUtilsSR.updateHistory(historyBean!!)
                }
            }
        }
    }
}
