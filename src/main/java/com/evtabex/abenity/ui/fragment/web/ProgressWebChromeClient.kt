/*
 * Drives a progress bar from a WebView's load progress: the bar is made visible on creation,
 * updated on every change, and told to hide once progress reaches 100.
 */
package com.evtabex.abenity.ui.fragment.web

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.evtabex.abenity.extensions.updateVisibility

class ProgressWebChromeClient(private val progressBar: ProgressBar) : WebChromeClient() {

    init {
        progressBar.visibility = View.VISIBLE
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progressBar.progress = newProgress
        progressBar.updateVisibility(newProgress != 100, true)
    }
}
