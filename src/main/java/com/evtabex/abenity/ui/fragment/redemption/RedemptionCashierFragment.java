/*
 * Shows one offer at one location and sends the redeem request. loadData reads offer, vendor and
 * location, fills the header from detailText, and then populateViews loads two logos, the location
 * line, an optional redemption limit and the promo code. redeem posts the location id to
 * redemptionApi and reports success or failure in an alert dialog. The view fields, format strings
 * and redemptionApi are set by a subclass before loadData or redeem runs.
 */
package com.evtabex.abenity.ui.fragment.redemption;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.TheApplication;
import com.evtabex.abenity.domain.model.coupon.OfferLocationModel;
import com.evtabex.abenity.models.RedeemResult;
import com.evtabex.abenity.network.callbacks.ApiCallback;
import com.evtabex.abenity.network.GlideImageLoader;
import com.evtabex.abenity.network.NetworkManager;
import com.evtabex.abenity.network.handlers.ApiErrorException;
import com.evtabex.abenity.router.Router;

import java.util.Locale;

public class RedemptionCashierFragment extends RedemptionBaseFragment {
    /**
     * Tag for the log entry written when the limit string cannot be parsed.
     */
    private static final String logTag = "b";

    protected TextView headerText;

    protected ImageView redemptionLogo;

    protected ImageView providerLogo;

    protected TextView offerTitle;

    protected TextView vendorNameView;

    protected TextView couponView;

    protected TextView locationView;

    protected TextView limitView;

    /**
     * Format string that receives the vendor title and then the provider name.
     */
    protected String detailText;

    /**
     * Format string that receives the promo code; the result is rendered as HTML.
     */
    protected String couponText;

    protected OfferLocationModel location = null;

    /**
     * Read in the field initializer, so TheApplication.appContext must be set before this fragment
     * is constructed.
     */
    protected GlideImageLoader logoLoader = TheApplication.appContext.getImageLoader();

    protected NetworkManager redemptionApi;

    @Override
    protected void loadData() {
        super.loadData();
        // Runs after super.loadData so that vendor has already been read from the arguments.
        headerText.setText(String.format(detailText, vendor.getTitle(), vendor.getProvider().getName()));
        populateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        logScreen("Mobile Redemption Cashier View");
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Extends the base arguments with the chosen location, which LocationListFragment puts
        // under this key.
        location = arguments.getParcelable("BUNDLE_LOCATION");
    }

    protected void redeem() {
        // Locale.US keeps the text independent of the device locale; an id of 17 yields
        // "location_id=17".
        String params = String.format(Locale.US, "location_id=%s", location.getOfferId());
        redemptionApi.redeemOffer(vendor.getVendorId(), offer.getVendorId(), params, new ApiCallback<RedeemResult>() {
            @Override
            public void onSuccess(RedeemResult result) {
                super.onSuccess(result);
                // The request can finish after the fragment is detached; with no activity there is
                // nothing to build a dialog on, so the result is dropped.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Redeemed!")
                        .setMessage("You may now close this window")
                        .setPositiveButton("Ok", null);
                AlertDialog dialog = builder.create();

                Router.getInstance().showAlertDialog(dialog);
            }

            @Override
            public void onError(ApiErrorException e) {
                // The same detached check as on success, so a late error is dropped quietly.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Error Redeeming")
                        .setMessage("Please try again.")
                        .setPositiveButton("Ok", null);
                AlertDialog dialog = builder.create();
                Router.getInstance().showAlertDialog(dialog);
            }
        });
    }

    private void populateViews() {
        logoLoader
                .loadImage(vendor.getImageUrl())
                .into(redemptionLogo);

        logoLoader
                .loadImage(vendor.getProvider().getDescription())
                .into(providerLogo);

        // The five parts are joined with ", " in a fixed order, and %s prints a null part as
        // "null".
        locationView.setText(String.format("%s, %s, %s, %s, %s", location.getExtraNotes(), location.getAddress(), location.getSuite(), location.getStreet(), location.getName()));

        // When parsing returns null, the limit view keeps whatever text the layout gave it.
        Pair<Integer, String> redemptionLimit = parseRedemptionLimit(offer.getShareUrl());

        if (redemptionLimit != null) {
            Resources resources = getResources();
            if (resources != null) {
                // The plural string chosen for the count becomes a format with " %s" appended, and
                // it receives the count and then the period as arguments.
                String limit = resources.getQuantityString(R.plurals.redemption, redemptionLimit.first);
                limitView.setText(String.format(limit + " %s", redemptionLimit.first, redemptionLimit.second));
            }
        }

        offerTitle.setText(offer.getImageUrl());
        vendorNameView.setText(vendor.getDisplayName());
        // A null or empty promo code hides the coupon line so no blank label shows.
        if (TextUtils.isEmpty(offer.getPromoCode())) {
            couponView.setVisibility(View.GONE);
        } else {
            couponView.setVisibility(View.VISIBLE);
            // Html.fromHtml lets the coupon format carry markup around the code.
            couponView.setText(Html.fromHtml(String.format(couponText, offer.getPromoCode())));
        }
    }

    // Parses a "count/period" limit string into its count and period parts.
    private Pair<Integer, String> parseRedemptionLimit(String limitString) {
        if (limitString != null) {
            String[] split = limitString.split("/");
            // Exactly one slash is required: "5/month" gives (5, "month"), while "5", "5/" or
            // "5/month/x" fall through to null.
            if (split.length == 2) {
                try {
                    // A non-numeric count such as "abc/month" or "/month" throws, is logged, and
                    // falls through to null.
                    int value = Integer.valueOf(split[0]);
                    return new Pair<>(value, split[1]);
                } catch (Exception e) {
                    Log.e(logTag, "getRedemptionLimitPair: ", e);
                }
            }
        }

        return null;
    }
}
