/*
 * Creates a WebView in code, adds it full-size to the inflated layout's root and loads the key_url
 * extra; back steps through the page history before closing the screen.
 */
package com.poc.idiomx.web

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.poc.idiomx.databinding.WebViewActivityBinding

/**
 * Shows the page whose address is the "key_url" extra (the user agreement, the privacy policy).
 */
class WebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WebViewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        webView = WebView(this)
        // With a WebViewClient set, tapped links load in this view instead of leaving for another
        // app.
        webView.webViewClient = WebViewClient()
        binding.root.addView(webView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Without the extra the view stays blank.
        intent.getStringExtra("key_url")?.let { webView.loadUrl(it) }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
