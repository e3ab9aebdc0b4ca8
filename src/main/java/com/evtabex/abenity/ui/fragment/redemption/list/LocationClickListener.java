/*
 * Callback that the redemption list invokes with the model of the tapped location row.
 */
package com.evtabex.abenity.ui.fragment.redemption.list;

import com.evtabex.abenity.domain.model.coupon.OfferLocationModel;

public interface LocationClickListener
{
    void onLocationClick( OfferLocationModel location );
}
