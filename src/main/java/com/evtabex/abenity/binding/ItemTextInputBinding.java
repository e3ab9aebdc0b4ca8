/*
 * Holds typed references to the label TextView and the EditText of an item_text_input row. inflate
 * builds the tree, adds it to a parent only if asked, then calls bind. bind looks up tvLabel and
 * then etInput, and throws with the resource name of the first id it cannot find. Callers read or
 * set the entered text through etInput.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abenity.RichardHarrisLaw.R;

/**
 * Registration text field: a label and an input. bind needs both tvLabel and etInput.
 */
public final class ItemTextInputBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  /**
   * Typed EditText, so the view that bind finds under etInput must be an EditText; any other type
   * fails the assignment with a ClassCastException.
   */
  @NonNull
  public final EditText etInput;

  private ItemTextInputBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull EditText etInput) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.etInput = etInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root. A null parent together
    // with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.item_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextInputBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tvLabel;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // Checked after tvLabel, so a layout missing both views reports tvLabel.
      id = R.id.etInput;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws a ClassCastException.
      return new ItemTextInputBinding((LinearLayout) rootView, labelText, etInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
