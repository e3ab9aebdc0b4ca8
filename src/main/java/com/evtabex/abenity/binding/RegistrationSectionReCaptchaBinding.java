/*
 * Wraps a registration section whose LinearLayout root has no child views bound, so the binding
 * exposes only getRoot. inflate builds the section detached, attaches it if asked, and passes it
 * to bind.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class RegistrationSectionReCaptchaBinding implements ViewBinding {
  private final LinearLayout root;

  private RegistrationSectionReCaptchaBinding(LinearLayout root) {
    this.root = root;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static RegistrationSectionReCaptchaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_registration_section_re_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegistrationSectionReCaptchaBinding bind(View rootView) {
    // With no child lookups that could fail, this null check and the LinearLayout cast are the
    // only validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RegistrationSectionReCaptchaBinding((LinearLayout) rootView);
  }
}
