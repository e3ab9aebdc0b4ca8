/*
 * Binds one share list item: a LinearLayout root with an icon ImageView and a title TextView.
 * inflate builds the item detached from parent unless attachToParent is true. bind then finds
 * ivIcon and tvTitle and wraps them with the root.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class ShareItemBinding implements ViewBinding {
  private final LinearLayout root;

  public final ImageView icon;

  public final TextView title;

  private ShareItemBinding(LinearLayout root, ImageView icon, TextView title) {
    this.root = root;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ShareItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used here only for layout params; with false, the item view itself is returned,
    // which bind needs as its root.
    View root = inflater.inflate(R.layout.item_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShareItemBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // This lookup runs only when ivIcon was found, so if both views are missing the error names
      // ivIcon.
      id = R.id.tvTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShareItemBinding((LinearLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
