/*
 * Binds a registration terms section: a LinearLayout root with a CheckBox and a label TextView.
 * inflate creates the root without attaching it, adds it to parent only when attachToParent is
 * true, and hands it to bind. bind looks up the CheckBox before the label.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class RegistrationSectionTermsBinding implements ViewBinding {
  private final LinearLayout root;

  public final CheckBox termsCheckBox;

  public final TextView termsLabel;

  private RegistrationSectionTermsBinding(LinearLayout root, CheckBox termsCheckBox,
      TextView termsLabel) {
    this.root = root;
    this.termsCheckBox = termsCheckBox;
    this.termsLabel = termsLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static RegistrationSectionTermsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the row itself. Passing true would return parent, which bind would
    // then search and cast as the root.
    View root = inflater.inflate(R.layout.item_registration_section_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegistrationSectionTermsBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.cbContentTerms;
      CheckBox termsCheckBox = rootView.findViewById(id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.tvLabelTerms;
      TextView termsLabel = rootView.findViewById(id);
      if (termsLabel == null) {
        break missingId;
      }

      // The root is cast only after both children are found.
      return new RegistrationSectionTermsBinding((LinearLayout) rootView, termsCheckBox, termsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
