/*
 * Runs the settings screen. initView records an analytics event, fits the top bar under the status
 * bar and shows the installed version. It routes taps on the about, privacy, feedback, back and
 * update rows to their actions, and a switch reads and writes the push flag held by ACCN. Tapping
 * update only sends a request through MainViewModelSR. The result comes back through the view
 * model's data, which startObserve watches to choose between a new-version dialog and an
 * up-to-date toast.
 */
package com.valnoto.scan.npsychic.ui.mine

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.bean.UpdateBeanSR
import com.valnoto.scan.npsychic.bean.UpdateInfoBeanSR
import com.valnoto.scan.npsychic.bean.UpdateRequestSR
import com.valnoto.scan.npsychic.dialog.NewVersionDialogSR
import com.valnoto.scan.npsychic.gg.ACCN
import com.valnoto.scan.npsychic.ui.base.BaseVMActivityCN
import com.valnoto.scan.npsychic.ui.web.WebHelperSR
import com.valnoto.scan.npsychic.util.AppSizeUtilsSR
import com.valnoto.scan.npsychic.util.ChannelUtilSR
import com.valnoto.scan.npsychic.util.RxUtilsSR
import com.valnoto.scan.npsychic.util.StatusBarUtilSR
import com.valnoto.scan.npsychic.vm.MainViewModelSR
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineActivityCN : BaseVMActivityCN<MainViewModelSR>() {

    /**
     * Holds the dialog built for the latest newer-version result; each such result replaces it
     * with a fresh instance.
     */
    private var mVersionDialogSR: NewVersionDialogSR? = null
    override fun setLayoutId(): Int {
        return R.layout.cn_activity_mine_sr
    }
    override fun initVM(): MainViewModelSR = getViewModel()
    override fun initView(savedInstanceState: Bundle?) {

        MobclickAgent.onEvent(this,"yjsmw_setting")

        val rl = findViewById<LinearLayout>(R.id.rl_top)
        StatusBarUtilSR.setPaddingSmart(this,rl)
        StatusBarUtilSR.darkMode(this)
        findViewById<TextView>(R.id.tv_version).text = "V "+AppUtils.getAppVersionName()
        RxUtilsSR.doubleClick(findViewById<RelativeLayout>(R.id.rl_about), object :RxUtilsSR.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivityCN,"gywm")
                startActivity<AboutUsActivityCN>()
            }
        })
        RxUtilsSR.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object :RxUtilsSR.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivityCN,"ysxy")
                WebHelperSR.showWeb(this@MineActivityCN,"privacy_agreement","隐私政策")
            }
        })
        RxUtilsSR.doubleClick(findViewById<RelativeLayout>(R.id.rl_fb), object :RxUtilsSR.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivityCN,"yjfk")
                startActivity<FeedbackActivityCN>()
            }
        })
        RxUtilsSR.doubleClick(findViewById<ImageView>(R.id.iv_back), object :RxUtilsSR.OnEvent{
            override fun onEventClick() {
                finish()
            }
        })
        RxUtilsSR.doubleClick(findViewById<RelativeLayout>(R.id.rl_update), object :RxUtilsSR.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivityCN,"jcgx")
                // The request pairs fixed appSource and configKey values with this install's
                // channel. Nothing comes back here, and the answer is handled only when data emits
                // in startObserve.
                val bean = UpdateRequestSR()
                bean.appSource = "cnsmw"
                bean.channelName = ChannelUtilSR.getChannel(this@MineActivityCN)
                bean.configKey = "version_message_info"
                mViewModel.getMainUpdate(bean)
            }
        })
        // The switch is set from the stored flag before its listener is attached, so this initial
        // value is not written back through setPush.
        findViewById<CheckBox>(R.id.cb_switch).isChecked = ACCN.getInstance().getPush()
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { _, isChecked ->
            ACCN.getInstance().setPush(isChecked)
        }

    }

    override fun initData() {

    }

    override fun startObserve() {
        mViewModel?.data?.observe(this,Observer<UpdateBeanSR>{
            // configValue is parsed as JSON on every emission, before status is looked at.
            val updateInfoBean = Gson().fromJson(it.configValue,UpdateInfoBeanSR::class.java)
            // Any status other than 1 gets the same up-to-date toast as a version that is not
            // newer. Status 1 with a missing parse result or versionId shows nothing at all.
            if (it.status==1) {
                if (updateInfoBean!=null && updateInfoBean.versionId!=null) {
                    // The dialog appears only when isUpdate returns true for the installed version
                    // name and the remote versionId.
                    if (AppSizeUtilsSR.isUpdate(AppUtils.getAppVersionName(),updateInfoBean.versionId!!)) {
                        // versionBody, downloadUrl and mustUpdate are forced non-null here, so a
                        // config that lacks any of them throws at this point instead of showing
                        // the dialog.
                        mVersionDialogSR = NewVersionDialogSR(this,updateInfoBean.versionId!!,updateInfoBean.versionBody!!,updateInfoBean.downloadUrl!!,updateInfoBean.mustUpdate!!)
                        mVersionDialogSR!!.show()
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        })
    }
}
