/*
 * Hosts the main screen: one visible bottom tab that shows the home fragment, plus routing of
 * launch and notification intents to the cleanup, OCR camera and QR scan screens. onCreate and
 * onNewIntent both call handleOpenClick before dealPushResponse, because the first parses a JSON
 * payload and may write the "intent" and "haotudata" extras that the second then reads and
 * dispatches on. Camera and QR results come back through onActivityResult under two request codes
 * and are passed on to the recognition or result screens. Back presses use firstTime, loadTime and
 * isReload together to choose between a hint toast, an immediate finish and a delayed one.
 */
package com.valnoto.scan.npsychic.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentTransaction

import com.baidu.ocr.ui.camera.CameraActivity
import com.gyf.immersionbar.ImmersionBar
import com.jljz.ok.utils.LogUtils
import com.jljz.ok.utils.ObjectUtils
import com.jljz.ok.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.dialog.FloatDialogSR
import com.valnoto.scan.npsychic.gg.ACCN
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.ui.camera.ScanActivity
import com.valnoto.scan.npsychic.ui.home.DeepClearActivityCN
import com.valnoto.scan.npsychic.ui.home.HomeFragmentCN
import com.valnoto.scan.npsychic.ui.scan.FileUtilCN
import com.valnoto.scan.npsychic.ui.scan.OcrUtilCN
import com.valnoto.scan.npsychic.ui.scan.RecognizeActivityCN
import com.valnoto.scan.npsychic.ui.scan.ScanResultActivityCN
import com.valnoto.scan.npsychic.util.isInternetAvailable

import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivityCN() {

    /**
     * Millisecond timestamp taken in initView; onBackPressed compares against it and restarts it
     * once an hour has passed.
     */
    var loadTime = 0L

    var builder: NotificationCompat.Builder? = null

    /**
     * Time of the last back press that showed the exit hint; it starts at zero, so the first press
     * is always more than 2000 ms after it.
     */
    private var firstTime = 0L

    private var homeFragment: HomeFragmentCN? = null
    /**
     * Carried across recreation through onSaveInstanceState and onRestoreInstanceState under the
     * key last_position.
     */
    private var lastPosition = 0

    /**
     * Request codes that onActivityResult uses to tell the OCR camera result (102) from the QR
     * scan result (104).
     */
    private val REQUEST_CODE_GENERAL_BASIC_MAIN = 102
    private val REQUEST_CODE_SCAN_MAIN = 104

    private var lastIntent: Intent? = null

    private var dialog: FloatDialogSR? = null
    override fun setLayoutId(): Int {
        return R.layout.cn_activity_main_sr
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadTime = System.currentTimeMillis()
        if (homeFragment == null) {
            // After a recreation the restored home fragment is reused instead of adding a second one.
            homeFragment = supportFragmentManager.findFragmentById(R.id.fl_container) as HomeFragmentCN?
                ?: HomeFragmentCN()
        }
        setDefaultFragment()
        // Tapping the tab that is already selected does nothing; otherwise every tab is reset to
        // grey, the home fragment is shown or added, and the home tab is highlighted, all in one
        // transaction.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                return@setOnClickListener
            }
            val trans = supportFragmentManager.beginTransaction()
            hideFragment(trans)
            updateDefault()
            MobclickAgent.onEvent(this@MainActivity, "yjsmw_connect")
            ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).init()
            if (homeFragment == null) {
                homeFragment = HomeFragmentCN()
                trans.add(R.id.fl_container, homeFragment!!)
            } else {
                trans.show(homeFragment!!)
            }
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_selected)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            trans.commit()
        }

        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
        }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
        }
    }

    /**
     * Puts all three tabs into the unselected state (grey text, plain icons, isSelected false)
     * before the caller highlights one.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<TextView>(R.id.tv_three)
            .setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_news)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_video)
    }

    override fun initData() {
    }

    /**
     * Sets dark status bar text, attaches the home fragment only if it is not already attached,
     * then marks the home tab as selected.
     */
    private fun setDefaultFragment() {

        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // homeFragment must be non-null here; initView creates or finds it just before this call.
        if (!homeFragment!!.isAdded) fragmentTransaction.add(R.id.fl_container, homeFragment!!).commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_selected)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    /**
     * Worked example with loadTime at 0: a press at 5000 ms is more than 2000 ms after firstTime,
     * so it shows the hint and stores 5000, and a press at 6000 ms then falls inside the window
     * and finishes. If the press that shows the hint comes more than 3600000 ms (one hour) after
     * loadTime, it sets isReload, finishes at once and restarts the loadTime clock.
     */
    override fun onBackPressed() {

        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            ToastUtils.showShort("再按一次退出程序")
            firstTime = secondTime//更新firstTime
            if (secondTime - loadTime > 3600000) {
                isReload = true
                finish()
                loadTime = System.currentTimeMillis()
            } else {
                isReload = false
            }
        } else {//两次按键小于2秒时，退出应用
            if (isReload) {
                // In this branch the gap is at most 2000 ms, and the delay tops it up to 1000 ms:
                // a gap of 400 ms waits 600 ms, and any gap over 1000 ms waits 0.
                handler.postDelayed({
                    finish()
                }, if (secondTime - firstTime > 1000) 0L else 1000 - (secondTime - firstTime))
                isReload = false
            } else {//两次按键小于2秒时，退出应用
                finish()
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Set by onBackPressed once an hour has passed since loadTime; the next quick second press
     * takes the delayed finish path and clears it.
     */
    var isReload = false

    var isbz = false

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<LinearLayout>(R.id.ll_three).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_two).visibility = View.GONE
        // Order matters: handleOpenClick may copy a notification's url into the "intent" extra,
        // and dealPushResponse reads that extra next.
        handleOpenClick(intent)
        dealPushResponse(intent)
        // isNotSplash was just set by dealPushResponse, so this check reflects the intent that
        // started this instance.
        if (!isbz && !isNotSplash) {
            loadCP()
        }
    }

    fun loadCP() {


    }

    /**
     * Runs the same routing as onCreate for an intent delivered to an instance that is already
     * running.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        findViewById<LinearLayout>(R.id.ll_three).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_two).visibility = View.GONE
        handleOpenClick(intent)
        dealPushResponse(intent)
    }

    private var action: String? = null

    private var isNotSplash = false

    /**
     * 处理 push 返回信息
     */
    private fun dealPushResponse(intent: Intent?) {
        // Reset on every call so the flag reflects only the intent being handled now.
        isNotSplash = false
        if (intent != null) {
            reqFirstSerConfig(intent)
            action = intent.getStringExtra("intent")
            haotudata = intent.getStringExtra("haotudata")
            if (ObjectUtils.isNotEmpty(action)) {
                when (action) {
                    "CleanUp" -> {
                        isNotSplash = true
                        val tempIntent = Intent(this, DeepClearActivityCN::class.java)
                        lastIntent = tempIntent
                        startActivity(tempIntent)
                    }
                    "DocumentScan", "TextScan" -> {
                        isNotSplash = true
                        if (!isInternetAvailable()) {
                            Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                            return
                        }
                        if (!ACCN.getInstance().hasGotToken) {
                            OcrUtilCN.initOcr(this, object : OcrUtilCN.InitListener {
                                override fun onResult(result: Boolean?) {
                                    if (result!!) {
                                        toCamera()
                                    }
                                }
                            })
                        } else
                            toCamera()
                    }
                    "QrCodeScan" -> {
                        val tempIntent = Intent(this, ScanActivity::class.java)
                        lastIntent = tempIntent
                        startActivityForResult(tempIntent, REQUEST_CODE_SCAN_MAIN)
                    }
                }
                // Removes the action key from the activity's own intent so that intent does not
                // dispatch the same action again.
                getIntent().removeExtra("intent")
            }
            val index = intent.getIntExtra("index", 0)
        }
    }

    private var isAError = false

    private var haotudata: String? = null


    /**
     * 请求首次配置
     */
    private fun reqFirstSerConfig(intent: Intent?) {
        if (intent?.getIntExtra("fromTag", 0) != null && intent != null) {
            intent.getIntExtra("fromTag", 0)
        }
    }

    private var isShowA = false

    private var manufacturer:String? = null

    private var isHaveXfc = false

    /**
     * Opens the camera screen with an output path from FileUtilCN.getSaveFile and the content type
     * general; the result comes back under REQUEST_CODE_GENERAL_BASIC_MAIN.
     */
    private fun toCamera(){
        lastIntent = Intent(this, CameraActivity::class.java)
        if (null != lastIntent) {
            val file = FileUtilCN.getSaveFile(this)
            lastIntent!!.putExtra("outputFilePath", file.absolutePath)
        }
        if (null != lastIntent)
            lastIntent!!.putExtra("contentType", "general")
        startActivityForResult(lastIntent, REQUEST_CODE_GENERAL_BASIC_MAIN)
    }

    /**
     * A successful capture opens the recognition screen only while the network is up. A successful
     * QR scan passes its result string to ScanResultActivityCN with type 2. Cancelled results, and
     * QR results without data, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_BASIC_MAIN && resultCode == Activity.RESULT_OK){
            if (!isInternetAvailable()) {
                Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(this, RecognizeActivityCN::class.java)
            startActivity(intent)
        }
        if (requestCode == REQUEST_CODE_SCAN_MAIN && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("result")
            LogUtils.e("scan result " + result)
            ScanResultActivityCN.actionStart(this, 2, null, result, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    /**
     * Hides the home fragment if it exists, so the caller's transaction can then show the selected
     * one.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (null != homeFragment) transaction.hide(homeFragment!!)
    }

    /**
     * Keys read from the notification JSON payload in handleOpenClick.
     */
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"

    /**
     * Bound to the looper of the thread that constructs the activity; onBackPressed posts the
     * delayed finish to it.
     */
    val handler = Handler()

    /**
     * Reads a JSON payload from the intent's data string or, when there is no data, from the
     * JMessageExtra extra, and returns early on an empty payload. Inside n_extras, a haotudata
     * entry takes priority over url. A url is copied into the "intent" extra as the action name,
     * and an empty url becomes null. Malformed JSON only clears action.
     */
    private fun handleOpenClick(intent: Intent) {
        val data: String?
        data = if (intent.data != null) {
            intent.dataString
        } else {
            val extras = intent.extras
            extras?.getString("JMessageExtra")
        }
        if (data == null || data.length == 0) return

        try {
            val jsonObject = JSONObject(data)
            val msgId = jsonObject.optString(KEY_MSGID)
            val romType = jsonObject.optInt(KEY_WHICH_PUSH_SDK).toByte()
            val title = jsonObject.optString(KEY_TITLE)
            val content = jsonObject.optString(KEY_CONTENT)
            val extras = jsonObject.optString(KEY_EXTRAS)
            // optString returns an empty string for an absent key, so a missing n_extras gives
            // null here rather than a parse attempt.
            val extrasObject = if (extras == null || extras.length == 0) null else JSONObject(extras)
            if (null != extrasObject && extrasObject.has("haotudata")) {
                haotudata = extrasObject.getString("haotudata")
                intent.putExtra("haotudata", haotudata)
            }else if (null != extrasObject && extrasObject.has("url")) {
                action = extrasObject.getString("url")
                if (TextUtils.isEmpty(action))
                    action = null
                intent.putExtra("intent", action)
            }
        } catch (e: JSONException) {
            action = null
        }
    }


}
