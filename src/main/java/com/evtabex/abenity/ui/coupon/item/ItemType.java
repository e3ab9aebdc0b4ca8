/*
 * Lists the kinds of row the coupon list holds, and each constant builds the ItemView for its kind
 * through its own create override. CouponListAdapter uses the ordinal as the RecyclerView view
 * type and maps it back with values(), so the order of the constants fixes those numbers.
 * SEARCH_TITLE and NEARBY_TITLE build the same view class; the adapter tells them apart by calling
 * setIsSearch(false) for the nearby one. OFFER_DETAIL is the detail type an OfferItem starts with
 * and returns to when closed.
 */
package com.evtabex.abenity.ui.coupon.item;

import android.content.Context;

import com.evtabex.abenity.ui.coupon.view.CouponOfferDetailView;
import com.evtabex.abenity.ui.coupon.view.ItemView;
import com.evtabex.abenity.ui.coupon.view.OfferClosedViewImpl;
import com.evtabex.abenity.ui.coupon.view.OfferFavoritesItemView;
import com.evtabex.abenity.ui.coupon.view.OfferFilterItemView;
import com.evtabex.abenity.ui.coupon.view.OfferLocationItemView;
import com.evtabex.abenity.ui.coupon.view.OfferOpenedItemView;
import com.evtabex.abenity.ui.coupon.view.OfferShareItemView;
import com.evtabex.abenity.ui.coupon.view.OfferSupportView;
import com.evtabex.abenity.ui.coupon.view.SearchTitleItemView;
import com.evtabex.abenity.ui.coupon.view.VendorView;

public enum ItemType {
    SEARCH_TITLE {
        @Override
        public ItemView create(Context context) {
            return SearchTitleItemView.create(context);
        }
    },
    NEARBY_TITLE {
        @Override
        public ItemView create(Context context) {
            return SearchTitleItemView.create(context);
        }
    },
    FAVORITES {
        @Override
        public ItemView create(Context context) {
            return OfferFavoritesItemView.create(context);
        }
    },
    FILTER {
        @Override
        public ItemView create(Context context) {
            return OfferFilterItemView.create(context);
        }
    },
    TITLE {
        @Override
        public ItemView create(Context context) {
            return VendorView.create(context);
        }
    },
    OFFER_CLOSED {
        @Override
        public ItemView create(Context context) {
            return OfferClosedViewImpl.create(context);
        }
    },
    OFFER_OPENED {
        @Override
        public ItemView create(Context context) {
            return OfferOpenedItemView.create(context);
        }
    },
    OFFER_DETAIL {
        @Override
        public ItemView create(Context context) {
            return CouponOfferDetailView.create(context);
        }
    },
    OFFER_LOCATION {
        @Override
        public ItemView create(Context context) {
            return OfferLocationItemView.create(context);
        }
    },
    OFFER_SHARE {
        @Override
        public ItemView create(Context context) {
            return OfferShareItemView.create(context);
        }
    },
    OFFER_SUPPORT {
        @Override
        public ItemView create(Context context) {
            return OfferSupportView.create(context);
        }
    };

    /**
     * Returns null; each of the eleven constants overrides it, so none of them reaches this body.
     */
    public ItemView create(Context context) {
        return null;
    }

}
