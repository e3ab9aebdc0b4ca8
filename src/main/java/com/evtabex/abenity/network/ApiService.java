package com.evtabex.abenity.network;

import com.google.gson.JsonObject;
import com.evtabex.abenity.models.Code;
import com.evtabex.abenity.models.Coupon;
import com.evtabex.abenity.models.RedeemResult;
import com.evtabex.abenity.models.RegisterResult;
import com.evtabex.abenity.models.SupportResult;
import com.evtabex.abenity.models.Token;
import com.evtabex.abenity.models.UserLocation;
import com.evtabex.abenity.models.registration.RegistrationPageInfo;

/**
 * In every method, domain is the host placed into an https URL.
 */
@Deprecated
public interface ApiService {

    /**
     * Credentials set here are sent by every later call that attaches authorization, until
     * replaced.
     */
    void setBasicAuth(String username, String password);

    UserLocation getUserLocation(String domain);

    Code getCode(String domain, String providerId, String providerOfferId);

    /**
     * Offers near the given point; country may be empty.
     */
    Coupon[] getNearbyCoupons(String domain, double latitude, double longitude, String country);

    Token getToken(String domain);

    RegistrationPageInfo getRegistrationInfo(String domain);

    SupportResult submitSupport(String domain, String name,
                                String email, String message, String offerId);

    /**
     * Mobile Redemptions
     *
     * Sends a request for a redemption of the given offer.
     */
    RedeemResult redeemOffer(String domain, long providerId,
                             long providerOfferId, String body);

    /**
     * update the favorite offers for the current user
     */
    Void updateFavorite(String domain, String offerId, String status);

    /**
     * personInfo is posted as the JSON request body.
     */
    RegisterResult registerMember(String domain, JsonObject personInfo);
}
