package com.evtabex.abenity.network;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evtabex.abenity.models.Code;
import com.evtabex.abenity.models.Coupon;
import com.evtabex.abenity.models.RedeemResult;
import com.evtabex.abenity.models.RegisterResult;
import com.evtabex.abenity.models.SupportResult;
import com.evtabex.abenity.models.Token;
import com.evtabex.abenity.models.UserLocation;
import com.evtabex.abenity.models.registration.RegistrationPageInfo;
import com.evtabex.abenity.network.converters.ResponseMessageConverter;
import com.evtabex.abenity.network.handlers.ErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Deprecated
public final class ApiServiceImpl implements ApiService {
    /**
     * Null until setBasicAuth runs; each request reads whatever was set last.
     */
    private HttpAuthentication authentication;
    private RestTemplate restTemplate = new RestTemplate();

    private String basePath = "";

    public ApiServiceImpl(Context context) {
        // The default converters are replaced. Order matters: RestTemplate uses the first
        // converter that accepts a body or response type, so FormHttpMessageConverter is tried
        // before ResponseMessageConverter and Gson.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ResponseMessageConverter());
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh list is set so the logging interceptor can be added to it.
        restTemplate.setInterceptors(new ArrayList<>());
        restTemplate.getInterceptors().add(new LoggingInterceptor());
        restTemplate.setRequestFactory(new HttpRequestFactory());
        restTemplate.setErrorHandler(new ErrorHandler());
    }

    @Override
    public void setBasicAuth(String username, String password) {
        this.authentication = new HttpBasicAuthentication(username, password);
    }

    @Override
    public UserLocation getUserLocation(String domain) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAuthorization(authentication);
        // The entity carries only headers; the GET sends no body.
        HttpEntity<?> entity = new HttpEntity<Object>(headers);

        // URL template variables
        Map<String, String> urlVariables = new HashMap<>();
        urlVariables.put("domain", domain);

        // Make the HTTP GET request, marshaling the response to a UserLocation
        return restTemplate.exchange("https://{domain}/discounts/api/v2/user/location.json", HttpMethod.GET, entity, UserLocation.class, urlVariables).getBody();
    }

    @Override
    public Code getCode(String domain, String providerId, String providerOfferId) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAuthorization(authentication);
        HttpEntity<?> entity = new HttpEntity<Object>(headers);

        // URL template variables
        Map<String, String> urlVariables = new HashMap<>();
        // With providerId "12" and providerOfferId "34" the path becomes
        // /offer/12:34/get-code.json; RestTemplate encodes each value when it expands the
        // template.
        urlVariables.put("providerId", providerId);
        urlVariables.put("domain", domain);
        urlVariables.put("providerOfferId", providerOfferId);

        // Make the HTTP GET request, marshaling the response to a Code
        return restTemplate.exchange("https://{domain}/discounts/api/v7/offer/{providerId}:{providerOfferId}/get-code.json", HttpMethod.GET, entity, Code.class, urlVariables).getBody();
    }

    @Override
    public Coupon[] getNearbyCoupons(String domain, double latitude, double longitude, String country) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAuthorization(authentication);
        HttpEntity<?> entity = new HttpEntity<Object>(headers);

        // URL template variables; a null country expands to an empty value
        Map<String, Object> urlVariables = new HashMap<>();
        urlVariables.put("domain", domain);
        urlVariables.put("latitude", latitude);
        urlVariables.put("longitude", longitude);
        urlVariables.put("country", country);

        // Make the HTTP GET request, marshaling the JSON array to Coupons
        return restTemplate.exchange("https://{domain}/discounts/api/v2/offers/nearby.json?latitude={latitude}&longitude={longitude}&country={country}", HttpMethod.GET, entity, Coupon[].class, urlVariables).getBody();
    }

    @Override
    public Token getToken(String domain) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAuthorization(authentication);
        HttpEntity<?> entity = new HttpEntity<Object>(headers);

        // URL template variables
        Map<String, String> urlVariables = new HashMap<>();
        urlVariables.put("domain", domain);

        // Make the HTTP GET request, marshaling the response to a Token
        return restTemplate.exchange("https://{domain}/discounts/api/v2/user/token.json?destination=web", HttpMethod.GET, entity, Token.class, urlVariables).getBody();
    }

    @Override
    public RegistrationPageInfo getRegistrationInfo(String domain) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAuthorization(authentication);
        HttpEntity<?> entity = new HttpEntity<Object>(headers);

        // URL template variables
        Map<String, String> urlVariables = new HashMap<>();
        urlVariables.put("domain", domain);

        // Make the HTTP GET request, marshaling the response to a RegistrationPageInfo
        return restTemplate.exchange("https://{domain}/perks/api/v7/settings/registration.json", HttpMethod.GET, entity, RegistrationPageInfo.class, urlVariables).getBody();
    }

    @Override
    public SupportResult submitSupport(String domain, String name, String email, String message, String offerId) {

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("name", name);
        map.add("message", message);
        map.add("email", email);
        map.add("offer_id", offerId);

        // Empty headers, so this POST goes out without the Authorization header;
        // LinkedMultiValueMap keeps the fields in the order added.
        HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<>(map, new HttpHeaders());

        // URL template variables
        Map<String, String> urlVariables = new HashMap<>();
        urlVariables.put("domain", domain);

        // Make the HTTP POST request, marshaling the response to a SupportResult
        return restTemplate.exchange("https://{domain}/discounts/api/v2/support/contact.json", HttpMethod.POST, entity, SupportResult.class, urlVariables).getBody();
    }

    /**
     * Mobile Redemptions
     *
     * Sends a request for a redemption of the given offer.
     */
    @Override
    public RedeemResult redeemOffer(String domain, long providerId, long providerOfferId, String body) {
        // body is the raw request body.
        HttpHeaders headers = new HttpHeaders();
        headers.setAuthorization(authentication);

        // Put the body and headers in an HttpEntity object to use for the request
        HttpEntity<String> requestEntity = new HttpEntity<String>(body, headers);

        // URL template variables
        Map<String, Object> urlVariables = new HashMap<>();
        urlVariables.put("domain", domain);
        // Object values let the long ids expand directly: provider_id 5 and provider_offer_id 9
        // give /offer/5:9/redemption/mobile.json.
        urlVariables.put("provider_offer_id", providerOfferId);
        urlVariables.put("provider_id", providerId);

        // Make the HTTP POST request, marshaling the response from JSON to a RedeemResult
        return restTemplate.exchange("https://{domain}/discounts/api/v2/offer/{provider_id}:{provider_offer_id}/redemption/mobile.json", HttpMethod.POST, requestEntity, RedeemResult.class, urlVariables).getBody();
    }

    @Override
    public RegisterResult registerMember(String domain, JsonObject personInfo) {

        HttpHeaders headers = new HttpHeaders();
        headers.setAuthorization(authentication);

        // Put the person info and headers in an HttpEntity object to use for the request
        HttpEntity<JsonObject> requestEntity = new HttpEntity<>(personInfo, headers);

        // URL template variables
        Map<String, String> urlVariables = new HashMap<>();
        // Unlike the other endpoints, this path has no .json suffix.
        urlVariables.put("domain", domain);

        // Make the HTTP POST request, marshaling the response from JSON to a RegisterResult
        return restTemplate.exchange("https://{domain}/perks/api/v7/member/register", HttpMethod.POST, requestEntity, RegisterResult.class, urlVariables).getBody();
    }

    @Override
    public Void updateFavorite(String domain, String offerId, String status) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAuthorization(authentication);

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("offer_id", offerId);
        map.add("status", status);

        // Unlike submitSupport, this form body carries the Authorization header.
        HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<>(map, headers);

        // URL template variables
        Map<String, String> urlVariables = new HashMap<>();
        // A Void response type leaves the body null, so on success this returns null.
        urlVariables.put("domain", domain);

        // Make the HTTP PUT request
        return restTemplate.exchange("https://{domain}/discounts/api/v2/user/favorites.json", HttpMethod.PUT, entity, Void.class, urlVariables).getBody();
    }
}
