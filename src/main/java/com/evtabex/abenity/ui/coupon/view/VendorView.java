/*
 * Inflates the vendor row layout into an OfferItemView and fills in its view fields and services,
 * in the same order as the support view. The constructor registers this view on its own notifier
 * and sets the clipboard and data managers. create triggers onFinishInflate, which inflates once
 * and notifies onViewChanged. onViewChanged then binds the seven views by id.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.network.BackgroundNetworkManager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VendorView extends OfferItemView  implements HasViews, OnViewChangedListener {

  /**
   * Keeps the inflate-and-notify step to one run, whether onFinishInflate comes from create or
   * from XML inflation.
   */
  private boolean inflated = false;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public VendorView(Context context) {
    super(context);
    initComponents();
  }

  /**
   * Inflates immediately because a view built in code would not otherwise get onFinishInflate;
   * callers receive it typed as the base OfferItemView.
   */
  public static OfferItemView create(Context context) {
    VendorView instance = new VendorView(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.item_coupon_vendor_view, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void initComponents() {
    // This view's notifier is made current only for the registration, then the previous one is
    // restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Both services are set before inflation, so they are in place by the time any bound view is
    // used.
    clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    dataManager = BackgroundNetworkManager.getInstance(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    return findViewById(viewId);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field stays null when its id is absent from item_coupon_vendor_view.
    logoView = (ImageView) hasViews.internalFindViewById(R.id.ivLogo);
    titleView = (TextView) hasViews.internalFindViewById(R.id.tvVendorName);
    actionIcon = (ImageView) hasViews.internalFindViewById(R.id.ivOfferIcon);
    actionLabel = (TextView) hasViews.internalFindViewById(R.id.tvOfferAdditional);
    actionContainer = (LinearLayout) hasViews.internalFindViewById(R.id.llLocationView);
    newOfferView = (TextView) hasViews.internalFindViewById(R.id.tvNewOffer);
    contentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.llOfferTitleContainer);
  }
}
