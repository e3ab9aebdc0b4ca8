/*
 * Binds a registration section footer row, a LinearLayout holding one label TextView. inflate
 * builds the row without attaching it, adds it to parent if asked, and hands it to bind, which
 * finds tv_label and wraps it with the root.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class RegistrationSectionFooterBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView tvLabel;

  private RegistrationSectionFooterBinding(LinearLayout root, TextView tvLabel) {
    this.root = root;
    this.tvLabel = tvLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static RegistrationSectionFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching the row while still letting parent supply
    // layout params. It also makes inflate return the row rather than parent, and that row is what
    // bind searches and casts.
    View root = inflater.inflate(R.layout.item_registration_section_footer, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegistrationSectionFooterBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      return new RegistrationSectionFooterBinding((LinearLayout) rootView, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
