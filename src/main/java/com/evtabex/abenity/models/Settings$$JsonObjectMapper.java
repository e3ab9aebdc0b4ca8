/*
 * Reads and writes Settings as JSON with the Jackson streaming API, following LoganSquare's
 * JsonMapper contract. parse checks that the input is an object, then walks its fields one at a
 * time and hands each value to parseField. parseField matches the snake_case key and stores the
 * converted value straight into the Settings field, dropping unknown keys. Booleans, the
 * password_validation list and the ui_json value go through three shared converter instances,
 * while strings and longs are read directly. serialize writes the same keys in the same
 * alphabetical order, omitting null strings but always writing both longs and passing every
 * converter-backed value to its converter.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.evtabex.abenity.network.convertors.CustomBooleanConverter;
import com.evtabex.abenity.network.convertors.serialised.StringArrayConverter;
import com.evtabex.abenity.network.convertors.serialised.UiLogoConverter;

import java.io.IOException;

/**
 * JSON object mapper for {@link Settings}.
 */
public final class Settings$$JsonObjectMapper extends JsonMapper<Settings> {

  /**
   * One static instance of each converter is reused by every parse and serialize call of this
   * mapper; this one carries the ui_json value into and out of the uiLogo field.
   */
  protected static final UiLogoConverter UI_LOGO_CONVERTER = new UiLogoConverter();

  protected static final CustomBooleanConverter CUSTOM_BOOLEAN_CONVERTER = new CustomBooleanConverter();
  protected static final StringArrayConverter STRING_ARRAY_CONVERTER = new StringArrayConverter();

  /**
   * Returns null rather than an empty Settings when the input is not a JSON object, so callers
   * must check the result before use.
   */
  @Override
  public Settings parse(JsonParser jsonParser) throws IOException {
    Settings instance = new Settings();
    // A parser that has not been advanced has no current token, and moving once puts it on the
    // opening brace of a fresh document.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // For an array, skipChildren jumps to its matching end so the stream stays usable after null
    // is returned; for a scalar it does nothing.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a field name: the name is read, the parser steps onto the value, and
    // parseField consumes it.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Discards the rest of any object or array value that parseField did not read, for example
      // an unknown key holding {"a":1}, so the next nextToken lands on the following field name.
      // If a converter already read through to the closing token, this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Matches the key with a chain of exact, case-sensitive comparisons and assigns the field
   * directly, which works because the Settings fields are protected and this class is in the same
   * package. A key matching no branch leaves the instance untouched.
   */
  @Override
  public void parseField(Settings instance, java.lang.String fieldName, JsonParser jsonParser) throws IOException {
    // getValueAsString(null) returns text for strings, numbers and booleans, and null for a JSON
    // null, an object or an array, so a string field can end up null even when its key is present.
    if ("app_icon".equals(fieldName)) {
      instance.appIcon = jsonParser.getValueAsString((String) null);
    } else if ("app_title".equals(fieldName)) {
      instance.appTitle = jsonParser.getValueAsString((String) null);
    } else if ("cashback_program".equals(fieldName)) {
      // Flags are not read as plain JSON booleans; each goes through the shared
      // CUSTOM_BOOLEAN_CONVERTER, so every flag below gets the same conversion.
      instance.cashbackProgram = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("client_id".equals(fieldName)) {
      // getValueAsLong turns numeric text such as "42" into 42 and gives 0 for values it cannot
      // convert, the same 0 a missing key leaves in the primitive field.
      instance.clientId = jsonParser.getValueAsLong();
    } else if ("client_name".equals(fieldName)) {
      instance.clientName = jsonParser.getValueAsString((String) null);
    } else if ("concierge_program".equals(fieldName)) {
      instance.conciergeProgram = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    }  else if ("educational_email_series".equals(fieldName)) {
      instance.educationalEmailSeries = jsonParser.getValueAsString((String) null);
    } else if ("email_domain_whitelist".equals(fieldName)) {
      instance.emailDomainWhitelist = jsonParser.getValueAsString((String) null);
    } else if ("exclusives_email_series".equals(fieldName)) {
      instance.exclusivesEmailSeries = jsonParser.getValueAsString((String) null);
    } else if ("giveaways_program".equals(fieldName)) {
      instance.giveawaysProgram = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("lifehasperks".equals(fieldName)) {
      instance.lifehasperks = jsonParser.getValueAsString((String) null);
    } else if ("limited_time_membership".equals(fieldName)) {
      instance.limitedTimeMembership = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("login_url".equals(fieldName)) {
      instance.loginUrl = jsonParser.getValueAsString((String) null);
    } else if ("member_id_prefix".equals(fieldName)) {
      instance.memberIdPrefix = jsonParser.getValueAsString((String) null);
    } else if ("member_id_table".equals(fieldName)) {
      instance.memberIdTable = jsonParser.getValueAsString((String) null);
    } else if ("membership_cards".equals(fieldName)) {
      instance.membershipCards = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("password_lifetime".equals(fieldName)) {
      instance.passwordLifetime = jsonParser.getValueAsString((String) null);
    } else if ("password_protected".equals(fieldName)) {
      instance.passwordProtected = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("password_validation".equals(fieldName)) {
      // The only list-valued key; the string-array converter builds the List<String> stored here.
      instance.passwordValidation = STRING_ARRAY_CONVERTER.parse(jsonParser);
    } else if ("program_audience".equals(fieldName)) {
      instance.programAudience = jsonParser.getValueAsString((String) null);
    } else if ("program_domain".equals(fieldName)) {
      instance.programDomain = jsonParser.getValueAsString((String) null);
    } else if ("program_tagline".equals(fieldName)) {
      instance.programTagLine = jsonParser.getValueAsString((String) null);
    } else if ("program_title".equals(fieldName)) {
      instance.programTitle = jsonParser.getValueAsString((String) null);
    } else if ("program_type".equals(fieldName)) {
      instance.programType = jsonParser.getValueAsString((String) null);
    } else if ("provider_id".equals(fieldName)) {
      // The JSON key is provider_id but the field it fills is providedId; serialize maps it back
      // the same way.
      instance.providedId = jsonParser.getValueAsLong();
    } else if ("registration_code".equals(fieldName)) {
      instance.registrationCode = jsonParser.getValueAsString((String) null);
    } else if ("registration_method".equals(fieldName)) {
      instance.registrationMethod = jsonParser.getValueAsString((String) null);
    } else if ("require_accept_terms".equals(fieldName)) {
      // Unlike most flags, requireAcceptTerms is a primitive boolean field, so it keeps false when
      // the key is absent.
      instance.requireAcceptTerms = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("security_level".equals(fieldName)) {
      instance.securityLevel = jsonParser.getValueAsString((String) null);
    } else if ("show_ads".equals(fieldName)) {
      instance.showAds = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_agent".equals(fieldName)) {
      instance.showAgent = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_analytics".equals(fieldName)) {
      instance.showAnalytics = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_deals".equals(fieldName)) {
      instance.showDeals = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_facebook".equals(fieldName)) {
      instance.showFacebook = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_holidays".equals(fieldName)) {
      instance.showHolidays = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_iphone_app".equals(fieldName)) {
      instance.showIphoneApp = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_linkedin".equals(fieldName)) {
      instance.showLinkedin = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_movies".equals(fieldName)) {
      instance.showMovies = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_perkalert".equals(fieldName)) {
      instance.showPerkalert = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_pharmacy_card".equals(fieldName)) {
      // showPharmacyCard is also a primitive boolean field, defaulting to false.
      instance.showPharmacyCard = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_purchasing_power".equals(fieldName)) {
      instance.showPurchasingPower = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_tuesday_feature".equals(fieldName)) {
      instance.showTuesdayFeature = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("show_twitter".equals(fieldName)) {
      instance.showTwitter = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("spotlight_email_series".equals(fieldName)) {
      instance.spotlightEmailSeries = jsonParser.getValueAsString((String) null);
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.getValueAsString((String) null);
    } else if ("theme".equals(fieldName)) {
      instance.theme = jsonParser.getValueAsString((String) null);
    } else if ("ui_json".equals(fieldName)) {
      // The ui_json key fills the uiLogo field; its whole value, whatever its shape, is handed to
      // UI_LOGO_CONVERTER.
      instance.uiLogo = UI_LOGO_CONVERTER.parse(jsonParser);
    } else if ("users_title".equals(fieldName)) {
      instance.usersTitle = jsonParser.getValueAsString((String) null);
    } else if ("vacations_program".equals(fieldName)) {
      instance.vacationsProgram = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    } else if ("vanity_url".equals(fieldName)) {
      instance.vanityUrl = jsonParser.getValueAsString((String) null);
    } else if ("webinar_email_series".equals(fieldName)) {
      instance.webinarEmailSeries = jsonParser.getValueAsString((String) null);
    } else if ("wellness_program".equals(fieldName)) {
      instance.wellnessProgram = CUSTOM_BOOLEAN_CONVERTER.parse(jsonParser);
    }

  }

  /**
   * Writes fields in the same key order that parseField checks them. Passing false for
   * writeStartAndEnd writes only the fields, for a caller that has already opened the enclosing
   * object.
   */
  @Override
  public void serialize(Settings object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // String fields are written only when non-null, so a field that was absent on input is also
    // absent on output instead of appearing as null.
    if (object.getAppIcon() != null) {
      jsonGenerator.writeStringField("app_icon", object.getAppIcon());
    }

    if (object.getAppTitle() != null) {
      jsonGenerator.writeStringField("app_title", object.getAppTitle());
    }

    // Converter-backed values are passed on without a null check, along with the key and a true
    // flag; whether a null value produces any output is decided inside the converter.
    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getCashbackProgram(), "cashback_program", true, jsonGenerator);

    // Both long fields are written every time, and one never set reads as 0, so a document without
    // client_id comes back out with "client_id":0.
    jsonGenerator.writeNumberField("client_id", object.getClientId());

    if (object.getClientName() != null) {
      jsonGenerator.writeStringField("client_name", object.getClientName());
    }

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getConciergeProgram(), "concierge_program", true, jsonGenerator);

    if (object.getEducationalEmailSeries() != null) {
      jsonGenerator.writeStringField("educational_email_series", object.getEducationalEmailSeries());
    }

    if (object.getEmailDomainWhitelist() != null) {
      jsonGenerator.writeStringField("email_domain_whitelist", object.getEmailDomainWhitelist());
    }

    if (object.getExclusivesEmailSeries() != null) {
      jsonGenerator.writeStringField("exclusives_email_series", object.getExclusivesEmailSeries());
    }

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getGiveawaysProgram(), "giveaways_program", true, jsonGenerator);

    if (object.getLifehasperks() != null) {
      jsonGenerator.writeStringField("lifehasperks", object.getLifehasperks());
    }

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getLimitedTimeMembership(), "limited_time_membership", true, jsonGenerator);

    if (object.getLoginUrl() != null) {
      jsonGenerator.writeStringField("login_url", object.getLoginUrl());
    }

    if (object.getMemberIdPrefix() != null) {
      jsonGenerator.writeStringField("member_id_prefix", object.getMemberIdPrefix());
    }

    if (object.getMemberIdTable() != null) {
      jsonGenerator.writeStringField("member_id_table", object.getMemberIdTable());
    }

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getMembershipCards(), "membership_cards", true, jsonGenerator);

    if (object.getPasswordLifetime() != null) {
      jsonGenerator.writeStringField("password_lifetime", object.getPasswordLifetime());
    }

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getPasswordProtected(), "password_protected", true, jsonGenerator);

    // The stored list reference is handed to the converter, which writes it under
    // password_validation.
    STRING_ARRAY_CONVERTER.serialize(object.getPasswordValidation(), "password_validation", true, jsonGenerator);

    if (object.getProgramAudience() != null) {
      jsonGenerator.writeStringField("program_audience", object.getProgramAudience());
    }

    if (object.getProgramDomain() != null) {
      jsonGenerator.writeStringField("program_domain", object.getProgramDomain());
    }

    if (object.getProgramTagLine() != null) {
      jsonGenerator.writeStringField("program_tagline", object.getProgramTagLine());
    }

    if (object.getProgramTitle() != null) {
      jsonGenerator.writeStringField("program_title", object.getProgramTitle());
    }

    if (object.getProgramType() != null) {
      jsonGenerator.writeStringField("program_type", object.getProgramType());
    }

    // Written from providedId under the key provider_id, mirroring parseField.
    jsonGenerator.writeNumberField("provider_id", object.getProvidedId());

    if (object.getRegistrationCode() != null) {
      jsonGenerator.writeStringField("registration_code", object.getRegistrationCode());
    }

    if (object.getRegistrationMethod() != null) {
      jsonGenerator.writeStringField("registration_method", object.getRegistrationMethod());
    }

    // getRequireAcceptTerms returns a primitive boolean that is boxed for the converter, so this
    // flag always has a non-null value to write.
    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getRequireAcceptTerms(), "require_accept_terms", true, jsonGenerator);

    if (object.getSecurityLevel() != null) {
      jsonGenerator.writeStringField("security_level", object.getSecurityLevel());
    }

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowAds(), "show_ads", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowAgent(), "show_agent", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowAnalytics(), "show_analytics", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowDeals(), "show_deals", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowFacebook(), "show_facebook", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowHolidays(), "show_holidays", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowIphoneApp(), "show_iphone_app", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowLinkedin(), "show_linkedin", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowMovies(), "show_movies", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowPerkalert(), "show_perkalert", true, jsonGenerator);

    // Same boxing as require_accept_terms, reached through the is-style getter.
    CUSTOM_BOOLEAN_CONVERTER.serialize(object.isShowPharmacyCard(), "show_pharmacy_card", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowPurchasingPower(), "show_purchasing_power", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowTuesdayFeature(), "show_tuesday_feature", true, jsonGenerator);

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getShowTwitter(), "show_twitter", true, jsonGenerator);

    if (object.getSpotlightEmailSeries() != null) {
      jsonGenerator.writeStringField("spotlight_email_series", object.getSpotlightEmailSeries());
    }

    if (object.getStatus() != null) {
      jsonGenerator.writeStringField("status", object.getStatus());
    }

    if (object.getTheme() != null) {
      jsonGenerator.writeStringField("theme", object.getTheme());
    }

    // uiLogo goes back out under ui_json, the key parseField read it from.
    UI_LOGO_CONVERTER.serialize(object.getUiLogo(), "ui_json", true, jsonGenerator);

    if (object.getUsersTitle() != null) {
      jsonGenerator.writeStringField("users_title", object.getUsersTitle());
    }

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getVacationsProgram(), "vacations_program", true, jsonGenerator);

    if (object.getVanityUrl() != null) {
      jsonGenerator.writeStringField("vanity_url", object.getVanityUrl());
    }

    if (object.getWebinarEmailSeries() != null) {
      jsonGenerator.writeStringField("webinar_email_series", object.getWebinarEmailSeries());
    }

    CUSTOM_BOOLEAN_CONVERTER.serialize(object.getWellnessProgram(), "wellness_program", true, jsonGenerator);

    // Closes the object only when this call opened it, keeping start and end paired.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
