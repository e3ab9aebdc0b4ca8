/*
 * Binds a renewal form laid out under a SlideLinearLayout root: three text inputs, an organisation
 * row, a submit row and a separator view. inflate builds the layout from its resource and hands
 * the result to bind. bind looks up each child id in turn and either constructs the binding or
 * throws naming the first id it did not find. Callers then read the public final fields, which
 * nothing here changes after construction.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abenity.RichardHarrisLaw.R;

public final class FragmentRenewBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root is kept as its concrete SlideLinearLayout type, so getRoot returns it to callers
   * without their needing a cast.
   */
  @NonNull
  private final com.evtabex.abenity.ui.view.SlideLinearLayout rootView;

  @NonNull
  public final EditText renewCode;

  @NonNull
  public final EditText renewPassword;

  @NonNull
  public final EditText renewUserName;

  @NonNull
  public final LinearLayout organisationLayout;

  @NonNull
  public final LinearLayout submitButtonLayout;

  /**
   * The field is declared as a plain View, so a view of any class with this id satisfies the
   * lookup.
   */
  @NonNull
  public final View registerSeparator;

  private FragmentRenewBinding(@NonNull com.evtabex.abenity.ui.view.SlideLinearLayout rootView,
      @NonNull EditText renewCode, @NonNull EditText renewPassword,
      @NonNull EditText renewUserName, @NonNull LinearLayout organisationLayout,
      @NonNull LinearLayout submitButtonLayout, @NonNull View registerSeparator) {
    this.rootView = rootView;
    this.renewCode = renewCode;
    this.renewPassword = renewPassword;
    this.renewUserName = renewUserName;
    this.organisationLayout = organisationLayout;
    this.submitButtonLayout = submitButtonLayout;
    this.registerSeparator = registerSeparator;
  }

  @Override
  @NonNull
  public com.evtabex.abenity.ui.view.SlideLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent while attachToRoot is false lets the inflater take layout parameters from
   * parent without adding the view to it. Attaching happens afterwards, and only when asked. If
   * attachToParent is true, parent must be non-null, or addView fails with a NullPointerException.
   */
  @NonNull
  public static FragmentRenewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRenewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // With R.id.etRenewCode and R.id.etRenewPassword present but R.id.etRenewUserName absent, the
    // break leaves id at R.id.etRenewUserName. The exception names that view, and the remaining
    // three ids are not checked.
    missingId: {
      id = R.id.etRenewCode;
      EditText renewCode = rootView.findViewById(id);
      if (renewCode == null) {
        break missingId;
      }

      id = R.id.etRenewPassword;
      EditText renewPassword = rootView.findViewById(id);
      if (renewPassword == null) {
        break missingId;
      }

      id = R.id.etRenewUserName;
      EditText renewUserName = rootView.findViewById(id);
      if (renewUserName == null) {
        break missingId;
      }

      id = R.id.llOrganisationName;
      LinearLayout organisationLayout = rootView.findViewById(id);
      if (organisationLayout == null) {
        break missingId;
      }

      id = R.id.llSubmitButtonPressed;
      LinearLayout submitButtonLayout = rootView.findViewById(id);
      if (submitButtonLayout == null) {
        break missingId;
      }

      id = R.id.registerSeparator;
      View registerSeparator = rootView.findViewById(id);
      if (registerSeparator == null) {
        break missingId;
      }

      // This cast runs last, so a root of another class fails with ClassCastException only once
      // all six children have been found.
      return new FragmentRenewBinding((com.evtabex.abenity.ui.view.SlideLinearLayout) rootView,
          renewCode, renewPassword, renewUserName, organisationLayout, submitButtonLayout,
          registerSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
