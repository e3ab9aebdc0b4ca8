/*
 * Lets the user share or copy a link to the bound offer. Both actions build the link from the
 * vendor and offer ids in the bound item's pair and from the network manager's domain. Sharing
 * also adds a title built from the stored program type and the vendor display name. The bound item
 * must be set before either action runs, since both read it through getBoundModel.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evtabex.abenity.TheApplication;
import com.evtabex.abenity.domain.model.coupon.CouponModel;
import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.domain.model.coupon.VendorModel;
import com.evtabex.abenity.domain.storage.LocalStorage;
import com.evtabex.abenity.network.NetworkManager;
import com.evtabex.abenity.ui.coupon.item.ItemType;
import com.evtabex.abenity.ui.coupon.item.OfferItem;
import com.evtabex.abenity.util.UiConstants;

public class OfferShareView extends ItemView<OfferItem> {

    protected LocalStorage localStorage;

    protected NetworkManager networkService;

    public OfferShareView(Context context) {
        super(context, ItemType.OFFER_SHARE);
        localStorage = TheApplication.appContext.getLocalStorage();
    }

    protected void shareOffer() {
        String link = getMainLink();
        String mainTitle = getMainTitle();
        // ACTION_SEND with type text/plain offers the message to any app that accepts plain text,
        // with the title and link on separate lines.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.format(UiConstants.locale,"%s\n%s", mainTitle, link));
        Context context = getContext();
        // The chooser asks the user to pick a target app each time instead of going to a default.
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    protected void copyLink() {
        // Puts the link on the primary clip under the label Link, replacing what was there, then
        // confirms with a short toast.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Link", getMainLink()));
        Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
    }

    protected String getMainLink() {
        // The pair's first slot holds the coupon and its vendor, and the second slot holds the
        // offer.
        CouponModel coupon = getBoundModel().getValue().first;
        VendorModel vendor = coupon.getVendorModel();
        OfferModel offer = getBoundModel().getValue().second;
        // Example: vendor id 12 and an offer getVendorId of 345 end the path with
        // "/discounts/offer/12:345". The host part is networkService.getDomain().
        return String.format(UiConstants.locale, "https://%s/discounts/offer/%s:%s", networkService.getDomain(),
                vendor.getVendorId(), offer.getVendorId());
    }

    protected String getMainTitle() {
        // The values are inserted with %s, so a null program type or display name appears as the
        // text null.
        VendorModel vendor = getBoundModel().getValue().first.getVendorModel();
        // The program type fills the first slot and the vendor display name the second.
        return String.format(UiConstants.locale, "Check out this %s perk from @exampleperks & %s #LifeHasPerks",
                localStorage.getProgramConfig().getProgramType(), vendor.getDisplayName());
    }
}
