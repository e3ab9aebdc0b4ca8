/*
 * Binds an image view and a description text view found under any root view. bind checks the image
 * first and then the text, and throws naming whichever id is missing first.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.abenity.RichardHarrisLaw.R;

public final class ItemImageTextBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root stays a plain View, so bind performs no cast and accepts a root of any class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView descriptionText;

  private ItemImageTextBinding(@NonNull View rootView, @NonNull ImageView itemImage,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method, so the caller must pass a view that already contains both child
   * ids.
   */
  @NonNull
  public static ItemImageTextBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.ivItemImage;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      return new ItemImageTextBinding(rootView, itemImage, descriptionText);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
