/*
 * Binds a settings screen laid out under a SlideLinearLayout root: four row layouts, an alerts
 * switch and a text view showing a selected city. The static bind method looks up the six child
 * ids in order and stops at the first missing one, throwing with its resource name. When all six
 * are found it builds the instance, whose public final fields callers then use to reach each view.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.abenity.RichardHarrisLaw.R;

public final class SettingsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final com.evtabex.abenity.ui.view.SlideLinearLayout rootView;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final LinearLayout alertCategoriesLayout;

  @NonNull
  public final LinearLayout perksAlertLayout;

  @NonNull
  public final LinearLayout profileSettingsLayout;

  /**
   * Typed as android.widget.Switch, so the view under R.id.sAlertsAvailable must be that class or
   * a subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch alertsSwitch;

  @NonNull
  public final TextView selectedCityText;

  /**
   * Private, so instances exist only through bind, and all six fields are fixed here.
   */
  private SettingsBinding(@NonNull com.evtabex.abenity.ui.view.SlideLinearLayout rootView,
      @NonNull LinearLayout aboutLayout, @NonNull LinearLayout alertCategoriesLayout,
      @NonNull LinearLayout perksAlertLayout, @NonNull LinearLayout profileSettingsLayout,
      @NonNull Switch alertsSwitch, @NonNull TextView selectedCityText) {
    this.rootView = rootView;
    this.aboutLayout = aboutLayout;
    this.alertCategoriesLayout = alertCategoriesLayout;
    this.perksAlertLayout = perksAlertLayout;
    this.profileSettingsLayout = profileSettingsLayout;
    this.alertsSwitch = alertsSwitch;
    this.selectedCityText = selectedCityText;
  }

  @Override
  @NonNull
  public com.evtabex.abenity.ui.view.SlideLinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method, so the caller supplies a root view that already contains these
   * ids.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The four row layouts are checked before the switch and the text view. If R.id.llPerksAlert
    // is absent, for example, the message names it and the last three ids are not looked up.
    missingId: {
      id = R.id.llAbout;
      LinearLayout aboutLayout = rootView.findViewById(id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.llAlertCategories;
      LinearLayout alertCategoriesLayout = rootView.findViewById(id);
      if (alertCategoriesLayout == null) {
        break missingId;
      }

      id = R.id.llPerksAlert;
      LinearLayout perksAlertLayout = rootView.findViewById(id);
      if (perksAlertLayout == null) {
        break missingId;
      }

      id = R.id.llProfileSettings;
      LinearLayout profileSettingsLayout = rootView.findViewById(id);
      if (profileSettingsLayout == null) {
        break missingId;
      }

      id = R.id.sAlertsAvailable;
      Switch alertsSwitch = rootView.findViewById(id);
      if (alertsSwitch == null) {
        break missingId;
      }

      id = R.id.tvSelectedCity;
      TextView selectedCityText = rootView.findViewById(id);
      if (selectedCityText == null) {
        break missingId;
      }

      // The root must be a SlideLinearLayout. This cast runs only after all six children are
      // found.
      return new SettingsBinding((com.evtabex.abenity.ui.view.SlideLinearLayout) rootView, aboutLayout,
          alertCategoriesLayout, perksAlertLayout, profileSettingsLayout, alertsSwitch,
          selectedCityText);
    }
    // Reached only by a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
