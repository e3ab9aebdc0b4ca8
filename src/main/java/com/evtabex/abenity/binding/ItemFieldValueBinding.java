/*
 * Holds typed references to the label and value TextViews of an item_field_value row. inflate
 * builds the view tree from the layout, adds it to a parent only if asked, then passes the root to
 * bind. bind looks up each required child by id and either returns the binding or throws naming
 * the first missing id. Callers then fill labelText and valueText directly.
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

/**
 * Read-only registration field: a label and its value. bind needs both tvLabel and tvValue.
 */
public final class ItemFieldValueBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  private ItemFieldValueBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFieldValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root. A null parent together
    // with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.item_field_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFieldValueBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when both children are missing the error names tvLabel.
      id = R.id.tvLabel;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws a ClassCastException.
      return new ItemFieldValueBinding((LinearLayout) rootView, labelText, valueText);
    }
    // getResourceName turns the int id into its full name, in the form package:id/tvValue, so the
    // message names the absent child; an id not in the resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
