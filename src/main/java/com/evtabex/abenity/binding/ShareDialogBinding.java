/*
 * Binds a share dialog layout: a ConstraintLayout root with a RecyclerView for its content. The
 * one-argument inflate passes a null parent and false, so the view can be built before any
 * container exists. The three-argument form can attach the view to a parent. Both forms end in
 * bind, which requires rvContent.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class ShareDialogBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final RecyclerView content;

  private ShareDialogBinding(ConstraintLayout root, RecyclerView content) {
    this.root = root;
    this.content = content;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ShareDialogBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no container from which to derive layout params. Because
    // attachToParent is false, addView on that null parent is never reached.
    return inflate(inflater, null, false);
  }

  public static ShareDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShareDialogBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.rvContent;
      RecyclerView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      return new ShareDialogBinding((ConstraintLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
