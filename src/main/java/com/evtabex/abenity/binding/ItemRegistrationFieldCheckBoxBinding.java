/*
 * Binds a LinearLayout row holding a check box and a label text view. inflate builds the row from
 * its resource and hands it to bind. bind looks up the check box and then the label, and throws
 * naming the first of the two that is absent. Otherwise it returns a binding whose public final
 * fields expose both views.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abenity.RichardHarrisLaw.R;

public final class ItemRegistrationFieldCheckBoxBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.cbContent. A view with that id whose class is not CheckBox fails with
   * ClassCastException at the assignment in bind, not with the missing-view message.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView labelText;

  private ItemRegistrationFieldCheckBoxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated against parent for layout parameters but not attached by the inflater.
   * The manual addView runs only when attachToParent is true, and then needs a non-null parent.
   */
  @NonNull
  public static ItemRegistrationFieldCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_registration_field_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegistrationFieldCheckBoxBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The check box is looked up first. If both children are missing, the message therefore names
    // R.id.cbContent and R.id.tvLabel is never tried.
    missingId: {
      id = R.id.cbContent;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast runs only after both lookups succeed.
      return new ItemRegistrationFieldCheckBoxBinding((LinearLayout) rootView, checkBox, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
