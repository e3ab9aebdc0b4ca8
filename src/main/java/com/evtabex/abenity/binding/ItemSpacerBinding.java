/*
 * Holds the root view of an item_spacer layout, which needs no child views. inflate creates the
 * tree, adds it to a parent only if asked, and returns bind's result. bind only rejects null and
 * stores the root, whatever its View type.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abenity.RichardHarrisLaw.R;

/**
 * Empty gap between registration sections. This binding looks up no child views and keeps only
 * the root.
 */
public final class ItemSpacerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final View rootView;

  private ItemSpacerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root. A null parent together
    // with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.item_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpacerBinding bind(@NonNull View rootView) {
    // No findViewById call would fail on a null view here, so null is checked explicitly and the
    // error names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any View subclass is accepted because there is no cast to a specific layout type, unlike the
    // other row bindings.
    return new ItemSpacerBinding(rootView);
  }
}
