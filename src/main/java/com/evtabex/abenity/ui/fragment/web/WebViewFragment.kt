/*
 * Shows either a web page or an HTML string passed in the fragment arguments, with an optional
 * share menu, back and forward controls and a movie-tickets button. Once the view is bound,
 * setupWebView configures the WebView and creates the navigation client, and then loadInitialUrl
 * runs. Subclasses can override that step, the URL and the header and zoom flags. URLs first pass
 * through resolveUrl, so PDFs open in an online viewer and phone or messaging links go to another
 * app. Back presses walk the page history before falling back to the base handling.
 */
package com.evtabex.abenity.ui.fragment.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.WebViewBinding
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.AbsActivity
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.util.UiConstants
import com.evtabex.abenity.extensions.updateVisibility

open class WebViewFragment : BaseFragment<AbsActivity>(R.layout.fragment_web_view) {

  private lateinit var binding: WebViewBinding

  protected var webClient: WebNavigationClient? = null

  protected open val openUrl: String?
    get() = requireArguments().getString("BUNDLE_OPEN_URL", null)

  protected open val shouldShowHeader: Boolean
    get() = requireArguments().getBoolean("BUNDLE_SHOW_HEADER", false)
  
  protected val injectJavascript: String?
    get() = requireArguments().getString("BUNDLE_INJECT_JAVASCRIPT_AFTER_PAGE_LOAD", null)

  val shouldShowShare: Boolean
    get() = requireArguments().getBoolean("BUNDLE_SHOW_SHARE", false)

  override val isMenuEnabled: Boolean get() = shouldShowShare

  override val menuResId: Int get() = R.menu.menu_share

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding = WebViewBinding.bind(view)

    setupWebView()

    loadInitialUrl()
  }

  protected open fun loadInitialUrl() {
    loadUrl(openUrl)
  }

  /**
   * resolveUrl returns null when url is null or when a phone or messaging link was handed to
   * another app; in both cases the BUNDLE_OPEN_HTML string is loaded if present, and otherwise
   * nothing loads. An empty string is not null, so it goes to loadWebUrl unchanged.
   */
  protected fun loadUrl(url: String?) {
    val resolvedUrl = resolveUrl(url)

    if (resolvedUrl == null) {
      val htmlContent = openHtml
      if (htmlContent != null) {
        loadHtml(htmlContent)
      }
    } else {
      loadWebUrl(resolvedUrl)
    }
  }

  override fun onResume() {
    super.onResume()

    logScreen("WebView")
  }

  open val shouldShowZoom: Boolean
    get() =  requireArguments().getBoolean("BUNDLE_SHOW_ZOOM", true)

  protected val openHtml: String?
    get() = requireArguments().getString("BUNDLE_OPEN_HTML", null)

  protected fun setupWebView() {
    binding.webView.apply {
      webChromeClient = ProgressWebChromeClient(binding.toolbar.progressBar)
      // The client is kept in webClient because the share and back handlers later read its loading
      // state and call its goBack; the page title is shown only when no toolbar title is set.
      webClient =
        WebNavigationClient(
          toolbar = toolbar,
          backButton = binding.backNavigationIcon,
          forwardButton = binding.forwardNavigationIcon,
          webView = this,
          showTitle = TextUtils.isEmpty(toolbarTitle),
          script = injectJavascript
        )
      webViewClient = webClient as WebViewClient
      with(settings) {
        setLoadsImagesAutomatically(true)
        setLoadWithOverviewMode(true)
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        domStorageEnabled = true
        setGeolocationEnabled(true)
        layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        textZoom = 100
        // Pinch zoom is turned on while the on-screen zoom buttons stay hidden; this happens
        // unless BUNDLE_SHOW_ZOOM is explicitly false.
        if (shouldShowZoom) {
          builtInZoomControls = true
          displayZoomControls = false
        }
      }
    }
    // The tickets button appears only when BUNDLE_SHOW_HEADER is true, whereas the navigation
    // panel below is visible unless BUNDLE_SHOW_CONTROLS is false.
    binding.buyTicketsIcon.apply {
      updateVisibility(shouldShowHeader, true)
      setOnClickListener { openMovieTickets() }
    }
    binding.controlPanelLayout.updateVisibility(shouldShowControls(), true)
  }

  protected fun openMovieTickets() {
    Router.getInstance().showScreen(Screen.MOVIE_TICKETS, true)
  }

  protected fun shouldShowControls(): Boolean {
    return requireArguments().getBoolean("BUNDLE_SHOW_CONTROLS", true)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.action_share) {
      // Sharing is skipped while a page is loading, so the shared text is the address of a
      // finished page; webClient is assigned in setupWebView during onViewCreated.
      if (!webClient!!.isLoading) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, binding.webView.url)
        Router.getInstance().startIntent(intent)
      }
    }
    // The base result is returned even when the share item was handled here.
    return super.onOptionsItemSelected(item)
  }

  private fun loadWebUrl(url: String) {
    binding.webView.loadUrl(url)
  }

  private fun loadHtml(html: String) {
    // With no base URL, the HTML loads against about:blank, so relative links inside it do not
    // resolve to any site.
    binding.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
  }

  override fun handleBackPressed(): Boolean {
    if (webClient != null) {
      // Only the WebView's own history is consumed here; when there is no earlier page, the base
      // fragment handles the press.
      if (binding.webView.canGoBack()) {
        webClient!!.goBack()
        return true
      }
    }
    return super.handleBackPressed()
  }

  companion object {
    // PDFs are shown through Google's online viewer; phone and messaging links
    // are handed to another app, in which case null is returned.
    fun resolveUrl(url: String?): String? {
      // Null and empty input come back unchanged. The scheme check uses contains, so "smsto:555"
      // already matches at "sms" and starts an ACTION_VIEW intent. The ".pdf" test is
      // case-sensitive, and a matching URL is placed unchanged into the viewer address as its url
      // parameter.
      if (TextUtils.isEmpty(url)) {
        return url
      } else if (url!!.endsWith(".pdf")) {
        return String.format(UiConstants.locale, "https://drive.google.com/viewerng/viewer?embedded=true&url=%s", url)
      } else {
        val schemes = arrayOf("tel", "sms", "smsto", "mms", "mmsto")
        val uri = Uri.parse(url)
        val count = schemes.size
        var index = 0

        while (index < count) {
          val scheme = schemes[index]
          if (uri.scheme?.contains(scheme) == true) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            Router.getInstance().startIntent(intent)
            return null
          }
          ++index
        }
        return url
      }
    }
  }
}
