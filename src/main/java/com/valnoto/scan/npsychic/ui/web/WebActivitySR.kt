/*
 * initView creates the WebView before initData loads into it, because BaseActivityCN calls them in
 * that order. With no "url" extra, only the title is set.
 */
package com.valnoto.scan.npsychic.ui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.util.StatusBarUtilSR

/** Shows the page of extra "url" under the title of extra "title". */
class WebActivitySR : BaseActivityCN() {
    private lateinit var webView: WebView

    override fun setLayoutId(): Int = R.layout.cn_activity_web_sr

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilSR.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_web_top))
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links open inside this WebView rather than in another app.
        webView.webViewClient = WebViewClient()
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        // Back steps through the page history first and leaves the screen only from the first
        // page.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
