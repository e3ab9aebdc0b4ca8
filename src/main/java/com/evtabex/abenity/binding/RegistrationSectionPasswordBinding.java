/*
 * Binds the password section of registration. Its LinearLayout root holds password and
 * confirmation TextInputEditText fields, a TextInputLayout for each, a strength indicator made of
 * a LinearLayout and a ProgressBar, and a rules TextView. inflate builds the section detached from
 * parent, attaches it when asked, and calls bind, which finds the seven views beneath the root.
 * The object exists only when all seven are present, so callers can use every field without null
 * checks.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RegistrationSectionPasswordBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextInputEditText confirmInput;

  public final TextInputEditText passwordInput;

  public final LinearLayout passwordStrengthLayout;

  public final ProgressBar passwordStrengthBar;

  public final TextInputLayout confirmInputLayout;

  public final TextInputLayout passwordInputLayout;

  public final TextView rulesText;

  private RegistrationSectionPasswordBinding(LinearLayout root, TextInputEditText confirmInput,
      TextInputEditText passwordInput, LinearLayout passwordStrengthLayout,
      ProgressBar passwordStrengthBar, TextInputLayout confirmInputLayout,
      TextInputLayout passwordInputLayout, TextView rulesText) {
    this.root = root;
    this.confirmInput = confirmInput;
    this.passwordInput = passwordInput;
    this.passwordStrengthLayout = passwordStrengthLayout;
    this.passwordStrengthBar = passwordStrengthBar;
    this.confirmInputLayout = confirmInputLayout;
    this.passwordInputLayout = passwordInputLayout;
    this.rulesText = rulesText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static RegistrationSectionPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so that the inflater returns the section's own root
    // rather than parent; bind needs that root to search and cast.
    View root = inflater.inflate(R.layout.item_registration_section_password, parent, false);
    // addView is called on parent, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegistrationSectionPasswordBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups follow field-declaration order, not screen order: the confirmation field is
      // checked before the password field, so a layout lacking both reports etInputConf.
      id = R.id.etInputConf;
      TextInputEditText confirmInput = rootView.findViewById(id);
      if (confirmInput == null) {
        break missingId;
      }

      id = R.id.etInputPass;
      TextInputEditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.llPasswordStrong;
      LinearLayout passwordStrengthLayout = rootView.findViewById(id);
      if (passwordStrengthLayout == null) {
        break missingId;
      }

      id = R.id.pbPasswordStrength;
      ProgressBar passwordStrengthBar = rootView.findViewById(id);
      if (passwordStrengthBar == null) {
        break missingId;
      }

      id = R.id.tilInputConf;
      TextInputLayout confirmInputLayout = rootView.findViewById(id);
      if (confirmInputLayout == null) {
        break missingId;
      }

      id = R.id.tilInputPass;
      TextInputLayout passwordInputLayout = rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.tvRules;
      TextView rulesText = rootView.findViewById(id);
      if (rulesText == null) {
        break missingId;
      }

      // All seven children are non-null here; only the LinearLayout cast of the root can still
      // fail.
      return new RegistrationSectionPasswordBinding((LinearLayout) rootView, confirmInput,
          passwordInput, passwordStrengthLayout, passwordStrengthBar, confirmInputLayout,
          passwordInputLayout, rulesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
