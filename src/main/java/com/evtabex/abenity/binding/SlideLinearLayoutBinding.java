/*
 * Wraps a bare SlideLinearLayout root with no child views bound. bind rejects null with a
 * NullPointerException and casts any other view, throwing ClassCastException when rootView is not
 * a SlideLinearLayout.
 */
package com.evtabex.abenity.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.evtabex.abenity.ui.view.SlideLinearLayout;

public final class SlideLinearLayoutBinding implements ViewBinding {
  private final SlideLinearLayout root;

  private SlideLinearLayoutBinding(SlideLinearLayout root) {
    this.root = root;
  }

  @Override
  public SlideLinearLayout getRoot() {
    return root;
  }

  public static SlideLinearLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SlideLinearLayoutBinding((SlideLinearLayout) rootView);
  }
}
