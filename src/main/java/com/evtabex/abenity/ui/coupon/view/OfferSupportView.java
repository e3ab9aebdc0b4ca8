/*
 * Inflates the offer support layout into the form and wires its fields and send button through
 * AndroidAnnotations view-change notifications. The constructor registers this view on its own
 * notifier and sets supportApi. create then calls onFinishInflate, which inflates the layout once
 * and notifies the listener. onViewChanged then looks up the three fields and attaches the click
 * handler that calls sendSupportRequest.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.network.BackgroundNetworkManager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferSupportView extends OfferSupportForm implements HasViews, OnViewChangedListener {

  /**
   * onFinishInflate can be reached both from create and from XML inflation, so this flag lets the
   * inflate-and-notify step run at most once.
   */
  private boolean inflated = false;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public OfferSupportView(Context context) {
    super(context);
    init();
  }

  /**
   * Builds the view and forces inflation at once, because a view constructed in code gets no
   * onFinishInflate call from the framework.
   */
  public static OfferSupportForm create(Context context) {
    OfferSupportView instance = new OfferSupportView(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.item_coupon_offer_support_view, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init() {
    // The process-wide current notifier is swapped for this view's own so the registration lands
    // on it, then restored so other views keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    supportApi = BackgroundNetworkManager.getInstance(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    return findViewById(viewId);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the inflated layout leaves the matching field null.
    nameField = (EditText) hasViews.internalFindViewById(R.id.etSupportName);
    emailField = (EditText) hasViews.internalFindViewById(R.id.etSupportEmail);
    messageField = (EditText) hasViews.internalFindViewById(R.id.etSupportMessage);
    View sendButton = hasViews.internalFindViewById(R.id.ofgSendMessage);
    // If the layout has no send button, no click handler is set and sendSupportRequest is never
    // triggered.
    if (sendButton != null) {
      sendButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OfferSupportView.this.sendSupportRequest();
        }
      });
    }
  }
}
