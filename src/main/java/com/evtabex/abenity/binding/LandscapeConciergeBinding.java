/*
 * Binds the landscape concierge layout's seven child views to typed final fields, so callers reach
 * them without repeated lookups: a background image, four icon images and two linear layouts.
 * inflate adds the layout's content straight into a parent and then binds that parent. bind works
 * on any root that already holds the views. Every lookup searches under the given root, and the
 * object is built only after all seven views are found; otherwise construction stops with a
 * NullPointerException naming the missing ID.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class LandscapeConciergeBinding implements ViewBinding {
  /**
   * This is the view the lookups ran against; when created through inflate it is the parent
   * itself, not a freshly inflated child.
   */
  private final View rootView;

  public final ImageView background;

  public final ImageView faqsIcon;

  public final ImageView ideasIcon;

  public final ImageView memberCardIcon;

  public final ImageView requestSupportIcon;

  public final LinearLayout buttonContainer;

  public final LinearLayout mainContent;

  private LandscapeConciergeBinding(View rootView, ImageView background, ImageView faqsIcon,
      ImageView ideasIcon, ImageView memberCardIcon, ImageView requestSupportIcon,
      LinearLayout buttonContainer, LinearLayout mainContent) {
    this.rootView = rootView;
    this.background = background;
    this.faqsIcon = faqsIcon;
    this.ideasIcon = ideasIcon;
    this.memberCardIcon = memberCardIcon;
    this.requestSupportIcon = requestSupportIcon;
    this.buttonContainer = buttonContainer;
    this.mainContent = mainContent;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LandscapeConciergeBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A parent is required because the layout is inflated into it and the parent becomes the
    // binding root, so null is rejected here before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind(parent)
    // can find them beneath it.
    inflater.inflate(R.layout.view_landscape_concierge, parent);
    return bind(parent);
  }

  public static LandscapeConciergeBinding bind(View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out with id still holding the ID just tried. For example, if
    // ivBackground is found but ivFAQs is not, the message names ivFAQs and no later ID is
    // checked.
    missingId: {
      id = R.id.ivBackground;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.ivFAQs;
      ImageView faqsIcon = rootView.findViewById(id);
      if (faqsIcon == null) {
        break missingId;
      }

      id = R.id.ivIdeas;
      ImageView ideasIcon = rootView.findViewById(id);
      if (ideasIcon == null) {
        break missingId;
      }

      id = R.id.ivMemberCard;
      ImageView memberCardIcon = rootView.findViewById(id);
      if (memberCardIcon == null) {
        break missingId;
      }

      id = R.id.ivRequestSupport;
      ImageView requestSupportIcon = rootView.findViewById(id);
      if (requestSupportIcon == null) {
        break missingId;
      }

      id = R.id.llButtonContainer;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.llMainContent;
      LinearLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      return new LandscapeConciergeBinding(rootView, background, faqsIcon, ideasIcon, memberCardIcon, requestSupportIcon, buttonContainer, mainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
