/*
 * Binds a LinearLayout row holding only a label text view. inflate builds the row from its
 * resource and passes it to bind, which returns the binding or throws naming R.id.tv_label if that
 * view is absent.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abenity.RichardHarrisLaw.R;

public final class ItemRegistrationFieldCheckBoxTitleBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.tv_label, which is a separate resource id from R.id.tvLabel. A layout that
   * only has tvLabel fails this lookup.
   */
  @NonNull
  public final TextView labelText;

  private ItemRegistrationFieldCheckBoxTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent for layout parameters without letting the inflater attach the view.
   * When attachToParent is true, parent must be non-null for the manual addView.
   */
  @NonNull
  public static ItemRegistrationFieldCheckBoxTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_registration_field_check_box_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegistrationFieldCheckBoxTitleBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tv_label;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // With a single lookup, reaching this line means the label exists. The remaining failure is
      // a ClassCastException if the root is not a LinearLayout.
      return new ItemRegistrationFieldCheckBoxTitleBinding((LinearLayout) rootView, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
