/*
 * Runs the home screen. It sets random sizes for the clean screens, routes taps to OCR capture, QR
 * scanning, deep clean, history and settings, and checks for an app update. The text and document
 * entries go through toAiScan, which needs network and an OCR token before it opens the camera,
 * while the QR entry first asks for camera permission. Both launches use startActivityForResult,
 * and onActivityResult tells them apart by request code 100 or 101. The update request sent from
 * initData comes back through the view model's data LiveData, which startObserve watches to show
 * the version dialog.
 */
package com.valnoto.scan.npsychic.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import com.baidu.ocr.ui.camera.CameraActivity
import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.google.gson.Gson
import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.LogUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.bean.MessageWrapSR
import com.valnoto.scan.npsychic.bean.UpdateInfoBeanSR
import com.valnoto.scan.npsychic.bean.UpdateRequestSR
import com.valnoto.scan.npsychic.dialog.NewVersionDialogSR
import com.valnoto.scan.npsychic.gg.ACCN
import com.valnoto.scan.npsychic.ui.base.BaseVMFragmentCN
import com.valnoto.scan.npsychic.ui.camera.ScanActivity
import com.valnoto.scan.npsychic.ui.mine.ProtectActivityCN
import com.valnoto.scan.npsychic.ui.scan.FileUtilCN
import com.valnoto.scan.npsychic.ui.scan.OcrUtilCN
import com.valnoto.scan.npsychic.ui.scan.RecognizeActivityCN
import com.valnoto.scan.npsychic.ui.scan.ScanResultActivityCN
import com.valnoto.scan.npsychic.ui.scan.TxtHistoryActivityCN
import com.valnoto.scan.npsychic.util.AppSizeUtilsSR
import com.valnoto.scan.npsychic.util.ArithUtilSR
import com.valnoto.scan.npsychic.util.ChannelUtilSR
import com.valnoto.scan.npsychic.util.RxUtilsSR
import com.valnoto.scan.npsychic.util.StatusBarUtilSR
import com.valnoto.scan.npsychic.util.isInternetAvailable
import com.valnoto.scan.npsychic.vm.MainViewModelSR
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragmentCN : BaseVMFragmentCN<MainViewModelSR>() {
    override fun setLayoutResId(): Int {
        return R.layout.cn_fragment_home_sr
    }

    val PROTECT = 2
    private var manufacturer: String? = null
    private var notificationEnabled = false
    private var flag = false
    /**
     * These are defaults only; initView replaces all three with random values and copies them into
     * ACCN for the clean screens.
     */
    var clearSize = 1.0
    var wxSize = 46.0
    var deepSize = 1.0

    override fun initVM(): MainViewModelSR {

        return getViewModel()
    }

    override fun startObserve() {
        getMViewModel().data.observe(this, Observer {
            // Gson returns null for null input, hence the null check. The dialog needs status 1, a
            // versionId and a true result from isUpdate.
            var updateInfoBean = Gson().fromJson(it.configValue, UpdateInfoBeanSR::class.java)
            if (it.status == 1 && updateInfoBean != null && updateInfoBean.versionId != null) {
                // isUpdate receives the installed version name and the server's versionId, and the
                // dialog appears only when it returns true; mustUpdate is passed to the dialog
                // unchanged.
                if (AppSizeUtilsSR.isUpdate(AppUtils.getAppVersionName(), updateInfoBean.versionId!!)) {
                    // 2. 设置参数
                    mVersionDialogSR =
                        NewVersionDialogSR(requireActivity(), updateInfoBean.versionId, updateInfoBean.versionBody, updateInfoBean.downloadUrl, updateInfoBean.mustUpdate)
                    // 4. 展示对话框
                    mVersionDialogSR!!.show()
                }
            }

        })
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy; while registered, onEvent receives
        // MessageWrapSR posts on the main thread.
        EventBus.getDefault().register(this)
        StatusBarUtilSR.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top));
        // Math.random() lies in [0, 1), so before rounding these give 1 up to 3 for the clean
        // sizes and 40 up to 60 for wxSize; for example, a draw of 0.35 gives 1 + 0.7 = 1.7 and 40
        // + 7 = 47.
        clearSize = ArithUtilSR.round(1 + Math.random() * 2, 1)
        deepSize = ArithUtilSR.round(1 + Math.random() * 2, 1)
        wxSize = ArithUtilSR.round(40 + Math.random() * 20, 1)
        // ACCN holds the shared copy: DeepClearActivityCN animates deepSize and FinishActivityScan
        // prints it, so these must be set before either screen opens.
        ACCN.getInstance().clearSize = clearSize
        ACCN.getInstance().deepSize = deepSize
        ACCN.getInstance().wxSize = wxSize

        RxUtilsSR.doubleClick(requireView().findViewById<RelativeLayout>(R.id.ll_home1), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_text")
                toAiScan()
            }
        })

        // The document entry shares the OCR path with the text entry; only the analytics event
        // name differs.
        RxUtilsSR.doubleClick(requireView().findViewById<RelativeLayout>(R.id.ll_home3), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_document")
                toAiScan()
            }
        })
        // The QR entry goes through the camera permission check instead of toAiScan, so it skips
        // the network and OCR token checks.
        RxUtilsSR.doubleClick(requireView().findViewById<RelativeLayout>(R.id.ll_home2), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_qrcode")
                checkAndRequestPermission()
            }
        })

        RxUtilsSR.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_home5), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_clear")
                requireActivity().startActivity<DeepClearActivityCN>()
            }
        })

        RxUtilsSR.doubleClick(requireView().findViewById<RelativeLayout>(R.id.ll_home4), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_history")

                requireActivity().startActivity<TxtHistoryActivityCN>()
            }
        })

        RxUtilsSR.doubleClick(requireView().findViewById<ImageView>(R.id.iv_setting), object : RxUtilsSR.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_setting")

                requireActivity().startActivity<ProtectActivityCN>()
            }
        })
    }

    var builder: NotificationCompat.Builder? = null

    private fun checkAndRequestPermission() {

                // requestEachCombined merges the results into one Permission; with only CAMERA
                // requested, granted reflects that single permission. On denial a warning dialog
                // is shown and nothing is started.
                RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA).subscribe(object :Consumer<Permission>{
                    override fun accept(permission: Permission?) {
                        if (permission!!.granted) {
                            var intent = Intent(requireContext(), ScanActivity::class.java)
                            // Request code 101 lets onActivityResult send the returned text on to
                            // ScanResultActivityCN.
                            startActivityForResult(intent, REQUEST_CODE_SCAN)
                        } else {
                            PermissionWarningDialog(activity!!).show()

                        }
                    }

                })
    }

    private var mVersionDialogSR: NewVersionDialogSR? = null
    private val REQUEST_CODE_GENERAL_BASIC = 100
    private val REQUEST_CODE_SCAN = 101

    /**
     * Two gates come before the camera: network first, then the OCR token. Without a token,
     * OcrUtilCN.initOcr is tried and the camera opens only when its callback reports true. A false
     * result does nothing here, and the callback must pass a non-null value because !! throws on
     * null.
     */
    private fun toAiScan() {

        if (!isInternetAvailable()) {
            Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            return

        }
        if (!ACCN.getInstance().hasGotToken) {
            OcrUtilCN.initOcr(requireActivity(), object : OcrUtilCN.InitListener {
                override fun onResult(res: Boolean?) {
                    if (res!!) {
                        toCamera()

                    }
                }
            })
        } else {
            toCamera()
        }
    }

    private fun toCamera() {
        var intent = Intent(requireContext(), CameraActivity::class.java)
        // The camera writes its image to the path from FileUtilCN.getSaveFile, and request code
        // 100 routes the result to RecognizeActivityCN in onActivityResult.
        var saveFile = FileUtilCN.getSaveFile(requireContext())
        intent.putExtra("outputFilePath", saveFile.getAbsolutePath())
        intent.putExtra("contentType", "general")
        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled capture is ignored. Without network the result
        // is dropped with a toast and RecognizeActivityCN is not opened.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            if (!isInternetAvailable()) {
                Toast.makeText(context, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                return

            }
            var intent = Intent(requireContext(), RecognizeActivityCN::class.java)
            startActivity(intent)

        }
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // ScanActivity must return a "result" extra; if it is absent, !! throws a
                // NullPointerException. A null data Intent is skipped.
                var result = data.getStringExtra("result")!!
                LogUtils.e("scan result " + result)
                ScanResultActivityCN.actionStart(this.activity!!, 2, null, result)

            }
        }
    }


    override fun initData() {
        // Asks for the update once the home screen opens; startObserve shows the dialog for a newer version.
        getMViewModel().getMainUpdate(UpdateRequestSR().apply {
            // appSource, channel and configKey go into the request, and the reply's configValue is
            // what startObserve parses.
            appSource = "cnsmw"; channelName = ChannelUtilSR.getChannel(requireContext()); configKey = "version_message_info"
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageWrapSR) {
        var message = msg.message

    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView, so EventBus no longer holds this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden
    }

    override fun onResume() {
        super.onResume()

    }

}
