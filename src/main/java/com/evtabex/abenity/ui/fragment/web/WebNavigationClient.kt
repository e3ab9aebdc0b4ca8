/*
 * Keeps a WebView's back and forward buttons and the toolbar title in step with navigation, and
 * runs an optional script after each page loads. The buttons call goBack and goForward on the
 * WebView. After goBack, a link to a page at or after the current history entry becomes another
 * back step, until the page recorded by doUpdateVisitedHistory finishes loading. URLs pass through
 * WebViewFragment.resolveUrl before they load.
 */
package com.evtabex.abenity.ui.fragment.web

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar

class WebNavigationClient(
    private var toolbar: Toolbar?,
    private var backButton: ImageView,
    private var forwardButton: ImageView?,
    private var webView: WebView?,
    private var showTitle: Boolean,
    script: String?
) : WebViewClient(), View.OnClickListener {

    /**
     * The URL recorded while history handling is on; when that page finishes loading,
     * ignoreHistory is set again.
     */
    private var pendingUrl: String? = null

    private var urlRedirected = false

    var isLoading = false
        private set

    /**
     * True except between a goBack and the finish of the page it records; only during that window
     * does shouldOverrideUrlLoading scan the history.
     */
    private var ignoreHistory = true

    private var script = ""

    init {
        backButton.setOnClickListener(this)
        // forwardButton must be non-null at construction, or the !! throws.
        forwardButton!!.setOnClickListener(this)

        script?.let {
            this.script = it
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val resolvedUrl = WebViewFragment.resolveUrl(url)
        if (!ignoreHistory) {
            // A link to a page already in the history after the current entry is handled as "back"
            val webBackForwardList = view.copyBackForwardList()
            // The scan starts at the current entry, so a link to the current page also counts as a
            // match.
            var listIndex = webBackForwardList.currentIndex
            val listSize = webBackForwardList.size
            while (listIndex < listSize) {
                val item = webBackForwardList.getItemAtIndex(listIndex)
                listIndex++
                if (item != null && item.originalUrl.equals(resolvedUrl, ignoreCase = true)) {
                    onClick(backButton)
                    return true
                }
            }
        }
        // A PDF link is loaded through the viewer URL that resolveUrl gives.
        if (!TextUtils.isEmpty(resolvedUrl) && resolvedUrl != url) {
            view.loadUrl(resolvedUrl!!)
            return true
        }
        // Returns false, letting the WebView load the URL itself, only when the resolved URL is
        // non-empty and the default handler does not override it; an empty resolved URL blocks the
        // load.
        return !(!TextUtils.isEmpty(resolvedUrl) && !super.shouldOverrideUrlLoading(view, url))
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        if (!ignoreHistory) {
            pendingUrl = url
            urlRedirected = false
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        if (!TextUtils.isEmpty(script))
            // Wraps the script body in an immediately invoked function and runs it in the finished
            // page.
            view.loadUrl(String.format("javascript:(function() {%s})()", script))

        // Finishing the page recorded after goBack closes the back-handling window.
        if (url.equals(pendingUrl, ignoreCase = true)) {
            urlRedirected = true
            pendingUrl = null
            ignoreHistory = true
        }

        val shownToolbar = toolbar ?: return
        // An empty title or about:blank leaves the toolbar title unchanged.
        if (showTitle && !TextUtils.isEmpty(view.title) && !(view.title?: "").equals(
                "about:blank",
                ignoreCase = true
            )
        ) {
            shownToolbar.title = view.title
        }

        updateNavigationButtons(view)

        isLoading = false
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        updateNavigationButtons(view)
        isLoading = true

    }

    private fun updateNavigationButtons(view: WebView) {
        backButton.isEnabled = view.canGoBack()
        forwardButton?.isEnabled = view.canGoForward()
    }

    override fun onClick(view: View) {
        if (webView == null) {
            return
        }
        if (view === backButton) {
            goBack()
        } else if (view === forwardButton) {
            goForward()
        }
    }

    fun goForward() {
        webView!!.goForward()
    }

    fun goBack() {
        // Turns history handling on, so that doUpdateVisitedHistory records the page this back
        // step reaches.
        ignoreHistory = false
        webView!!.goBack()
    }
}
