/*
 * Wraps a SlideLinearLayout root and its single OfferGradientButton_ child so callers reach the
 * button through a typed field. There is no inflate method, so bind expects an already built
 * hierarchy whose root is a SlideLinearLayout.
 */
package com.evtabex.abenity.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.ui.view.OfferGradientButton_;
import com.evtabex.abenity.ui.view.SlideLinearLayout;

public final class OnlineOfferBinding implements ViewBinding {
  private final SlideLinearLayout root;

  public final OfferGradientButton_ onlineButton;

  private OnlineOfferBinding(SlideLinearLayout root, OfferGradientButton_ onlineButton) {
    this.root = root;
    this.onlineButton = onlineButton;
  }

  @Override
  public SlideLinearLayout getRoot() {
    return root;
  }

  public static OnlineOfferBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.ofgOnlineButton;
      OfferGradientButton_ onlineButton = rootView.findViewById(id);
      if (onlineButton == null) {
        break missingId;
      }

      // The root is cast only after the button is found, so a root of another type fails here with
      // ClassCastException rather than earlier.
      return new OnlineOfferBinding((SlideLinearLayout) rootView, onlineButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
