/*
 * Binds a browser-style screen laid out under a SlideLinearLayout root: a nested toolbar section,
 * back, forward and tickets icons, a control panel layout and a WebView. bind finds the toolbar
 * section's root by id and has ToolbarBinding.bind resolve its children. It then looks up the
 * remaining five ids in order and throws with the resource name of the first one missing. The
 * result exposes the toolbar's views through the nested toolbar field.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.abenity.RichardHarrisLaw.R;

public final class WebViewBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final com.evtabex.abenity.ui.view.SlideLinearLayout rootView;

  /**
   * Nested binding built from the view under R.id.customToolbar, giving access to that section's
   * progress bar and toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ImageView backNavigationIcon;

  @NonNull
  public final ImageView buyTicketsIcon;

  @NonNull
  public final ImageView forwardNavigationIcon;

  @NonNull
  public final LinearLayout controlPanelLayout;

  @NonNull
  public final WebView webView;

  private WebViewBinding(@NonNull com.evtabex.abenity.ui.view.SlideLinearLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull ImageView backNavigationIcon,
      @NonNull ImageView buyTicketsIcon, @NonNull ImageView forwardNavigationIcon,
      @NonNull LinearLayout controlPanelLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.backNavigationIcon = backNavigationIcon;
    this.buyTicketsIcon = buyTicketsIcon;
    this.forwardNavigationIcon = forwardNavigationIcon;
    this.controlPanelLayout = controlPanelLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public com.evtabex.abenity.ui.view.SlideLinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method, so the caller passes a root that already contains
   * R.id.customToolbar and the five other ids.
   */
  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.customToolbar;
      // Fetched as a plain View because only its presence is checked at this step. Its class and
      // children are checked by the nested bind.
      View customToolbar = rootView.findViewById(id);
      if (customToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the icons are looked up. A child missing from the toolbar
      // section therefore throws from ToolbarBinding.bind, naming that child's id, before any of
      // the later ids here are checked. The section's root must also be a LinearLayout.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(customToolbar);

      // If the toolbar section binds but R.id.ivBackNavigationIcon is absent, id holds that value
      // at the break, and the message names it.
      id = R.id.ivBackNavigationIcon;
      ImageView backNavigationIcon = rootView.findViewById(id);
      if (backNavigationIcon == null) {
        break missingId;
      }

      id = R.id.ivBuyTickets;
      ImageView buyTicketsIcon = rootView.findViewById(id);
      if (buyTicketsIcon == null) {
        break missingId;
      }

      id = R.id.ivForwardNavigationIcon;
      ImageView forwardNavigationIcon = rootView.findViewById(id);
      if (forwardNavigationIcon == null) {
        break missingId;
      }

      id = R.id.llControlPanel;
      LinearLayout controlPanelLayout = rootView.findViewById(id);
      if (controlPanelLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a SlideLinearLayout raises ClassCastException
      // only once every lookup, including the nested one, has succeeded.
      return new WebViewBinding((com.evtabex.abenity.ui.view.SlideLinearLayout) rootView, binding_toolbar,
          backNavigationIcon, buyTicketsIcon, forwardNavigationIcon, controlPanelLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
