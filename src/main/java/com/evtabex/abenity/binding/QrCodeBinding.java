/*
 * Binds a LinearLayout-rooted panel made of a card, a QR code image, close and share controls, two
 * text views and a separate close view. The static bind method looks up all eight child ids in a
 * fixed order and throws with the resource name of the first one missing. Otherwise it returns an
 * instance whose public final fields give direct access to each view.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.abenity.RichardHarrisLaw.R;

public final class QrCodeBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CardView comes from the AndroidX cardview library, so the layout must use that class or a
   * subclass under R.id.cardView.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Found under R.id.ivClose. It is a separate view from closeView, which comes from R.id.vClose,
   * and both must be present for bind to succeed.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final ImageView shareIcon;

  /**
   * A LinearLayout found under R.id.shareButton, separate from the shareIcon image under
   * R.id.ivShare.
   */
  @NonNull
  public final LinearLayout shareButton;

  @NonNull
  public final TextView programTitleText;

  @NonNull
  public final TextView inviteText;

  /**
   * Declared as a plain View, so any view class with R.id.vClose passes the lookup.
   */
  @NonNull
  public final View closeView;

  private QrCodeBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView closeButton, @NonNull ImageView qrCodeImage, @NonNull ImageView shareIcon,
      @NonNull LinearLayout shareButton, @NonNull TextView programTitleText,
      @NonNull TextView inviteText, @NonNull View closeView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.qrCodeImage = qrCodeImage;
    this.shareIcon = shareIcon;
    this.shareButton = shareButton;
    this.programTitleText = programTitleText;
    this.inviteText = inviteText;
    this.closeView = closeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method, so the caller must pass a view that already contains all eight
   * ids.
   */
  @NonNull
  public static QrCodeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The lookups run in the order shown. For example, if the card, both images and the share icon
    // are found but R.id.shareButton is not, id stays at R.id.shareButton and the three text and
    // view lookups after it are skipped.
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView qrCodeImage = rootView.findViewById(id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView shareIcon = rootView.findViewById(id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.shareButton;
      LinearLayout shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tvQrCode1;
      TextView programTitleText = rootView.findViewById(id);
      if (programTitleText == null) {
        break missingId;
      }

      id = R.id.tvQrCode2;
      TextView inviteText = rootView.findViewById(id);
      if (inviteText == null) {
        break missingId;
      }

      id = R.id.vClose;
      View closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      // The root is cast after all eight lookups succeed, so a root that is not a LinearLayout
      // surfaces as ClassCastException here.
      return new QrCodeBinding((LinearLayout) rootView, cardView, closeButton, qrCodeImage,
          shareIcon, shareButton, programTitleText, inviteText, closeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
