/*
 * Turns app-level calls into requests on an ApiService and reports each outcome through an
 * ApiCallback. Every public fetch method wraps its ApiService call in a RequestCallback and passes
 * it to executeRequest. executeRequest runs it, sorts the outcome into success or error, and calls
 * onStart, then onSuccess or onError, then onFinish. The session token set by setSession supplies
 * the domain for most requests, and both setSession and fetchRegistrationInfo change the
 * basic-auth credentials held by the shared api object. BackgroundNetworkManager overrides
 * executeRequest and the notify methods to move that work onto other threads.
 */
package com.evtabex.abenity.network;

import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.gson.JsonObject;
import com.evtabex.abenity.domain.model.auth.AuthToken;
import com.evtabex.abenity.models.AdditionalOfferLocation;
import com.evtabex.abenity.models.Code;
import com.evtabex.abenity.models.Coupon;
import com.evtabex.abenity.models.RedeemResult;
import com.evtabex.abenity.models.RegisterResult;
import com.evtabex.abenity.models.SourceType;
import com.evtabex.abenity.models.SupportResult;
import com.evtabex.abenity.models.Token;
import com.evtabex.abenity.models.UserLocation;
import com.evtabex.abenity.models.registration.RegistrationPageInfo;
import com.evtabex.abenity.network.adapters.AdditionalOfferLocationAdapter;
import com.evtabex.abenity.network.callbacks.ApiCallback;
import com.evtabex.abenity.network.callbacks.RequestCallback;
import com.evtabex.abenity.network.handlers.ApiErrorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.springframework.web.client.ResourceAccessException;

/**
 * Handles all interactions with the API server
 */

@Deprecated
public class NetworkManager {

    /**
     * Session token; null until setSession gets a non-null value, and then the source of the
     * request domain.
     */
    protected AuthToken token;

    /**
     * Must be assigned before any request runs; BackgroundNetworkManager sets it in its
     * initialize.
     */
    protected ApiService api;

    public String getDomain() {
        return token != null ? token.getDomain() : null;
    }

    /**
     * Registers the adapter through LoganSquare's static registry, so it applies wherever
     * AdditionalOfferLocation is mapped.
     */
    protected void registerTypeConverters() {
        LoganSquare.registerTypeConverter(AdditionalOfferLocation.class, new AdditionalOfferLocationAdapter());
    }


    public void fetchCoupons(double latitude, double longitude, String country, final ApiCallback<ArrayList<Coupon>> callback) {
        // The offers near the point come back as a list.
        executeRequest(() -> {
            Coupon[] coupons = api.getNearbyCoupons(token.getDomain(), latitude, longitude, country);
            // A null array stays null, and executeRequest reports that as an error because nulls
            // are not allowed here. Otherwise the array is copied into a resizable list.
            return coupons != null ? new ArrayList<>(Arrays.asList(coupons)) : null;
        }, callback);
    }

    public void fetchUserLocation(ApiCallback<UserLocation> callback) {
        executeRequest(new RequestCallback() {

            @Override
            public Object createNetworkRequest() throws ResourceAccessException {
                return request();
            }

            public UserLocation request() throws ResourceAccessException {
                 // Needs a session token; without one, the NullPointerException is caught in
                 // executeRequest and reported through onError.
                 return api.getUserLocation(token.getDomain());
            }
        }, callback);
    }

    private Code getCode(String providerId,String providerOfferId) throws ResourceAccessException{
        return api.getCode(token.getDomain(), providerId, providerOfferId);
    }

    public void fetchCode(String providerId,String providerOfferId, ApiCallback<Code> callback) {
        executeRequest(() -> getCode(providerId, providerOfferId), callback);
    }

    public void fetchToken(ApiCallback<Token> callback) {
        executeRequest(new RequestCallback() {

            @Override
            public Object createNetworkRequest() throws ResourceAccessException {
                return request();
            }

            public Token request() {
                return api.getToken(token.getDomain());
            }
        }, callback);
    }

    public void submitSupport(final String name, final String email, final String message, final String offerId, final ApiCallback<SupportResult> callback) {
        executeRequest(new RequestCallback() {

            @Override
            public Object createNetworkRequest() throws ResourceAccessException {
                return request();
            }

            public SupportResult request() throws ResourceAccessException {
                return api.submitSupport(getDomain(), name, email, message, offerId);
            }
        }, callback);
    }

    public void redeemOffer(final long providerId, final long providerOfferId, final String body, final ApiCallback<RedeemResult> callback) {
        executeRequest(new RequestCallback() {

            @Override
            public Object createNetworkRequest() throws ResourceAccessException {
                return request();
            }

            public RedeemResult request() throws ResourceAccessException {
                return api.redeemOffer(getDomain(), providerId, providerOfferId, body);
            }
        }, callback);
    }

    public void registerMember(final String domain, final Map<String, String> fields, final ApiCallback<RegisterResult> callback) {
        // allowNullResult is true, so an answer with no body reaches onSuccess(null); a failure
        // still reaches onError.
        executeRequest(new RequestCallback() {

            @Override
            public Object createNetworkRequest() throws ResourceAccessException {
                return request();
            }

            public RegisterResult request() throws ResourceAccessException {
                JsonObject personInfo = new JsonObject();
                try {
                    for (String key : fields.keySet()) {
                        String value = fields.get(key);

                        // This key is renamed to terms and is true only for "1"; any other value,
                        // such as "0" or "yes", gives false.
                        if (key.equals("terms-conditions")) {
                            personInfo.addProperty("terms", value.equals("1"));
                        } else {
                            // "0" and "1" are sent as booleans
                            if (value.equals("0") || value.equals("1")) {
                                personInfo.addProperty(key, value.equals("1"));
                            } else {
                                personInfo.addProperty(key, value);
                            }
                        }
                    }
                } catch (Exception ex){
                    Log.e(NetworkManager.class.getSimpleName(), ex.getMessage(), ex);
                }

                // The domain comes from the caller, not the session, so no session token is
                // needed.
                return api.registerMember(domain, personInfo);
            }
        }, callback, true);
    }

    /**
     * No callback is passed, so executeRequest reports nothing; true is sent as status "1" and
     * false as "0".
     */
    public void updateFavorite(final long offerId, final boolean favorite) {
        executeRequest(new RequestCallback() {

            @Override
            public Object createNetworkRequest() throws ResourceAccessException {
                return request();
            }

            public Void request() {
                return api.updateFavorite(token.getDomain(), String.valueOf(offerId), String.valueOf(favorite ? 1 : 0));
            }
        }, null);
    }

    /**
     * Sets the session-wide state based on the provided authentication tokens
     */
    public void setSession(AuthToken token) {
        // Only whether a token is present is logged, never its value.
        Log.d("", "TOKEN - " + (token != null ? "set" : "null"));
        this.token = token;

        if (token == null) {
            // reset API to be anonymous
            api.setBasicAuth("YOUR_API_USERNAME", "YOUR_API_PASSWORD");
        } else {
            // The token becomes the basic-auth user name, and the source type's text becomes the
            // password.
            api.setBasicAuth(token.getToken(), SourceType.PERKS_ANDROID_APP.toString());
        }
    }

    /**
     * for client registration
     */
    public void fetchRegistrationInfo(final String domain, final ApiCallback<RegistrationPageInfo> callback) {
        executeRequest(new RequestCallback() {

            @Override
            public Object createNetworkRequest() throws ResourceAccessException {
                return request();
            }

            public RegistrationPageInfo request() throws ResourceAccessException {
                // These credentials stay on the shared api object, so later requests use them
                // until setSession runs again.
                api.setBasicAuth("YOUR_API_USERNAME", "YOUR_API_PASSWORD");
                return api.getRegistrationInfo(domain);
            }
        }, callback);
    }

    protected <T> void executeRequest(RequestCallback<T> requestCallback, ApiCallback<T> callback) {
        // Called virtually, so a subclass override of the three-argument form also handles these
        // requests.
        executeRequest(requestCallback, callback, false);
    }

    protected <T> void executeRequest(RequestCallback<T> requestCallback, ApiCallback<T> callback, boolean allowNullResult) {
        boolean errorDelivered = false;
        Exception failure = null;
        notifyStarted(callback);

        // A null request callback throws to the caller instead of reaching onError.
        if (requestCallback == null) {
            throw new IllegalArgumentException("Must pass valid request request");
        }

        T result = null;
        try {
            Object out = requestCallback.createNetworkRequest();
            if (out != null) {
                result = (T) out;
            }
        } catch (ResourceAccessException ex) {
            Log.e(NetworkManager.class.getSimpleName(), "performBackgroundNetworkCall: ", ex);
            Throwable cause = ex.getCause();
            // When the cause is an ApiErrorException, it goes to onError as is, and errorDelivered
            // stops a second, generic error below.
            if (callback != null && cause instanceof ApiErrorException) {
                notifyError(callback, (ApiErrorException) cause);
                errorDelivered = true;
            }
            failure = ex;
            result = null;
        } catch (Exception e) {
            Log.e(NetworkManager.class.getSimpleName(), "performBackgroundNetworkCall: ", e);
            failure = e;
            result = null;
        }


        if (callback != null) {
            if (!errorDelivered) {
                // A failure, or a null result when nulls are not allowed, gives onError with a new
                // ApiErrorException whose cause is the failure, if there was one. A null result
                // with allowNullResult true, or any non-null result, gives onSuccess.
                if (result == null && (failure != null || !allowNullResult)) {
                    ApiErrorException error = new ApiErrorException(null);
                    if (failure != null) {
                        error.initCause(failure);
                    }

                    notifyError(callback, error);
                } else {
                    notifyResult(callback, result);
                }
            }

            // onFinish follows both success and error, but it is skipped along with the rest when
            // callback is null.
            notifyFinished(callback);
        }
    }

    /**
     * Unlike notifyStarted, these three do not check for null; executeRequest only calls them with
     * a callback.
     */
    protected <T> void notifyFinished(ApiCallback<T> callback) {
        callback.onFinish();
    }

    protected <T> void notifyError(ApiCallback<T> callback, ApiErrorException error) {
        callback.onError(error);
    }

    protected <T> void notifyResult(ApiCallback<T> callback, T data) {
        callback.onSuccess(data);
    }

    /**
     * Checks for null itself because executeRequest calls it before checking the callback.
     */
    protected <T> void notifyStarted(ApiCallback<T> callback) {
        if (callback != null) {
            callback.onStart();
        }
    }
}
