/*
 * Narrows each coupon to the offers that match a Filter, drops coupons left with none, and sorts
 * what remains by a SortType. Filtering builds a new outer list, but it writes the narrowed offer
 * lists back into the caller's CouponItem objects. Sorting then reorders that new list in place,
 * using vendor name, the first offer's end date, or distance with count as a tie-break.
 */
package com.evtabex.abenity.util;

import android.text.TextUtils;

import com.evtabex.abenity.domain.model.coupon.CouponModel;
import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.models.Filter;
import com.evtabex.abenity.models.FilterType;
import com.evtabex.abenity.models.SortType;
import com.evtabex.abenity.ui.coupon.item.CouponItem;
import com.evtabex.abenity.ui.coupon.item.OfferItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CouponFilterSorter {

    public static ArrayList<CouponItem> filterAndSort(ArrayList<CouponItem> items, Filter filter, SortType sortType) {
        // filterList returns a new list, so the caller's list order is never changed by the sort
        // that follows.
        items = filterList(items, filter);
        items = sortList(items, sortType);
        return items;
    }

    private static ArrayList<CouponItem> filterList(ArrayList<CouponItem> list, Filter filter) {
        ArrayList<CouponItem> coupons = new ArrayList<>();

        for(CouponItem couponItem : list) {
            ArrayList<OfferItem> offers = new ArrayList<>();
            for (OfferItem offerItem : couponItem.getOffers()){
                // The OfferModel is the second element of the offer item's value pair.
                OfferModel offerModel = offerItem.getValue().second;
                if(matchesFilter(filter, offerModel)) {
                    offers.add(offerItem);
                }
            }
            if (offers.size() > 0){
                // This replaces the offers on the passed-in CouponItem itself, so after the call
                // the caller's objects keep only the matching offers.
                couponItem.setOffers(offers);
                coupons.add(couponItem);
            }
        }

        return coupons;
    }

    private static ArrayList<CouponItem> sortList(ArrayList<CouponItem> coupons, SortType sortType) {
        // A null sort type falls back to distance ordering.
        final SortType effectiveType = sortType == null ? SortType.DISTANCE : sortType;
        Collections.sort(coupons, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((CouponItem) o1, (CouponItem) o2);
            }

            public int compareItems(CouponItem item1, CouponItem item2) {
                return compareCoupons(effectiveType, item1.getValue(), item2.getValue());
            }
        });
        return coupons;
    }

    private static boolean matchesFilter(Filter filter, OfferModel offerModel) {
        // A null filter accepts every offer.
        if (filter==null) return true;

        FilterType filterType = filter.getFilterType();
        String redemptionUrl = offerModel.getRedemptionURL();
        boolean returnVal = true;
        switch(filterType){
            case WEB_OFFERS:
                // Web offers need a non-empty URL that has neither "/store/" nor the filter
                // domain. Abenity offers below need both. A URL with "/store/" but not the domain
                // matches neither case.
                returnVal = !TextUtils.isEmpty(redemptionUrl) && !redemptionUrl.contains("/store/") && !redemptionUrl.contains(filter.getDomain());
                break;
            case ABENITY_OFFERS:
                returnVal = !TextUtils.isEmpty(redemptionUrl) && redemptionUrl.contains("/store/") && redemptionUrl.contains(filter.getDomain());
                break;
            case MOBILE_OFFER:
                returnVal = offerModel.isExclusive();
                break;
            case DEALS_OFFER:
                returnVal = offerModel.isActive();
                break;
            case PARENT_CATEGORY:
                // A value of -1 means no location has been matched yet. findMatchingLocation runs
                // at most when that is still the case, and its result on the model is reused by
                // later calls.
                if(offerModel.getMatchedLocationId() == -1L)
                {
                    offerModel.findMatchingLocation();
                }
                returnVal = offerModel.getMatchedLocationId() == filter.getCategoryId();
                break;
            case CHILD_CATEGORY:
                // A child category compares the offer's own location id, with no lazy lookup.
                returnVal = offerModel.getLocationId() == filter.getCategoryId();
                break;
            default:
                returnVal = true;
        }
        return returnVal;
    }

    private static int compareCoupons(SortType sortType, CouponModel coupon1, CouponModel coupon2) {
        int res;
        switch (sortType) {
            case ALPHABETICALLY:
                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                res = coupon1.getVendorModel().getName().compareTo(coupon2.getVendorModel().getName());
                break;
            case NEW_DATE:
                // uses the first offer of each coupon for comparison
                OfferModel offer1 = coupon1.getOfferModelList().get(0);
                OfferModel offer2 = coupon2.getOfferModelList().get(0);
                // The arguments are reversed, so the coupon with the later end date comes first.
                res = offer2.getEndDate().compareTo(offer1.getEndDate());
                break;
            case DISTANCE:
            default:
                Float distance1 = coupon1.getDistance();
                // An unset distance becomes Float.MAX_VALUE and sorts last. For example, the
                // distances 0, 2.5 and null order as 2.5 first, then the two unset ones tied.
                distance1 = isUnset(distance1) ? Float.MAX_VALUE : distance1;
                Float distance2 = coupon2.getDistance();
                distance2 = isUnset(distance2) ? Float.MAX_VALUE : distance2;
                res = Float.compare(distance1, distance2);
                if (res  == 0) {
                    // For equal distances, a lower count comes first.
                    res = coupon1.getCount() - coupon2.getCount();
                }
                break;
        }
        return res;
    }

    private static boolean isUnset(Float distance) {
        // A distance of exactly zero is treated the same as a missing one.
        return distance == null || distance.floatValue() == 0;
    }

}
