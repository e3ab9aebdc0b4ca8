/*
 * Binds a privacy settings screen whose root is a SlideLinearLayout, exposing four LinearLayout
 * rows and a version TextView as final fields. bind is the only entry point: it looks up the five
 * views beneath an existing root, in the order the fields are declared, and builds the object once
 * all are present. Callers then work through the fields, and getRoot returns the same root typed
 * as SlideLinearLayout.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.ui.view.SlideLinearLayout;

public final class PrivacySettingsBinding implements ViewBinding {
  /**
   * The root is held with its concrete type so getRoot can return SlideLinearLayout rather than
   * plain View, narrowing the ViewBinding signature.
   */
  private final SlideLinearLayout root;

  public final LinearLayout deleteInformationLayout;

  public final LinearLayout doNotSellLayout;

  public final LinearLayout openSourceLayout;

  public final LinearLayout privacyPolicyLayout;

  public final TextView versionInfo;

  private PrivacySettingsBinding(SlideLinearLayout root, LinearLayout deleteInformationLayout,
      LinearLayout doNotSellLayout, LinearLayout openSourceLayout, LinearLayout privacyPolicyLayout,
      TextView versionInfo) {
    this.root = root;
    this.deleteInformationLayout = deleteInformationLayout;
    this.doNotSellLayout = doNotSellLayout;
    this.openSourceLayout = openSourceLayout;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.versionInfo = versionInfo;
  }

  @Override
  public SlideLinearLayout getRoot() {
    return root;
  }

  public static PrivacySettingsBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.llDeleteMyInformation;
      LinearLayout deleteInformationLayout = rootView.findViewById(id);
      if (deleteInformationLayout == null) {
        break missingId;
      }

      id = R.id.llLoginDoNotSellPersonalInfo;
      LinearLayout doNotSellLayout = rootView.findViewById(id);
      if (doNotSellLayout == null) {
        break missingId;
      }

      id = R.id.llOpenSourceProject;
      LinearLayout openSourceLayout = rootView.findViewById(id);
      if (openSourceLayout == null) {
        break missingId;
      }

      // Each ID must match the layout's own ID exactly, whatever its naming style; otherwise the
      // lookup returns null and bind throws.
      id = R.id.ll_privacy_policy;
      LinearLayout privacyPolicyLayout = rootView.findViewById(id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = R.id.tvVersionInfo;
      TextView versionInfo = rootView.findViewById(id);
      if (versionInfo == null) {
        break missingId;
      }

      // This cast runs last, after all five children are found, so a root that is not a
      // SlideLinearLayout throws ClassCastException only at this point.
      return new PrivacySettingsBinding((SlideLinearLayout) rootView, deleteInformationLayout,
          doNotSellLayout, openSourceLayout, privacyPolicyLayout, versionInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
