/*
 * Holds typed references to the views of a FrameLayout-rooted layout: left and right buttons,
 * their two containers, a title image and a message image. The static bind method looks up each
 * required child id under a given root view and stops at the first one that is absent, throwing
 * with that id's resource name. When every lookup succeeds it passes all the views to the private
 * constructor. The other bindings' bind methods also call this one to resolve a nested section of
 * their own layouts.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.abenity.RichardHarrisLaw.R;

public final class ButtonsWithTitleBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final FrameLayout leftButtonContainer;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final FrameLayout rightButtonContainer;

  @NonNull
  public final ImageView titleImage;

  /**
   * Private, so bind is the only way to get an instance, and every field is set once here and
   * never reassigned.
   */
  private ButtonsWithTitleBinding(@NonNull FrameLayout rootView, @NonNull ImageView leftButton,
      @NonNull FrameLayout leftButtonContainer, @NonNull ImageView messageImage,
      @NonNull ImageView rightButton, @NonNull FrameLayout rightButtonContainer,
      @NonNull ImageView titleImage) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.leftButtonContainer = leftButtonContainer;
    this.messageImage = messageImage;
    this.rightButton = rightButton;
    this.rightButtonContainer = rightButtonContainer;
    this.titleImage = titleImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate overload, so the caller must supply a view tree that already contains
   * these ids. findViewById checks the given view itself and then its descendants.
   */
  @NonNull
  public static ButtonsWithTitleBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The ids are tried in field order. For example, if leftButton and leftButtonContainer are
    // found but messageImage is null, id still holds R.id.messageImage, so the message names that
    // view and the last three ids are never looked up.
    missingId: {
      id = R.id.leftButton;
      ImageView leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.leftButtonContainer;
      FrameLayout leftButtonContainer = rootView.findViewById(id);
      if (leftButtonContainer == null) {
        break missingId;
      }

      id = R.id.messageImage;
      ImageView messageImage = rootView.findViewById(id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.rightButton;
      ImageView rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.rightButtonContainer;
      FrameLayout rightButtonContainer = rootView.findViewById(id);
      if (rightButtonContainer == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a FrameLayout
      // raises ClassCastException rather than the missing-view error.
      return new ButtonsWithTitleBinding((FrameLayout) rootView, leftButton, leftButtonContainer,
          messageImage, rightButton, rightButtonContainer, titleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
