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
 * Layout-bound OfferDetailView. Build it through create so the layout is inflated and the views
 * are bound before any other call.
 */
public final class CouponOfferDetailView extends OfferDetailView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public CouponOfferDetailView(Context context) {
        super(context);
        init();
    }

    /**
     * A view built in code never gets onFinishInflate from the framework, so it is called here.
     * The alreadyInflated flag keeps a later framework call from inflating a second time.
     */
    public static OfferDetailView create(Context context) {
        CouponOfferDetailView v = new CouponOfferDetailView(context);
        v.onFinishInflate();
        return v;
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then bind its views
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_coupon_offer_detail_view, this);
            // This runs onViewChanged at once, so all fields and click listeners are set before
            // the superclass hook below runs.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Makes this view's own notifier the current one so the registration lands on it. The
        // previous notifier is then restored so views created around this one keep theirs.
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
        copyCodeButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgOnlineButton);
        printButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgOverPhoneButton);
        shareButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgMobileButton);
        supportButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgPhoneButton);
        locationButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgPrintButton);
        detailButton = (OfferGradientButton) hasViews.internalFindViewById(R.id.ofgPromoButton);
        headlineView = (TextView) hasViews.internalFindViewById(R.id.tvDescriptionText);
        subtitleView = (TextView) hasViews.internalFindViewById(R.id.tvDisclaimerText);
        expirationView = (TextView) hasViews.internalFindViewById(R.id.tvInstructionText);
        infoView = (TextView) hasViews.internalFindViewById(R.id.tvPhoneInstructionText);
        // Each listener is attached only when the layout contains that button. A missing id leaves
        // the field null and the button without an action.
        if (copyCodeButton != null) {
            copyCodeButton.setOnClickListener(view -> fetchCode());
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(view -> openMobileOffer());
        }
        if (supportButton != null) {
            supportButton.setOnClickListener(view -> openSupportLink());
        }
        if (locationButton != null) {
            locationButton.setOnClickListener(view -> printOffer());
        }
        if (detailButton != null) {
            detailButton.setOnClickListener(view -> openLink());
        }
        if (printButton != null) {
            printButton.setOnClickListener(view -> openOfferPage());
        }
    }
}
