/*
 * Holds one offer as read from JSON by Offer$$JsonObjectMapper, which sets the protected fields
 * directly from the same package; other code reads them through getters. favoriteStatus is the
 * only field with a setter. parentCategoryId is not read from JSON; initParentId derives it from
 * categoryId and the program nodes in the application's local storage. Because it implements
 * Serializable, field values travel with a serialized Offer only if their own classes are
 * serializable.
 */
package com.evtabex.abenity.models;

import com.evtabex.abenity.TheApplication;
import com.evtabex.abenity.domain.model.program.ProgramNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Offer implements Serializable {
    protected long providerId;
    protected long vendorId;
    protected long valpakCouponId;
    protected String universal;
    protected String status;
    /**
     * The Boolean wrapper fields (deal, printableCoupon, mobileCoupon) stay null when the key is
     * absent, unlike the primitive numbers, which default to 0; callers that unbox their getters
     * must handle null.
     */
    protected Boolean deal;
    protected String displayRange;
    protected String region;

    /**
     * categoryId is 0 when missing or null in the JSON, and initParentId compares child ids
     * against this value.
     */
    protected long categoryId;
    protected Date startDate;
    protected int moreLocations;
    protected int totalLocations;
    protected ArrayList<OfferLocation> locations;

    protected String promoURL;
    /**
     * tags is null when the key is absent or not an object, and it may hold entries whose value is
     * null.
     */
    protected Map<String, String> tags;

    protected long providerOfferId;
    protected String redemptionLimit;
    protected String offerAltVendor;
    protected Boolean printableCoupon;

    protected String disclaimer;
    protected String redemptionURL;
    protected String rebateURL;
    protected Date lastModified;

    protected Date date;

    protected String cardPresentation;
    protected String phoneInstruction;
    protected String phoneNumber;
    protected String storeInstruction;
    protected Date expDate;

    protected ArrayList<Object> rating;

    protected ArrayList<Object> clients;
    protected String couponCode;
    protected String couponCodeLabel;
    /**
     * favoriteStatus is primitive and false by default; parse sets it through setFavoriteStatus,
     * and other code can change it the same way.
     */
    protected boolean favoriteStatus;

    protected ArrayList<Object> holidays;
    protected String offerTitle;
    protected String description;
    protected Boolean mobileCoupon;
    protected ArrayList<Object> giftIdeas;
    protected ArrayList<Object> storeItems;

    /**
     * parentCategoryId is -1 after initParentId finds no match, and 0 if initParentId has never
     * run on this instance.
     */
    protected long parentCategoryId;

    protected ArrayList<Redemption> redemptions;
    protected long offerId;

    public long getOfferId() {
        return offerId;
    }

    public long getProviderOfferId() {
        return providerOfferId;
    }

    public long getProviderId() {
        return providerId;
    }

    public long getVendorId() {
        return vendorId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public long getValpakCouponId() {
        return valpakCouponId;
    }

    public String getUniversal() {
        return universal;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getDeal() {
        return deal;
    }

    public String getDisplayRange() {
        return displayRange;
    }

    public String getRegion() {
        return region;
    }

    public Date getDate() {
        return date;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getExpDate() {
        return expDate;
    }

    public String getOfferAltVendor() {
        return offerAltVendor;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getRedemptionLimit() {
        return redemptionLimit;
    }

    public String getRedemptionURL() {
        return redemptionURL;
    }

    public String getRebateURL() {
        return rebateURL;
    }

    public String getPromoURL() {
        return promoURL;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponCodeLabel() {
        return couponCodeLabel;
    }

    public Boolean getPrintableCoupon() {
        return printableCoupon;
    }

    public Boolean getMobileCoupon() {
        return mobileCoupon;
    }

    public String getCardPresentation() {
        return cardPresentation;
    }

    public String getPhoneInstruction() {
        return phoneInstruction;
    }

    public String getStoreInstruction() {
        return storeInstruction;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public ArrayList<Object> getClients() {
        return clients;
    }

    public ArrayList<Object> getGiftIdeas() {
        return giftIdeas;
    }

    public ArrayList<Object> getHolidays() {
        return holidays;
    }

    public ArrayList<OfferLocation> getLocations() {
        return locations;
    }

    public ArrayList<Object> getRating() {
        return rating;
    }

    public ArrayList<Object> getStoreItems() {
        return storeItems;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public int getTotalLocations() {
        return totalLocations;
    }

    public int getMoreLocations() {
        return moreLocations;
    }

    public boolean isFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(boolean favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public ArrayList<Redemption> getRedemptions() {
        return redemptions;
    }

    public long getParentCategoryId() {
        return parentCategoryId;
    }

    // Looks up the parent of this offer's category among the children of the known nodes; -1 if not found.
    public void initParentId () {
        // TheApplication.appContext must already be set. The result reflects the storage contents
        // at the time of the call; later changes to storage are seen only if this method runs
        // again.
        List<ProgramNode> programs = TheApplication.appContext.getLocalStorage().getItems();
        long parent = -1;
        if(programs != null) {
            for (ProgramNode program : programs) {
                // Nodes with no children are skipped. Only direct children are compared, never the
                // top-level nodes themselves. For example, with categoryId 42 and a node whose
                // children are ids 10 and 42, where 42 has parentId 7, the result is 7.
                if (program.getChildren() == null) {
                    continue;
                } else {
                    // The break leaves only this inner loop, at the first matching child.
                    for(ProgramNode child:program.getChildren())
                        if (categoryId == child.getId()) {
                            parent = child.getParentId();
                            break;
                        }
                }
                // The outer loop stops once a parent is found, so the first match in storage order
                // wins. A match whose parentId is itself -1 does not stop the search.
                if(parent != -1)
                    break;
            }
        }
        // The field is assigned on every call, so a later call replaces the earlier result, with
        // -1 when nothing matches.
        parentCategoryId = parent;
    }
}
