/*
 * Binds a LinearLayout-rooted banner item that contains a single text view. inflate creates the
 * layout from its resource and passes it to bind. bind either returns the binding or throws naming
 * R.id.tvText when that view is absent.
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

public final class ItemRegistrationBannerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private ItemRegistrationBannerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets the inflater apply parent's layout parameters. The
   * view is then added by hand only if attachToParent is true, in which case parent must not be
   * null.
   */
  @NonNull
  public static ItemRegistrationBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_registration_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If tvText is absent, bind throws after any attach has already happened.
    return bind(root);
  }

  @NonNull
  public static ItemRegistrationBannerBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tvText;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast comes after the lookup succeeds, so a root of another class fails with
      // ClassCastException rather than the missing-view message.
      return new ItemRegistrationBannerBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
