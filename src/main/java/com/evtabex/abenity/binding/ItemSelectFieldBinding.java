/*
 * Holds typed references to the views of an item_select_field row: a container plus label and
 * value TextViews. inflate creates the tree, adds it to a parent only if asked, and passes the
 * root to bind. bind looks up the three children in the order llContainer, tvLabel, tvValue and
 * stops at the first one absent, so the error names only that id.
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
 * Registration choice field: a clickable row with a label and the chosen value. bind needs
 * llContainer, tvLabel and tvValue.
 */
public final class ItemSelectFieldBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  private ItemSelectFieldBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView labelText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.labelText = labelText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root. A null parent together
    // with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.item_select_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectFieldBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // With all three children absent, the first break leaves id as llContainer, so the exception
      // names that one.
      id = R.id.llContainer;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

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
      return new ItemSelectFieldBinding((LinearLayout) rootView, container, labelText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
