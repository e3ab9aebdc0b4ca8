/*
 * Builds the coupon offer detail row in code. The constructor registers this view with its own
 * notifier and fetches the clipboard and network services. create then inflates
 * item_coupon_offer_detail_view into the view, which fires onViewChanged to look up six offer
 * buttons and four text views and wire each button that is found to an action in the superclass.
 * The notifier is what links inflation to binding, so the layout has to go through
 * onFinishInflate, as create does, before any bound field is read.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.network.BackgroundNetworkManager;
import com.evtabex.abenity.ui.view.OfferGradientButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills in fields it inherits from OfferDetailView: the buttons and text views are set in
 * onViewChanged, and the clipboard and network services are set in init.
 */
public final class CouponOfferDetailView extends OfferDetailView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is added at most once per instance, even if the method
     * is called again.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public CouponOfferDetailView(Context context) {
        super(context);
        init();
    }

    /**
     * Returns the view with its layout inflated and its views bound; a plain constructor call
     * leaves the button and text fields null until onFinishInflate runs.
     */
    public static OfferDetailView create(Context context) {
        CouponOfferDetailView instance = new CouponOfferDetailView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then bind its views
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_coupon_offer_detail_view, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    private void init() {
        // Makes this instance's notifier the current one so the registration below lands on it;
        // the earlier notifier is put back at the end so the global current notifier is left as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // clipboardManager and apiClient stay null until this point, which includes the whole
        // superclass constructor.
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        apiClient = BackgroundNetworkManager.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null when the layout lacks that id, which is why listeners below are
        // set only on buttons that were found.
        onlineButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgOnlineButton);
        overPhoneButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgOverPhoneButton);
        mobileButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgMobileButton);
        phoneButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgPhoneButton);
        printButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgPrintButton);
        promoButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgPromoButton);
        descriptionView = (TextView) hasViews.internalFindViewById(R.id.tvDescriptionText);
        disclaimerView = (TextView) hasViews.internalFindViewById(R.id.tvDisclaimerText);
        instructionView = (TextView) hasViews.internalFindViewById(R.id.tvInstructionText);
        phoneInstructionView = (TextView) hasViews.internalFindViewById(R.id.tvPhoneInstructionText);
        // Each click calls a superclass action; overPhoneButton opens the offer page, while
        // dialing belongs to phoneButton.
        if (onlineButton != null) {
            onlineButton.setOnClickListener(view -> fetchCode());
        }
        if (mobileButton != null) {
            mobileButton.setOnClickListener(view -> openMobileOffer());
        }
        if (phoneButton != null) {
            phoneButton.setOnClickListener(view -> dialPhone());
        }
        if (printButton != null) {
            printButton.setOnClickListener(view -> printOffer());
        }
        if (promoButton != null) {
            promoButton.setOnClickListener(view -> openLink());
        }
        if (overPhoneButton != null) {
            overPhoneButton.setOnClickListener(view -> openOfferPage());
        }
    }
}
