/*
 * Holds a typed reference to the single hint TextView of an item_hint row. inflate builds the tree
 * from the layout, attaches it only if asked, then calls bind. bind finds tvHint, or throws with
 * the resource name of that id.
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
 * Registration hint row; its only required child is tvHint.
 */
public final class ItemHintBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hintText;

  private ItemHintBinding(@NonNull LinearLayout rootView, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root. A null parent together
    // with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.item_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHintBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tvHint;
      // findViewById checks the root and all its descendants, so tvHint may sit at any depth below
      // the LinearLayout root.
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws a ClassCastException.
      return new ItemHintBinding((LinearLayout) rootView, hintText);
    }
    // Reached only when tvHint was not found; the full resource name, such as package:id/tvHint,
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
