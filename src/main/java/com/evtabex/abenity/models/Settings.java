/*
 * Holds a program's settings as read from JSON by Settings$$JsonObjectMapper, which writes the
 * protected fields directly because the class offers only getters. String, Boolean, list and
 * UILogo fields stay null when their key is missing, while the two longs and the two primitive
 * booleans fall back to 0 and false. Callers read values through the getters, which return the
 * stored values as they are, with no defaults applied.
 */
package com.evtabex.abenity.models;

import java.util.List;

/**
 * Program settings model.
 */
public class Settings {

    /**
     * Read with getValueAsLong from client_id, so absent or unconvertible input leaves 0.
     */
    protected long clientId;

    protected String clientName;

    protected String status;

    protected String vanityUrl;

    protected String loginUrl;

    protected String lifehasperks;

    protected String theme;

    protected String programDomain;

    protected String programTitle;

    protected String programTagLine;

    protected String programType;

    protected String programAudience;

    protected String usersTitle;

    protected String memberIdPrefix;

    protected String memberIdTable;

    protected String registrationMethod;

    protected String registrationCode;

    /**
     * Flags are boxed, so null here means no value was stored, which is distinct from false.
     */
    protected Boolean limitedTimeMembership;

    protected Boolean passwordProtected;

    protected Boolean membershipCards;

    protected Boolean wellnessProgram;

    protected Boolean cashbackProgram;

    protected Boolean conciergeProgram;

    protected Boolean showAds;

    protected Boolean showPerkalert;

    protected Boolean showDeals;

    protected Boolean showFacebook;

    protected Boolean showLinkedin;

    protected Boolean showTwitter;

    protected Boolean showHolidays;

    protected Boolean showMovies;

    protected Boolean showAgent;

    protected Boolean showAnalytics;

    protected Boolean showIphoneApp;

    protected Boolean showTuesdayFeature;

    protected Boolean showPurchasingPower;

    protected String securityLevel;

    protected String emailDomainWhitelist;

    protected String educationalEmailSeries;

    protected String webinarEmailSeries;

    protected String exclusivesEmailSeries;

    protected String spotlightEmailSeries;

    protected Boolean vacationsProgram;

    protected Boolean giveawaysProgram;

    /**
     * Primitive, unlike the other flags: it reads false when unset and can never be null.
     */
    protected boolean requireAcceptTerms;

    protected String passwordLifetime;

    protected String appTitle;

    protected String appIcon;

    /**
     * Also primitive, and its getter uses the is prefix rather than get.
     */
    protected boolean showPharmacyCard;

    /**
     * Filled from the JSON key provider_id despite the field's spelling.
     */
    protected long providedId;

    /**
     * Filled from the ui_json key through UiLogoConverter.
     */
    protected UILogo uiLogo;

    /**
     * Parsed from password_validation by StringArrayConverter, and null when that key is absent.
     */
    protected List<String> passwordValidation;

    /**
     * The mapper's parse creates each instance through this no-argument constructor before
     * assigning fields.
     */
    public Settings() {

    }

    public List<String> getPasswordValidation() {
        // Returns the stored list itself, so a caller that changes it changes this Settings as
        // well.
        return passwordValidation;
    }

    public long getClientId() {
        return clientId;
    }

    public long getProvidedId() {
        return providedId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getStatus() {
        return status;
    }

    public String getVanityUrl() {
        return vanityUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getTheme() {
        return theme;
    }

    public String getProgramDomain() {
        return programDomain;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getProgramTagLine() {
        return programTagLine;
    }

    public String getProgramType() {
        return programType;
    }

    public String getProgramAudience() {
        return programAudience;
    }

    public String getUsersTitle() {
        return usersTitle;
    }

    public String getMemberIdPrefix() {
        return memberIdPrefix;
    }

    public String getMemberIdTable() {
        return memberIdTable;
    }

    public String getRegistrationMethod() {
        return registrationMethod;
    }

    public String getRegistrationCode() {
        return registrationCode;
    }

    public Boolean getLimitedTimeMembership() {
        return limitedTimeMembership;
    }

    public Boolean getMembershipCards() {
        return membershipCards;
    }

    public Boolean getPasswordProtected() {
        return passwordProtected;
    }

    public Boolean getWellnessProgram() {
        return wellnessProgram;
    }

    public Boolean getConciergeProgram() {
        return conciergeProgram;
    }

    public Boolean getCashbackProgram() {
        return cashbackProgram;
    }

    public Boolean getShowAds() {
        return showAds;
    }

    public Boolean getShowPerkalert() {
        return showPerkalert;
    }

    public Boolean getShowTuesdayFeature() {
        return showTuesdayFeature;
    }

    public Boolean getShowPurchasingPower() {
        return showPurchasingPower;
    }

    public Boolean getShowFacebook() {
        return showFacebook;
    }

    public Boolean getShowLinkedin() {
        return showLinkedin;
    }

    public Boolean getShowTwitter() {
        return showTwitter;
    }

    public Boolean getShowDeals() {
        return showDeals;
    }

    public Boolean getShowAgent() {
        return showAgent;
    }

    public Boolean getShowAnalytics() {
        return showAnalytics;
    }

    public Boolean getShowIphoneApp() {
        return showIphoneApp;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public String getEmailDomainWhitelist() {
        return emailDomainWhitelist;
    }

    public String getEducationalEmailSeries() {
        return educationalEmailSeries;
    }

    public String getWebinarEmailSeries() {
        return webinarEmailSeries;
    }

    public String getExclusivesEmailSeries() {
        return exclusivesEmailSeries;
    }

    public String getSpotlightEmailSeries() {
        return spotlightEmailSeries;
    }

    public String getLifehasperks() {
        return lifehasperks;
    }

    /**
     * Never null, unlike the Boolean getters around it.
     */
    public boolean getRequireAcceptTerms() {
        return requireAcceptTerms;
    }

    public String getPasswordLifetime() {
        return passwordLifetime;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public UILogo getUiLogo() {
        return uiLogo;
    }

    public Boolean getShowMovies() {
        return showMovies;
    }

    public Boolean getVacationsProgram() {
        return vacationsProgram;
    }

    public Boolean getGiveawaysProgram() {
        return giveawaysProgram;
    }

    public Boolean getShowHolidays() {
        return showHolidays;
    }

    /**
     * Named with is rather than get; the mapper calls this name when writing show_pharmacy_card.
     */
    public boolean isShowPharmacyCard() {
        return showPharmacyCard;
    }
}
