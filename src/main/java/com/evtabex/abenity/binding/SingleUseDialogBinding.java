/*
 * Binds a single-use dialog layout: a LinearLayout root holding four TextViews for the body, a
 * code, a title and a continue control. The one-argument inflate builds the view with no parent,
 * and the three-argument form can attach it to one. bind then finds the four views in that order
 * and builds the object only if all of them exist.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class SingleUseDialogBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView body;

  public final TextView code;

  public final TextView title;

  /**
   * This field is held as a TextView, the type that bind uses to look up tvContinue.
   */
  public final TextView continueButton;

  private SingleUseDialogBinding(LinearLayout root, TextView body, TextView code, TextView title,
      TextView continueButton) {
    this.root = root;
    this.body = body;
    this.code = code;
    this.title = title;
    this.continueButton = continueButton;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static SingleUseDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SingleUseDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_single_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SingleUseDialogBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // body, code and title are plain ID names. Any view with one of these IDs below rootView
      // satisfies the lookup, since findViewById returns the first match in the subtree.
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      // This point is reached only once all four TextViews are non-null.
      return new SingleUseDialogBinding((LinearLayout) rootView, body, code, title, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
