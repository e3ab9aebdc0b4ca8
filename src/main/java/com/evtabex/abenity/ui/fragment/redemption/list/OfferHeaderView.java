/*
 * Shows an offer header with the vendor logo, a title and the vendor name. The three view fields
 * start null and must be set before bind is called, as InflatedOfferHeaderView does on inflation.
 */
package com.evtabex.abenity.ui.fragment.redemption.list;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtabex.abenity.TheApplication;
import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.domain.model.coupon.VendorModel;
import com.evtabex.abenity.network.GlideImageLoader;

public class OfferHeaderView extends LinearLayout
{

    protected ImageView logoImage;
    protected TextView offerTitle;
    protected TextView vendorName;
    /**
     * This is resolved when the view is constructed, so TheApplication.appContext must already be
     * set by then.
     */
    protected GlideImageLoader imageLoader = TheApplication.appContext.getImageLoader();

    public OfferHeaderView( Context context )
    {
        super( context );
    }

    public void bind( OfferModel offer, VendorModel vendor )
    {
        // The logo is fetched through the application's Glide request manager. It loads the URL
        // asynchronously and sets the image on logoImage when the image is ready.
        imageLoader
                .getRequestManager()
                .load( vendor.getImageUrl() )
                .into( logoImage );
        offerTitle.setText( offer.getImageUrl() );
        vendorName.setText( vendor.getDisplayName() );
    }

}
