/*
 * Binds a FrameLayout that holds a background image and a nested buttons-with-title section.
 * inflate creates the layout from its resource. bind then resolves the image, finds the nested
 * section's root by id, and delegates to ButtonsWithTitleBinding.bind to resolve that section's
 * children. The returned object exposes those children through buttonsWithTitle rather than as
 * direct fields.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abenity.RichardHarrisLaw.R;

public final class ItemPerksTutorialStaticBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Nested binding whose own fields reach the buttons and images inside the buttonsWithTitle
   * subtree.
   */
  @NonNull
  public final ButtonsWithTitleBinding buttonsWithTitle;

  private ItemPerksTutorialStaticBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ButtonsWithTitleBinding buttonsWithTitle) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.buttonsWithTitle = buttonsWithTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPerksTutorialStaticBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is not attached
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerksTutorialStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and the optional attach follows by hand. If attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.item_perks_tutorial_static, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPerksTutorialStaticBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.buttonsWithTitle;
      // Fetched as a plain View because only its presence is checked at this point. Its class and
      // children are checked by the nested bind.
      View buttonsWithTitle = rootView.findViewById(id);
      if (buttonsWithTitle == null) {
        break missingId;
      }
      // A missing child inside the section throws from the nested bind, naming that child's id,
      // without reaching this method's missingId block. The section's root must also be a
      // FrameLayout, or the nested cast fails.
      ButtonsWithTitleBinding binding_buttonsWithTitle = ButtonsWithTitleBinding.bind(buttonsWithTitle);

      return new ItemPerksTutorialStaticBinding((FrameLayout) rootView, backgroundImage,
          binding_buttonsWithTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
