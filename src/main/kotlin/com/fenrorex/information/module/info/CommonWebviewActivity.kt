/*
 * Shows the page named by the intent's url extra in a full-screen WebView with JavaScript on; the
 * plain WebViewClient keeps link navigation inside this view.
 */
package com.fenrorex.information.module.info

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class CommonWebviewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(web)
        web.webViewClient = WebViewClient()
        web.settings.javaScriptEnabled = true
        web.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
