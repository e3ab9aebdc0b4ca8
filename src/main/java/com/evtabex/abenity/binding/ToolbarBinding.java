/*
 * Binds a LinearLayout that holds a progress bar and an AndroidX Toolbar. bind looks up the
 * progress bar first and then the toolbar, and throws naming the first id absent. WebViewBinding
 * calls this bind for its nested toolbar section.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.abenity.RichardHarrisLaw.R;

public final class ToolbarBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as the AndroidX appcompat Toolbar, not android.widget.Toolbar, so the layout must use
   * the AndroidX class under R.id.toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method. A caller passing the root of an included section must make sure
   * that root is a LinearLayout, because the cast below requires it.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.pbToolbarProgress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast follows both lookups, so a root of another class fails with ClassCastException
      // only after both children are found.
      return new ToolbarBinding((LinearLayout) rootView, progressBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
