/*
 * Declares the app's discounts API as a Retrofit interface: each suspend function is one HTTP
 * call, and its return type is parsed from the response body by the converter factory that
 * RetrofitProvider installs. Most URLs are absolute and contain a {domain} placeholder, which
 * Retrofit fills from the domain parameter so one interface serves every tenant host; a few calls
 * go to a single fixed host instead. Form-encoded POST and PUT calls send their arguments as
 * @Field entries, and Retrofit leaves out any @Field or @Query whose value is null, so optional
 * registration fields and a null nearby country are simply not sent. Calls declared to return Unit
 * discard the response body, and a failing status reaches the caller as the exception thrown by
 * the ErrorHandler interceptor. Some calls carry the @RequiresAuth marker and getSettings and
 * getSettingsSummary differ only in that marker.
 */
package com.evtabex.abenity.data.network.api

import com.evtabex.abenity.data.entity.network.advertisment.AdvertisementResponse
import com.evtabex.abenity.data.entity.network.auth.GetLinkResponse
import com.evtabex.abenity.data.entity.network.auth.PasswordlessToken
import com.evtabex.abenity.data.entity.network.auth.RegisterResultResponse
import com.evtabex.abenity.data.entity.network.auth.RegistrationResponse
import com.evtabex.abenity.data.entity.network.auth.RenewResponse
import com.evtabex.abenity.data.entity.network.auth.TokenResponse
import com.evtabex.abenity.data.entity.network.coupon.CouponResponse
import com.evtabex.abenity.data.entity.network.coupon.OfferLocationResponse
import com.evtabex.abenity.data.entity.network.coupon.PopularResponse
import com.evtabex.abenity.data.entity.network.settings.PermissionResponse
import com.evtabex.abenity.data.entity.network.settings.SettingsCategoryResponse
import com.evtabex.abenity.data.entity.network.settings.SettingsResponse
import com.evtabex.abenity.data.entity.network.user.MembershipCardInfoResponse
import com.evtabex.abenity.data.entity.network.user.UserLocationResponse
import com.evtabex.abenity.data.entity.network.user.UserResponse
import com.evtabex.abenity.data.network.auth.RequiresAuth

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin Retrofit interface for the discounts API.
 * Endpoints use absolute URLs; the tenant domain is passed as a path parameter.
 */
interface ApiService {
    
    // ===========================================
    // AUTHENTICATION & SETUP
    // ===========================================
    
    /**
     * Register a new member that can authenticate within the discount program.
     */
    @RequiresAuth
    @FormUrlEncoded
    @POST("https://{domain}/discounts/api/v2/user.json")
    suspend fun registerUser(
        @Path("domain") domain: String,
        @Field("email") email: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("confirm_password") confirmPassword: String?,
        @Field("firstname") firstname: String?,
        @Field("lastname") lastname: String?,
        @Field("postal_code") zipCode: String?,
        @Field("country") country: String?,
        @Field("member_number") memberNumber: String?,
        @Field("account_number") accountNumber: String?,
        @Field("registration_code") registrationCode: String?,
        @Field("custom_registration_code") customRegistrationCode: String?,
        @Field("address") address: String?,
        @Field("city") city: String?,
        @Field("state") state: String?,
        @Field("mobile_phone") mobilePhone: String?,
        @Field("mobile_carrier") mobileCarrier: String?,
        @Field("organizational_affiliation") organizationalAffiliation: String?,
        @Field("local_union_number") localUnionNumber: String?,
        @Field("employee_id") employeeId: String?,
        @Field("sms_terms") smsTerms: String?,
        @Field("team_name") teamName: String?,
        @Field("organization_name") organizationName: String?,
        @Field("user_relationship") userRelationship: String?,
        @Field("business_unit") businessUnit: String?,
        @Field("referral_source") referralSource: String?,
        @Field("spotlight") spotlight: String?,
        @Field("rscs_group") rscsGroup: String?
    ): RegisterResultResponse
    
    /**
     * Authenticate user with username and password.
     */
    @RequiresAuth
    @FormUrlEncoded
    @POST("https://api.discounts.example/discounts/api/v2/user/authenticate.json")
    suspend fun authenticateUser(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("source") source: String,
        @Field("source_id") sourceId: String?
    ): TokenResponse
    
    /**
     * Look up a registration code; the type defaults to "auto".
     */
    @RequiresAuth
    @GET("https://api.discounts.example/discounts/api/v2/search/registration-code.json")
    suspend fun sendRegistrationCode(
        @Query("code") code: String,
        @Query("type") type: String = "auto"
    ): RegistrationResponse
    
    // ===========================================
    // MEMBER & ACCOUNT MANAGEMENT
    // ===========================================
    
    /**
     * Retrieve user information.
     */
    @GET("https://{domain}/discounts/api/v2/user.json")
    suspend fun getUser(
        @Path("domain") domain: String
    ): UserResponse
    
    /**
     * Get terms and conditions.
     */
    @GET("https://{domain}/discounts/api/v2/user/terms.json")
    suspend fun getTerms(
        @Path("domain") domain: String
    ): Unit
    
    /**
     * Get user's permissions.
     */
    @GET("https://{domain}/discounts/api/v2/user/permissions.json")
    suspend fun getPermissions(
        @Path("domain") domain: String
    ): PermissionResponse
    
    /**
     * Renew membership.
     */
    @RequiresAuth
    @FormUrlEncoded
    @POST("https://{domain}/discounts/api/v2/user/renew.json")
    suspend fun renewMembership(
        @Path("domain") domain: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("member_id") memberId: String
    ): RenewResponse
    
    /**
     * Get user location.
     */
    @GET("https://{domain}/discounts/api/v2/user/location.json")
    suspend fun getUserLocation(
        @Path("domain") domain: String
    ): UserLocationResponse
    
    /**
     * Update user location.
     */
    @FormUrlEncoded
    @PUT("https://{domain}/discounts/api/v2/user/location.json")
    suspend fun updateUserLocation(
        @Path("domain") domain: String,
        @Field("latitude") lat: String,
        @Field("longitude") lng: String,
        @Field("country") country: String,
        @Field("range") range: String,
        @Field("default") isDefault: String
    ): Unit
    
    /**
     * Get membership card info.
     */
    @GET("https://{domain}/discounts/api/v2/user/membership-card.json")
    suspend fun getMembershipCard(
        @Path("domain") domain: String
    ): MembershipCardInfoResponse
    
    /**
     * Request account deletion.
     */
    @GET("https://{domain}/discounts/api/v7/member/request-deletion.json")
    suspend fun requestAccountDeletion(
        @Path("domain") domain: String
    ): Unit
    
    // ===========================================
    // SETTINGS & CONFIGURATION
    // ===========================================
    
    /**
     * Get settings.
     */
    @RequiresAuth
    @GET("https://{domain}/discounts/api/v2/settings.json")
    suspend fun getSettings(
        @Path("domain") domain: String
    ): SettingsResponse
    
    /**
     * Get settings (without the @RequiresAuth marker).
     */
    @GET("https://{domain}/discounts/api/v2/settings.json")
    suspend fun getSettingsSummary(
        @Path("domain") domain: String
    ): SettingsResponse
    
    /**
     * Get categories for filtering coupons.
     */
    @GET("https://{domain}/discounts/api/v2/categories.json")
    suspend fun getCategories(
        @Path("domain") domain: String
    ): List<SettingsCategoryResponse>
    
    /**
     * Get passwordless login token.
     */
    @GET("https://{domain}/login-without-password")
    suspend fun getPasswordlessToken(
        @Path("domain") domain: String,
        @Query("t") token: String,
        @Query("source") source: String,
        @Query("native_app") nativeApp: Boolean
    ): PasswordlessToken

    /**
     * Request a passwordless login link for the user
     */
    @FormUrlEncoded
    @POST("https://api.discounts.example/discounts/api/v7/login-without-password/request.json")
    suspend fun requestLoginLink(
            @Field("username") username: String
    ): GetLinkResponse
    // ===========================================
    // COUPONS & DISCOUNTS
    // ===========================================
    
    /**
     * Get new offers.
     */
    @GET("https://{domain}/discounts/api/v2/offers/new.json")
    suspend fun getNewOffers(
        @Path("domain") domain: String,
        @Query("limit") limit: Int
    ): List<CouponResponse>
    
    /**
     * Search coupons by category.
     */
    @GET("https://{domain}/discounts/api/v2/offers.json")
    suspend fun getOffersByCategory(
        @Path("domain") domain: String,
        @Query("category") category: String
    ): List<CouponResponse>
    
    /**
     * Search listings by query.
     */
    @GET("https://{domain}/discounts/api/v2.3/search/listings.json")
    suspend fun searchListings(
        @Path("domain") domain: String,
        @Query("q") query: String
    ): List<CouponResponse>
    
    /**
     * Get an offer by offer id.
     */
    @GET("https://{domain}/discounts/api/v2/offer/{offer}.json")
    suspend fun getOffer(
        @Path("domain") domain: String,
        @Path("offer") offerId: String
    ): CouponResponse
    
    /**
     * Get an offer by provider id and provider offer id.
     */
    @GET("https://{domain}/discounts/api/v2/offer/{provider_id}:{provider_offer_id}.json")
    suspend fun getProviderOffer(
        @Path("domain") domain:String,
        @Path("provider_id") providerId: Long,
        @Path("provider_offer_id") providerOfferId: Long
    ): CouponResponse

    /**
     * Get the nearest locations of an offer.
     */
    @GET("https://{domain}/discounts/api/v2/offer/{offerId}/nearest-location.json")
    suspend fun getOfferLocations(
        @Path("domain") domain:String,
        @Path("offerId") offerId: Long
    ): List<OfferLocationResponse>

    /**
     * Get coupons from vendor.
     */
    @GET("https://{domain}/discounts/api/v2/vendor/{vendor}.json")
    suspend fun getVendorOffers(
        @Path("domain") domain: String,
        @Path("vendor") vendorId: String
    ): List<CouponResponse>
    
    // ===========================================
    // FAVORITES, NEARBY & POPULAR
    // ===========================================
    
    /**
     * Get user's favorite discounts.
     */
    @GET("https://{domain}/discounts/api/v2/user/favorites.json")
    suspend fun getFavorites(
        @Path("domain") domain: String
    ): List<CouponResponse>
    
    /**
     * Get offers near the given coordinates.
     */
    @GET("https://{domain}/discounts/api/v2/offers/nearby.json")
    suspend fun getNearbyOffers(
        @Path("domain") domain: String,
        @Query("latitude") lat: Double,
        @Query("longitude") lng: Double,
        @Query("country") country: String?
    ): List<CouponResponse>
    
    /**
     * Get nearby offers without passing coordinates.
     */
    @GET("https://{domain}/discounts/api/v2/offers/nearby.json")
    suspend fun getNearbyCoupons(
        @Path("domain") domain: String
    ): List<CouponResponse>
    
    /**
     * Get list of the most popular coupons.
     */
    @GET("https://{domain}/discounts/api/v2/offers/popular.json")
    suspend fun getPopularOffers(
        @Path("domain") domain: String
    ): List<PopularResponse>

    // ===========================================
    // ADVERTISEMENTS
    // ===========================================
    
    /**
     * Retrieve list of advertisements.
     */
    @GET("https://{domain}/discounts/api/v2/advertisement.json")
    suspend fun getAdvertisements(
        @Path("domain") domain: String,
        @Query("zone") zone: Int,
        @Query("quantity") quantity: Int
    ): List<AdvertisementResponse>

    companion object
}
