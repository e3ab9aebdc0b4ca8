/*
 * Binds a registration section title row: a LinearLayout holding one tv_label TextView. It uses
 * the same child ID as the footer binding, but each lookup searches only within the root it is
 * given, so the two bindings do not interfere.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class RegistrationSectionTitleBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView tvLabel;

  private RegistrationSectionTitleBinding(LinearLayout root, TextView tvLabel) {
    this.root = root;
    this.tvLabel = tvLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static RegistrationSectionTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated detached so that the row, not parent, is returned; any attaching happens
    // through addView below.
    View root = inflater.inflate(R.layout.item_registration_section_title, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegistrationSectionTitleBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      // This point is reached only when tv_label exists below rootView.
      return new RegistrationSectionTitleBinding((LinearLayout) rootView, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
