/*
 * Binds a FrameLayout that holds a looping background video view and a nested buttons-with-title
 * section. inflate creates the layout from its resource and passes it to bind. bind resolves the
 * video view, finds the nested section's root by id, and delegates to ButtonsWithTitleBinding.bind
 * for that section's children. It throws naming the first id it cannot find.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.ui.view.LoopVideoView;

public final class ItemPerksTutorialVideoBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LoopVideoView, so the view with this id must be of that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final LoopVideoView backgroundVideo;

  @NonNull
  public final ButtonsWithTitleBinding buttonsWithTitle;

  private ItemPerksTutorialVideoBinding(@NonNull FrameLayout rootView,
      @NonNull LoopVideoView backgroundVideo, @NonNull ButtonsWithTitleBinding buttonsWithTitle) {
    this.rootView = rootView;
    this.backgroundVideo = backgroundVideo;
    this.buttonsWithTitle = buttonsWithTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPerksTutorialVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerksTutorialVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching supplies its layout parameters. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_perks_tutorial_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPerksTutorialVideoBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.backgroundVideo;
      LoopVideoView backgroundVideo = rootView.findViewById(id);
      if (backgroundVideo == null) {
        break missingId;
      }

      id = R.id.buttonsWithTitle;
      // Only the presence of this view is checked here. Its class and children are left to the
      // nested bind below.
      View buttonsWithTitle = rootView.findViewById(id);
      if (buttonsWithTitle == null) {
        break missingId;
      }
      // If the section lacks one of its six children, the nested bind throws with that child's id,
      // so the error names an id inside the section rather than R.id.buttonsWithTitle.
      ButtonsWithTitleBinding binding_buttonsWithTitle = ButtonsWithTitleBinding.bind(buttonsWithTitle);

      return new ItemPerksTutorialVideoBinding((FrameLayout) rootView, backgroundVideo,
          binding_buttonsWithTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
