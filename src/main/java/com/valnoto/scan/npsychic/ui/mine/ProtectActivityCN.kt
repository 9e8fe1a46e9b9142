/*
 * Builds a settings screen from the layout's rows. It shows the app version and keeps a push
 * toggle in step with the ACCN singleton. Each row is bound through RxUtilsSR.doubleClick to an
 * analytics event plus an action. The update row launches a main-dispatcher coroutine that
 * requests a remote config, parses its configValue JSON with Gson, and then shows either
 * NewVersionDialogSR or a toast. Account cancellation passes through two DeleteDialog steps and
 * revocation through one DeleteUserDialog; both post mExitTask 3000 ms later, which resets stored
 * consent, push and scan history and finishes every activity through ActivityUtil.
 */
package com.valnoto.scan.npsychic.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.Toast

import com.google.gson.Gson
import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.DeviceUtils
import com.jljz.ok.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.api.NEW_URL
import com.valnoto.scan.npsychic.api.RetrofitClientCN
import com.valnoto.scan.npsychic.bean.UpdateInfoBeanSR
import com.valnoto.scan.npsychic.bean.UpdateRequestSR
import com.valnoto.scan.npsychic.config.AppConfigCN
import com.valnoto.scan.npsychic.dialog.DeleteDialog
import com.valnoto.scan.npsychic.dialog.DeleteUserDialog
import com.valnoto.scan.npsychic.dialog.NewVersionDialogSR
import com.valnoto.scan.npsychic.ext.click
import com.valnoto.scan.npsychic.gg.ACCN
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.ui.web.WebHelperSR
import com.valnoto.scan.npsychic.util.ActivityUtil
import com.valnoto.scan.npsychic.util.AppSizeUtilsSR
import com.valnoto.scan.npsychic.util.ChannelUtilSR
import com.valnoto.scan.npsychic.util.MmkvUtilSR
import com.valnoto.scan.npsychic.util.RxUtilsSR
import com.valnoto.scan.npsychic.util.ScanResultUtilsSR
import com.valnoto.scan.npsychic.util.StatusBarUtilSR

import kotlinx.android.synthetic.main.cn_activity_protect_sr.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class ProtectActivityCN : BaseActivityCN(){
    /**
     * Holds the most recent update-check coroutine so onDestroy can cancel it; each click on the
     * update row overwrites the reference.
     */
    var updateJob: Job? = null
    private var q = false
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    var deleteUserDialog: DeleteUserDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.cn_activity_protect_sr
    }
    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        StatusBarUtilSR.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.rl_pro_top)
        )
        // The installed version name gets a "V " prefix, so a version name of 1.2.0 is shown as "V
        // 1.2.0".
        tv_version.text = "V " + AppUtils.getAppVersionName()
        // The toggle starts from the stored push flag; each click flips the selection and writes
        // the new value straight back, so the view and the flag stay equal.
        iv_check.isSelected = ACCN.getInstance().push
        iv_check.click {
            iv_check.isSelected = !iv_check.isSelected
            ACCN.getInstance().push = iv_check.isSelected
        }

        RxUtilsSR.doubleClick(
            rl_update1,
            object : RxUtilsSR.OnEvent {
                override fun onEventClick() {
                    // Each row logs its own event key with MobclickAgent before acting, here
                    // "jcgx".
                    MobclickAgent.onEvent(this@ProtectActivityCN,"jcgx")
                    //版本更新
                    val updateRequest = UpdateRequestSR()
                    updateRequest.appSource = "cnsmw"
                    updateRequest.channelName = ChannelUtilSR.getChannel(this@ProtectActivityCN)
                    updateRequest.configKey = "version_message_info"
                    // The request runs on the main dispatcher, so the toasts and the dialog below
                    // touch views without switching threads.
                    updateJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val service = RetrofitClientCN(NEW_URL).service
                            val body = service.getUpdate(updateRequest)
                            val data = body.data
                            // Three conditions must all hold before parsing: a body code of 200, a
                            // non-null data object and a non-empty configValue. Otherwise the user
                            // sees the up-to-date toast, the same message given for a status other
                            // than 1 or a version that needs no update.
                            if (body.code == 200 && data != null && !data.configValue.isNullOrEmpty()) {
                                // A malformed configValue makes Gson throw, which lands in the
                                // catch below and shows the network message rather than the
                                // up-to-date one.
                                val informationBean =
                                    Gson().fromJson(data.configValue, UpdateInfoBeanSR::class.java)
                                // When status is 1 but versionId is null, neither a dialog nor a
                                // toast appears.
                                if (data.status == 1) {
                                    //是否需要更新？
                                    if (informationBean?.versionId != null) {
                                        // The installed version name is compared with the server's
                                        // versionId. The dialog appears only when isUpdate returns
                                        // true.
                                        if (AppSizeUtilsSR.isUpdate(
                                                AppUtils.getAppVersionName(),
                                                informationBean.versionId!!
                                            )
                                        ) {
                                            // 是否要更新弹窗
                                            mVersionDialogSR = NewVersionDialogSR(
                                                this@ProtectActivityCN,
                                                informationBean.versionId!!,
                                                informationBean.versionBody!!,
                                                informationBean.downloadUrl!!,
                                                informationBean.mustUpdate!!
                                            )
                                            // The dialog is built from four non-null-asserted
                                            // fields. If versionBody, downloadUrl or mustUpdate is
                                            // null, the assertion throws before show and the catch
                                            // reports a network problem.
                                            mVersionDialogSR!!.show()
                                        } else {
                                            ToastUtils.showShort("您已是最新版本")
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            // A request cancelled because the screen was left says nothing.
                            if (isActive) ToastUtils.showShort("请检查网络是否连接!")
                        }
                    }
                }
            })

        RxUtilsSR.doubleClick(
            rl_invite1,
            object : RxUtilsSR.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@ProtectActivityCN,"xhys")
                    //用户协议
                    WebHelperSR.showWeb(
                        this@ProtectActivityCN, "user_agreement",
                        "用户协议"
                    )
                }
            })
        RxUtilsSR.doubleClick(
            rl_gywm,
            object : RxUtilsSR.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@ProtectActivityCN,"gywm")
                    //关于我们
                    startActivity<AboutUsActivityCN>()
                }
            })
        RxUtilsSR.doubleClick(
            rl_yjfk,
            object : RxUtilsSR.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@ProtectActivityCN,"yjfk")
                    //意见反馈
                    startActivity<FeedbackActivityCN>()
                }
            })

        RxUtilsSR.doubleClick(
            rl_ys,
            object : RxUtilsSR.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@ProtectActivityCN,"ysxy")
                    //隐私协议
                    WebHelperSR.showWeb(
                        this@ProtectActivityCN, "privacy_agreement",
                        "隐私政策"
                    )
                }
            })

        RxUtilsSR.doubleClick(
            rl_delete,
            object : RxUtilsSR.OnEvent {
                override fun onEventClick() {
                    //注销协议
                    if (unRegistAccountDialog == null) {
                        // The first-step dialog is created once, with type 0, and reused on later
                        // clicks.
                        unRegistAccountDialog = DeleteDialog(this@ProtectActivityCN, 0)
                    }
                    // The agree listener is set again on every click; agreeing opens the second
                    // confirmation instead of ending the flow here.
                    unRegistAccountDialog!!.setSureListen(object : DeleteDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()
                }
            })
        RxUtilsSR.doubleClick(
            rl_delete_user,
            object : RxUtilsSR.OnEvent {
                override fun onEventClick() {
                    //撤销协议
                    if (deleteUserDialog == null) {
                        // Created once and reused like the cancellation dialog, with its listener
                        // set again on each click.
                        deleteUserDialog = DeleteUserDialog(this@ProtectActivityCN)
                    }
                    deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(this@ProtectActivityCN,"已撤销协议，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
                            // The 3000 ms delay matches the three seconds promised in the toast;
                            // the reset then runs on the main looper through mExitTask.
                            mExitHandler.postDelayed(mExitTask, 3000)
                        }
                    })
                    deleteUserDialog!!.show()
                }
            })
    }

    private var manufacturer: String? = null

    /**
     * Second confirmation step, reached only by agreeing in the first one. It uses type 1 and
     * keeps its own reusable dialog instance.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialog(this@ProtectActivityCN, 1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object : DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@ProtectActivityCN,"已注销，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
                // Schedules the same delayed exit as the revoke path, so both flows end with
                // identical cleanup.
                mExitHandler.postDelayed(mExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }
    private var unRegistAccountDialogTwo: DeleteDialog? = null
    var unRegistAccountDialog: DeleteDialog? = null
    var mVersionDialogSR: NewVersionDialogSR? = null
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private var notificationEnabled = false
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    override fun initData() {
        // The back arrow closes this screen, which in turn leads to onDestroy.
        iv_pro_back.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here ends a check still waiting on its response, and the catch block's
        // isActive test relies on this.
        updateJob?.cancel()
        mHandler?.removeCallbacksAndMessages(null)
    }

    var mExitHandler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper 3000 ms after either confirmation.
     */
    val mExitTask = object : Runnable {
        override fun run() {
            // Clearing every pending message first means a second confirmation tapped within the
            // three seconds does not run this reset again.
            mExitHandler.removeCallbacksAndMessages(null)
            // The stored permission value returns to 0, the agreement flag to false, and the push
            // flag and scan history are cleared, all before the activities are closed.
            MmkvUtilSR.setLong("permission",0)
            AppConfigCN.saveAgreement(false)
            ACCN.getInstance().push = false
            ScanResultUtilsSR.clearHistory()
            ActivityUtil.getInstance().finishAllActivity()
        }
    }
}
