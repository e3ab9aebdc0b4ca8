/*
 * Shows the detail of one offer and runs the actions it offers. bindModel fills the text views,
 * hides every button and then shows the ones the offer's fields qualify for, and it resets noCodes
 * and cachedCode, the state the actions share. fetchCode, openMobileOffer, dialPhone, printOffer,
 * openLink and openOfferPage read boundModel, so bindModel must run first, and the actions use
 * apiClient, clipboardManager and the view fields without null checks. fetchCode reaches openOffer
 * either directly or through the coupon dialog's copy action, and openOffer takes its code from
 * cachedCode.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.domain.model.coupon.VendorModel;
import com.evtabex.abenity.models.Code;
import com.evtabex.abenity.network.callbacks.ApiCallback;
import com.evtabex.abenity.network.NetworkManager;
import com.evtabex.abenity.router.OpenTarget;
import com.evtabex.abenity.router.Router;
import com.evtabex.abenity.router.Screen;
import com.evtabex.abenity.ui.coupon.item.ItemType;
import com.evtabex.abenity.ui.coupon.item.OfferItem;
import com.evtabex.abenity.ui.share.CouponDialog;
import com.evtabex.abenity.ui.view.OfferGradientButton;
import com.evtabex.abenity.util.UiConstants;

import java.util.Locale;

import kotlin.Unit;

public class OfferDetailView extends ItemView<OfferItem> {

    protected TextView               descriptionView;
    protected TextView               disclaimerView;
    protected TextView               instructionView;
    protected TextView               phoneInstructionView;
    protected OfferGradientButton    onlineButton;
    protected OfferGradientButton    overPhoneButton;
    protected OfferGradientButton    mobileButton;
    protected OfferGradientButton    phoneButton;
    protected OfferGradientButton    printButton;
    protected OfferGradientButton    promoButton;
    protected NetworkManager         apiClient;
    protected ClipboardManager       clipboardManager;
    /**
     * True when the bound offer's maxRedemptions is 0 or less; fetchCode then opens the offer
     * without a request unless a code is cached.
     */
    boolean                          noCodes;
    /**
     * Starts as the offer's promo code after each bind, is replaced by the code fetchCode shows,
     * and is what openOffer passes and copies.
     */
    private String                   cachedCode;

    public OfferDetailView(Context context) {
        super(context, ItemType.OFFER_DETAIL);
        noCodes = false;
        cachedCode = null;

    }

    @Override
    public void bindModel(OfferItem data) {
        super.bindModel(data);

        OfferModel offerModel = data.getValue().second;
        String descriptionText = offerModel.getThumbnailUrl();
        String disclaimerText = offerModel.getTermsUrl();
        String redemptionUrl  = offerModel.getRedemptionURL();
        String voucherPin     = offerModel.getVoucherPin();
        String promoCode      = offerModel.getPromoCode();
        // An empty promo code is stored as null, so fetchCode's null check treats it as no code.
        // Resetting on each bind keeps the previous offer's code out of this one.
        cachedCode = TextUtils.isEmpty(promoCode) ? null : promoCode;
        String promoUrl       = offerModel.getPromoURL();
        String instructionText = offerModel.getVoucherCode();
        String phoneInstruction = offerModel.getPhoneInstruction();
        long   merchantId     = offerModel.getMerchantId();
        boolean hasCodes      = offerModel.getMaxRedemptions() > 0;
        Log.d("TESTTAG",
                "CODES "
                        + hasCodes
                        + " "
                        + offerModel.getImageUrl()
        );
        boolean isExclusive = offerModel.isExclusive();
        boolean isFeatured = offerModel.isFeatured();

        if(TextUtils.isEmpty(descriptionText)){
            descriptionView.setVisibility(View.GONE);
        }else{
            descriptionView.setText(descriptionText);
            descriptionView.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(disclaimerText)){
            disclaimerView.setVisibility(View.GONE);
        }else{
            disclaimerView.setText(disclaimerText);
            disclaimerView.setVisibility(View.VISIBLE);
        }

        // All buttons are hidden before the checks below, so a view rebound from another offer
        // shows only those this offer qualifies for; several can end up visible together.
        onlineButton.setVisibility(View.GONE);
        overPhoneButton.setVisibility(View.GONE);
        mobileButton.setVisibility(View.GONE);
        phoneButton.setVisibility(View.GONE);
        printButton.setVisibility(View.GONE);
        promoButton.setVisibility(View.GONE);

        // the view is recycled between offers, so the flag is set on every bind
        noCodes = !hasCodes;

        if((!TextUtils.isEmpty(redemptionUrl)) ){
                onlineButton.setVisibility(View.VISIBLE);
        }
        // phoneInstruction must not be null, since trim() is called on it here and below.
        if((merchantId == 50) && !phoneInstruction.trim().isEmpty()){
            overPhoneButton.setVisibility(View.VISIBLE);
        }
        // An exclusive offer shows the mobile button and, by the print check below, never the
        // print button.
        if(isExclusive){
            mobileButton.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(voucherPin)){
            phoneButton.setVisibility(View.VISIBLE);
        }
        if(isFeatured && !isExclusive) {
            printButton.setVisibility(View.VISIBLE);
        }
        // The same URL in other capitals keeps the promo button hidden, while a null redemption
        // URL never matches and so leaves it shown.
        if(!isFeatured && (!TextUtils.isEmpty(promoUrl) && !promoUrl.equalsIgnoreCase(redemptionUrl))){
            promoButton.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(instructionText)){
            instructionView.setVisibility(View.GONE);
        }else{
            instructionView.setText(instructionText);
            instructionView.setVisibility(View.VISIBLE);
        }

        // A phone instruction that is exactly "1" after trimming hides the phone instruction text.
        if(!phoneInstruction.trim().equals("1")){
            setTextOrHide(phoneInstructionView, phoneInstruction);
        }else{
            setTextOrHide(phoneInstructionView, "");
        }
    }

    /**
     * Null or empty text hides the view; otherwise the text is set and the view shown again,
     * undoing a hide left from an earlier bind.
     */
    private void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With noCodes true and no cached code the offer opens at once, with no request. Otherwise the
     * code is requested with the merchant and vendor ids as strings; with noCodes true the cached
     * promo code is shown instead of the server's message, and with noCodes false the server's
     * message is shown even when a promo code was cached.
     */
    protected void fetchCode() {
        final OfferModel offerModel = boundModel.getValue().second;
        long merchantId = offerModel.getMerchantId();
        if(noCodes && cachedCode == null){
            openOffer(offerModel);
        }else {
            apiClient.fetchCode(String.valueOf(merchantId), String.valueOf(offerModel.getVendorId()), new ApiCallback<Code>() {
                @Override
                public void onResult(final Code result) {
                    // noCodes, cachedCode and boundModel are read when the result arrives, so a
                    // rebind in between makes this use the new offer's state. Storing the code is
                    // what lets openOffer, reached through copyCode, pass and copy it.
                    String code = noCodes ? cachedCode : result.getMessage();
                    cachedCode = code;
                    new CouponDialog(getContext()).showCoupon(boundModel,
                            code,
                            () -> copyCode("Get Code", code, offerModel)).show();

                }

                // Copies the code, shows it in a toast, then opens the offer. It returns Unit so
                // the lambda given to showCoupon yields a Kotlin Unit.
                private Unit copyCode(String label, String code, final OfferModel offerModel) {

                    final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    final ClipData clip = ClipData.newPlainText(label, code);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "The following code has been copied to your clipboard: " + code, Toast.LENGTH_SHORT).show();
                    openOffer(offerModel);
                    return Unit.INSTANCE;
                }
            });
        }

    }

    /**
     * Always opens the redirect page built from the API domain and the merchant and vendor ids;
     * redemptionUrl only picks the branch and must be non-null for contains. Example: merchant 12
     * and vendor 34 give the path segment 12:34 with display=redirect, and Locale.US keeps the
     * digits ASCII.
     */
    protected void openOffer(OfferModel offerModel) {
        String redemptionUrl = offerModel.getRedemptionURL();
        String promoCode     = cachedCode;
        String finalUrl      = String.format(Locale.US, "https://%s/perks/offer/%d:%d?display=redirect",
                apiClient.getDomain(),
                offerModel.getMerchantId(),
                offerModel.getVendorId());

        // A redemption URL holding neither the placeholder token nor the API host counts as
        // external. The code shown is then passed with the page and copied to the clipboard.
        if (!redemptionUrl.contains("<abty:localhost>") && !redemptionUrl.contains(apiClient.getDomain())) {
            String message = !TextUtils.isEmpty(promoCode) ?
                    String.format(UiConstants.locale, "Code: %s", promoCode) : "";
            Router.getInstance().openUrl(OpenTarget.BROWSER, finalUrl, message, true, true);
            if (!TextUtils.isEmpty(promoCode)) {
                ClipData clip = ClipData.newPlainText("com.example.perksapp", promoCode);
                clipboardManager.setPrimaryClip(clip);
                Toast.makeText(
                        getContext(),
                        String.format(UiConstants.locale, "Copied %s to clipboard", promoCode),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
        else
            Router.getInstance().openUrl(OpenTarget.BROWSER, finalUrl, null, true);
    }

    protected void openMobileOffer() {
        OfferModel offerModel = boundModel.getValue().second;
        // While the offer has redemptions left, it is redeemed in the app at a chosen location.
        if (offerModel.getRedemption() != null && offerModel.getRedemption().getRedeemed()) {
            // When the redemption exists and getRedeemed is true, the mobile redemption screen
            // gets the offer and its coupon's vendor, and no URL is opened.
            Bundle arguments = new Bundle(2);
            arguments.putParcelable("BUNDLE_OFFER", offerModel);
            arguments.putParcelable("BUNDLE_VENDOR", boundModel.getValue().first.getVendorModel());
            Router.getInstance().showScreen(Screen.MOBILE_REDEMPTION, arguments, true);
            return;
        }
        // From here this follows openOffer, but with display=mobile and the offer's own promo code
        // rather than cachedCode, so a code shown by fetchCode is not used. redemptionUrl must be
        // non-null.
        String redemptionUrl = offerModel.getRedemptionURL();
        String promoCode     = offerModel.getPromoCode();
        String finalUrl      = String.format(Locale.US, "https://%s/perks/offer/%d:%d?display=mobile",
                apiClient.getDomain(),
                offerModel.getMerchantId(),
                offerModel.getVendorId());

        if (!redemptionUrl.contains("<abty:localhost>") && !redemptionUrl.contains(apiClient.getDomain())) {
            String message = !TextUtils.isEmpty(promoCode) ?
                    String.format(UiConstants.locale, "Code: %s", promoCode) : "";
            Router.getInstance().openUrl(OpenTarget.BROWSER, finalUrl, message, true, true);
            if (!TextUtils.isEmpty(promoCode)) {
                ClipData clip = ClipData.newPlainText("com.example.perksapp", promoCode);
                clipboardManager.setPrimaryClip(clip);
                Toast.makeText(
                        getContext(),
                        String.format(UiConstants.locale, "Copied %s to clipboard", promoCode),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
        else
            Router.getInstance().openUrl(OpenTarget.BROWSER, finalUrl, null, true);
    }

    protected void dialPhone() {
        OfferModel offerModel = boundModel.getValue().second;
        // voucherPin is dialed as given; the same field decides phoneButton visibility in
        // bindModel.
        Router.getInstance().dial(offerModel.getVoucherPin());
    }

    /**
     * The path pairs the vendor model's id with the offer's vendor id, both formatted with %s.
     */
    protected void printOffer() {
        OfferModel offerModel =  boundModel.getValue().second;
        VendorModel vendorModel = boundModel.getValue().first.getVendorModel();
        Router.getInstance().openUrl(
                OpenTarget.BROWSER,
                String.format(
                        UiConstants.locale,
                        "https://%s/perks/offer/%s:%s?display=print",
                        apiClient.getDomain(),
                        vendorModel.getVendorId(),
                        offerModel.getVendorId()
                ),
                null,
                true
        );
    }

    /**
     * promoUrl must be non-null. A URL holding the placeholder token or the API host has every
     * token replaced by the API domain and opens in the browser; replaceAll reads the token as a
     * regular expression, which matches it literally since it has no special characters. Any other
     * URL opens in the browser when it ends in .pdf, otherwise in the ACTIVITY target.
     */
    protected void openLink() {
        String promoUrl = boundModel.getValue().second.getPromoURL();
        if (promoUrl.contains("<abty:localhost>") || promoUrl.contains(apiClient.getDomain())) {
            promoUrl = promoUrl.replaceAll("<abty:localhost>", apiClient.getDomain());
            Router.getInstance().openUrl(OpenTarget.BROWSER, promoUrl, null, true);
        }
        else {
            if (promoUrl.endsWith(".pdf"))
                Router.getInstance().openUrl(OpenTarget.BROWSER, promoUrl, null, false);
            else
                Router.getInstance().openUrl(OpenTarget.ACTIVITY, promoUrl, null, false, true);
        }
    }

    /**
     * No display parameter is added; %s prints the ids as plain decimal numbers whatever the
     * default locale.
     */
    protected void openOfferPage() {
        OfferModel offerModel = boundModel.getValue().second;
        String url = String.format("https://%s/perks/offer/%s:%s", apiClient.getDomain(), offerModel.getMerchantId(), offerModel.getVendorId());
        Router.getInstance().openUrl(
                OpenTarget.BROWSER,
                url,
                null,
                true
        );
    }

}
