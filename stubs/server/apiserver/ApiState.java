// Stands in for the perks program's API server (see README, "Stand-in API server"): the in-memory
// state of one program (settings, registration form and codes, category tree, vendors, offers,
// advertisements, members, sessions), seeded from data.json, and the work behind each endpoint.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * ApiServer holds the lock on this instance around every route handler and around programDomain
 * and lastLoginLink, and the handlers change the maps and the member JSON objects in place, so
 * each answer reflects all earlier calls. media() is called without that lock, but the media map
 * is only filled in the constructor.
 */
final class ApiState {
    /** TokenDateAdapter's pattern: "Tue, 15 Dec 2026 16:33:00 +0000". */
    private static final DateTimeFormatter TOKEN_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).withZone(ZoneOffset.UTC);
    /**
     * offerJson shows at most this many of a vendor's locations. For example, a vendor with 8
     * locations gets 5 in "locations", total_locations 8 and more_locations 3.
     */
    private static final int SHOWN_LOCATIONS = 5;

    /**
     * Used both for session tokens and for passwordless login-link tokens. An expired entry stays
     * in its map, and valid() is what refuses it.
     */
    private record Session(String username, Instant expires) {
        /**
         * The expiry is exclusive: at the exact expiry instant the session is no longer valid.
         */
        boolean valid() {
            return Instant.now().isBefore(expires);
        }
    }

    /**
     * program carries domain, app_credentials, token_days, membership_days, registration_codes,
     * registration_form, offer_radius and offer_unit; settings is its nested "settings" object,
     * served by settings() and read for client_id and member_id_prefix.
     */
    private final JsonObject program, settings;
    private final JsonArray categories;
    private final Map<Long, JsonObject> providers = new HashMap<>();
    /**
     * members grows through register(), and its objects are edited in place (exp_date,
     * terms_accepted, location, deletion_requested). supportMessages only grows; its size numbers
     * the tickets.
     */
    private final List<JsonObject> vendors = new ArrayList<>(), offers = new ArrayList<>(), ads = new ArrayList<>(),
            members = new ArrayList<>(), supportMessages = new ArrayList<>(), cities = new ArrayList<>();
    /** Each /media/ path the data names, with the width and height given beside it. */
    private final Map<String, int[]> media = new HashMap<>();
    /**
     * Both maps are keyed by the random token. sessions holds logins of token_days days;
     * loginLinks holds 15-minute link tokens until one is used.
     */
    private final Map<String, Session> sessions = new HashMap<>(), loginLinks = new HashMap<>();
    /**
     * Maps a username to the newest link token issued for it. A new request overwrites it, but an
     * older link token stays in loginLinks until it is used or expires.
     */
    private final Map<String, String> lastLinks = new HashMap<>();
    /**
     * Keyed by username rather than by member object. Seeded from each member's "favorites" array
     * in the data.
     */
    private final Map<String, Set<Long>> favorites = new HashMap<>();
    /**
     * Key "username|offer_id" to the code issued once for that pair; see code().
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Key "username|offer_id" to the UTC day of each mobile redemption; redemptionsLeft counts
     * those in the current period.
     */
    private final Map<String, List<LocalDate>> redemptions = new HashMap<>();
    /** Per vendor: codes issued, redemptions and favourites, which rank the popular list. */
    private final Map<Long, Integer> activity = new HashMap<>();
    /**
     * Source of every session, link and web token and of the random tail of coupon codes.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * Each of program, categories, providers, vendors, offers, advertisements, cities and members
     * must be present in data.json, or this throws. program must be set before findMedia, which
     * builds URLs from domain().
     */
    ApiState(Path dataFile) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        program = data.getAsJsonObject("program");
        settings = program.getAsJsonObject("settings");
        categories = data.getAsJsonArray("categories");
        // Providers are indexed by provider_id so coupon() can attach a vendor's provider in one
        // lookup.
        data.getAsJsonArray("providers").forEach(p -> providers.put(num(p.getAsJsonObject(), "provider_id"), p.getAsJsonObject()));
        data.getAsJsonArray("vendors").forEach(v -> vendors.add(v.getAsJsonObject()));
        data.getAsJsonArray("offers").forEach(o -> offers.add(o.getAsJsonObject()));
        data.getAsJsonArray("advertisements").forEach(a -> ads.add(a.getAsJsonObject()));
        data.getAsJsonArray("cities").forEach(c -> cities.add(c.getAsJsonObject()));
        findMedia(data);
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            members.add(m);
            // A member's favourites move out of its JSON into the favorites map, so user answers
            // never carry them and setFavorite is the only way to change them.
            if (m.has("favorites")) m.remove("favorites").getAsJsonArray().forEach(id -> favoritesOf(m).add(id.getAsLong()));
        }
    }

    // ---- helpers ----

    private static String text(JsonObject o, String key) {
        // An absent key and a JSON null both give null. A number gives its text, so text(o,
        // "offer_id") of 12 is "12", which the id and slug comparisons below rely on.
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Throws NullPointerException when the key is absent; callers use it only for keys the data
     * always has.
     */
    private static long num(JsonObject o, String key) {
        return o.get(key).getAsLong();
    }

    /** A JSON object from key, value pairs (text, number, boolean, JSON or null). */
    private static JsonObject obj(Object... kv) {
        // Takes alternating key and value arguments, so the count must be even. For example,
        // obj("status", "success", "n", 3) gives {"status":"success","n":3}.
        JsonObject out = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            // JsonElement is tested first so nested objects stay objects. Any type other than
            // number or boolean becomes its toString() text.
            out.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return out;
    }

    /**
     * Missing keys are written as explicit nulls, so every answer of one endpoint has the same key
     * set whatever the member's data holds.
     */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, from.has(k) ? from.get(k) : JsonNull.INSTANCE);
        return out;
    }

    private static JsonObject status(String message) {
        return obj("status", "success", "message", message);
    }

    /**
     * Every date rule here uses the UTC calendar day: membership expiry, offer start and end,
     * redemption periods and registration dates.
     */
    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    String domain() {
        return program.get("domain").getAsString();
    }

    /**
     * The stored username keys sessions, favourites, codes and redemptions. Lookups by e-mail go
     * through findMember first.
     */
    private static String login(JsonObject m) {
        return m.get("username").getAsString();
    }

    // ---- authentication and sessions ----

    boolean isAppCredential(String user, String password) {
        // app_credentials maps each fixed app user name to its password; an unknown user gives
        // false.
        JsonElement expected = program.getAsJsonObject("app_credentials").get(user);
        return expected != null && expected.getAsString().equals(password);
    }

    /** The member a session token belongs to, or null when the token is unknown or expired. */
    JsonObject memberForToken(String token) {
        // Resolves the member again from the username on each call, so later edits to the member
        // object show up in the answer.
        Session session = sessions.get(token);
        return session != null && session.valid() ? findMember(session.username()) : null;
    }

    /** By username or e-mail address. */
    private JsonObject findMember(String key) {
        // Matching ignores case and accepts the username or the e-mail; the first member in list
        // order wins. A null key matches nobody.
        for (JsonObject m : members) if (key != null && (key.equalsIgnoreCase(login(m)) || key.equalsIgnoreCase(text(m, "email")))) return m;
        return null;
    }

    private String newToken() {
        // 24 random bytes printed as two hex digits each give a 48-character token.
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * The Session keeps the username, not the member object, and expires the given amount after
     * now.
     */
    private String issue(Map<String, Session> into, JsonObject m, long amount, ChronoUnit unit) {
        String token = newToken();
        into.put(token, new Session(login(m), Instant.now().plus(amount, unit)));
        return token;
    }

    private JsonObject tokenJson(String token, Instant expires) {
        // The expiry goes out in TOKEN_DATE form, and the program domain is added so the app knows
        // which site the token belongs to.
        return obj("token", token, "token_expiration", TOKEN_DATE.format(expires), "domain", domain());
    }

    /**
     * The username field may also hold the e-mail (findMember). The password comparison is exact
     * and case-sensitive, and an unknown user and a wrong password give the same 401.
     */
    JsonObject authenticate(Map<String, String> form) {
        JsonObject m = findMember(form.get("username"));
        if (m == null || !m.get("password").getAsString().equals(form.get("password"))) {
            throw new ApiServer.Fail(401, "Error: Invalid username or password.");
        }
        String token = issue(sessions, m, num(program, "token_days"), ChronoUnit.DAYS);
        return tokenJson(token, sessions.get(token).expires());
    }

    /**
     * The answer is the same whether or not the account exists; only a known member gets a link,
     * valid for 15 minutes.
     */
    JsonObject requestLoginLink(String username) {
        JsonObject m = findMember(username);
        if (m != null) {
            lastLinks.put(login(m), issue(loginLinks, m, 15, ChronoUnit.MINUTES));
            // Stands in for the e-mail that carries the link.
            System.out.println("[apiserver] login link for " + text(m, "email") + ": " + lastLoginLink(login(m)));
        }
        return status("If the account exists, a login link has been sent to its e-mail address.");
    }

    /** The newest login link sent to this member, while unused, or null. */
    String lastLoginLink(String username) {
        JsonObject m = findMember(username);
        String linkToken = m == null ? null : lastLinks.get(login(m));
        // The link points at /login-without-password on the program domain with the token as "t",
        // the route ApiServer sends to loginWithLink. It is null once that token is used or
        // expired.
        return linkToken != null && loginLinks.containsKey(linkToken) && loginLinks.get(linkToken).valid() ? "https://" + domain() + "/login-without-password?t=" + linkToken : null;
    }

    /** A link token is used once; the answer's "message" is a new session token. */
    JsonObject loginWithLink(String linkToken) {
        // The token is removed before the validity check, so any presented link is consumed: a
        // second use, or a use after 15 minutes, gets 403.
        Session link = linkToken == null ? null : loginLinks.remove(linkToken);
        JsonObject m = link != null && link.valid() ? findMember(link.username()) : null;
        if (m == null) throw new ApiServer.Fail(403, "Error: This login link is invalid or has expired.");
        return obj("message", issue(sessions, m, num(program, "token_days"), ChronoUnit.DAYS));
    }

    /** A short-lived token for the web site's login page, which is not part of this stand-in. */
    JsonObject webToken() {
        return tokenJson(newToken(), Instant.now().plus(5, ChronoUnit.MINUTES));
    }

    // ---- program, registration and membership ----

    private boolean isRegistrationCode(String code) {
        // Codes match without regard to case, in registration_codes order.
        for (JsonElement c : program.getAsJsonArray("registration_codes")) if (c.getAsString().equalsIgnoreCase(code)) return true;
        return false;
    }

    JsonObject registrationCode(String code) {
        String site = "https://" + domain();
        // An unknown code still answers 200, with an empty program_domain and an error text. A
        // missing code arrives from ApiServer as the text "null" and is reported the same way.
        return isRegistrationCode(code)
                ? obj("program_domain", domain(), "registration_webpage_url", site + "/perks/register",
                        "registration_api_url", site + "/perks/api/v7/member/register")
                : obj("program_domain", "", "error", "The registration code " + code + " was not found.");
    }

    JsonObject settings() {
        // The deep copy keeps the stored settings unchanged while program_domain is added and
        // ui_json is replaced by its text.
        JsonObject out = settings.deepCopy();
        out.addProperty("program_domain", domain());
        // ui_json is read as a string that holds JSON (UILogoAdapter).
        out.addProperty("ui_json", out.get("ui_json").toString());
        return out;
    }

    JsonArray categories() {
        return categories;
    }

    JsonObject registrationForm() {
        return obj("clientForm", obj("client_id", settings.get("client_id"), "form_json", program.get("registration_form")));
    }

    /**
     * Registers a member from the app's form (flexible: the dynamic form, whose keys carry a "u_"
     * prefix, "new_password" and "terms"). Field errors come back as {"error": {"field": "message"}},
     * a taken username or e-mail address as plain text with 409, or, when that member's membership
     * has expired, as a JSON error with 409 in the form each form reads: {"error": {"username":
     * "..."}} for the flexible form, {"username": "..."} for the other.
     */
    JsonObject register(Map<String, String> form, boolean flexible) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Maps the flexible form's keys onto the stored names. For example, "u_firstname" becomes
        // "firstname" and "new_password" becomes "password"; other keys pass unchanged.
        form.forEach((k, v) -> fields.put(k.startsWith("u_") ? k.substring(2) : k.equals("new_password") ? "password" : k, v));
        // Without a username, the e-mail serves as one, so members registered this way log in with
        // their e-mail.
        if (fields.get("username") == null || fields.get("username").isBlank()) fields.put("username", fields.get("email"));
        List<String> required = new ArrayList<>(List.of("firstname", "lastname", "email", "username", "password"));
        if (flexible) {
            // The flexible form also requires every field its definition marks "required", named
            // without the "u_" prefix so they match the renamed keys.
            for (Map.Entry<String, JsonElement> section : program.getAsJsonObject("registration_form").getAsJsonObject("sections").entrySet()) {
                for (Map.Entry<String, JsonElement> field : section.getValue().getAsJsonObject().getAsJsonObject("fields").entrySet()) {
                    JsonObject def = field.getValue().getAsJsonObject();
                    if (def.has("required") && def.get("required").getAsBoolean()) required.add(text(def, "name").replaceFirst("^u_", ""));
                }
            }
        }
        JsonObject errors = new JsonObject();
        for (String key : required) if (fields.get(key) == null || fields.get(key).isBlank()) errors.addProperty(key, "This field is required.");
        // Whenever a password is given, a missing confirm_password counts as a mismatch.
        if (fields.get("password") != null && !fields.get("password").equals(fields.get("confirm_password"))) errors.addProperty("confirm_password", "The passwords do not match.");
        // registration_code wins; custom_registration_code is read only when registration_code is
        // absent. A blank code is not checked.
        String code = fields.getOrDefault("registration_code", fields.get("custom_registration_code"));
        if (code != null && !code.isBlank() && !isRegistrationCode(code)) errors.addProperty("registration_code", "The registration code " + code + " is not valid.");
        if (flexible && !"1".equals(fields.get("terms"))) errors.addProperty("terms", "Please accept the terms and conditions.");
        // All field errors are collected first and returned together with status 200; nothing is
        // stored.
        if (errors.size() > 0) return obj("error", errors);

        // The duplicate check runs only after validation passes. It tries the username first, then
        // the e-mail, each against both stored usernames and e-mails.
        JsonObject taken = findMember(fields.get("username"));
        if (taken == null) taken = findMember(fields.get("email"));
        if (taken != null && expired(taken)) {
            JsonObject error = obj("username", "An account with this username already exists and its membership has expired. Please renew your membership.");
            // The flexible form reads the error nested under "error"; the other form reads it at
            // the top level. ApiServer sends either as JSON because the text starts with "{".
            throw new ApiServer.Fail(409, (flexible ? obj("error", error) : error).toString());
        }
        if (taken != null) throw new ApiServer.Fail(409, "The username or e-mail address " + fields.get("username") + " is already registered.");
        JsonObject m = new JsonObject();
        fields.forEach((k, v) -> {
            // Stores every other field as sent, including the password in the same form
            // authenticate compares against.
            if (v != null && !k.equals("confirm_password") && !k.equals("terms")) m.addProperty(k, v);
        });
        // The number is the prefix plus the member count after adding, padded to six digits. For
        // example, prefix "RH" with 3 members gives "RH000004".
        m.addProperty("member_number", String.format("%s%06d", text(settings, "member_id_prefix"), members.size() + 1));
        m.addProperty("registration_date", today().toString());
        m.addProperty("exp_date", today().plusDays(num(program, "membership_days")).toString());
        // Either "spotlight" or "spotlight_optin" equal to "1" enrols the member; anything else
        // stores "0".
        m.addProperty("spotlight_optin", "1".equals(fields.get("spotlight")) || "1".equals(fields.get("spotlight_optin")) ? "1" : "0");
        m.addProperty("terms_accepted", "1".equals(fields.get("terms")) ? "1" : "0");
        JsonArray roles = new JsonArray();
        roles.add("member");
        m.add("roles", roles);
        // offer_radius starts at the program default; postal_code and country are as sent,
        // possibly null.
        m.add("location", obj("postal_code", fields.get("postal_code"), "country", fields.get("country"), "offer_radius", text(program, "offer_radius")));
        members.add(m);
        return obj("success", "Your account has been created. You can now log in as " + fields.get("username") + ".");
    }

    private static boolean expired(JsonObject m) {
        // Strictly before today: a membership whose exp_date is today still counts as current.
        return LocalDate.parse(text(m, "exp_date")).isBefore(today());
    }

    /**
     * Renews the membership of the member whose username or employee id and last name match (the
     * renew form sends them as username and password). Both outcomes carry "member_id".
     */
    JsonObject renew(Map<String, String> form) {
        // Missing fields default to "", which matches no member with a username, employee id or
        // last name.
        String id = form.getOrDefault("username", ""), lastName = form.getOrDefault("password", "");
        for (JsonObject m : members) {
            if ((id.equalsIgnoreCase(login(m)) || id.equalsIgnoreCase(text(m, "employee_id"))) && lastName.equalsIgnoreCase(text(m, "lastname"))) {
                // A lapsed membership restarts from today; a current one is extended from its
                // expiry. For example, with 30 days left and membership_days 365, the new expiry
                // is 395 days from today.
                String exp = (expired(m) ? today() : LocalDate.parse(text(m, "exp_date"))).plusDays(num(program, "membership_days")).toString();
                m.addProperty("exp_date", exp);
                // client_exp_date is set to the same day, so the card's two expiry dates agree
                // after a renewal.
                m.addProperty("client_exp_date", exp);
                return obj("member_id", text(m, "member_number"));
            }
        }
        // The 404 body is JSON, so ApiServer keeps the JSON content type and the form can read
        // "member_id" as the message.
        throw new ApiServer.Fail(404, obj("member_id", "No membership matches the details you entered.").toString());
    }

    /** postal_code is read as an Int: digits only, else null. */
    private static JsonElement postalCode(JsonObject m) {
        String zip = text(m, "postal_code");
        // Only 1 to 9 digits convert, which keeps the value within int. For example, "02134"
        // becomes 2134 and "A1B 2C3" becomes null.
        return zip != null && zip.matches("\\d{1,9}") ? new JsonPrimitive(Integer.parseInt(zip)) : JsonNull.INSTANCE;
    }

    JsonObject user(JsonObject m, boolean card) {
        // The card and the profile share most keys; only the card has employer, and only the
        // profile has exp_date and terms_accepted.
        JsonObject out = card
                ? pick(m, "firstname", "lastname", "registration_date", "username", "email", "city", "state", "employer",
                        "spotlight_optin", "member_number")
                : pick(m, "firstname", "lastname", "registration_date", "username", "email", "city", "state",
                        "spotlight_optin", "exp_date", "member_number", "terms_accepted");
        // On the card, a missing or non-numeric postal code becomes 0, since MemberCard.zip is a
        // non-null Int; the profile gets null instead.
        out.add("postal_code", card && postalCode(m).isJsonNull() ? new JsonPrimitive(0) : postalCode(m));
        if (card) {
            out.add("abenity_exp_date", m.get("exp_date"));
            // Members never renewed have no client_exp_date, so the card falls back to exp_date.
            out.add("client_exp_date", m.has("client_exp_date") ? m.get("client_exp_date") : m.get("exp_date"));
        }
        return out;
    }

    JsonObject permissions(JsonObject m) {
        JsonArray roles = m.getAsJsonArray("roles");
        JsonObject out = new JsonObject();
        // Each of the three roles is always present as true or false, by exact text match in the
        // member's roles array.
        for (String role : new String[]{"member", "client-admin", "vendor-admin"}) out.addProperty(role, roles.contains(new JsonPrimitive(role)));
        return out;
    }

    JsonObject acceptTerms(JsonObject m) {
        // Terms are accepted by a GET, and repeating it changes nothing further.
        m.addProperty("terms_accepted", "1");
        return status("Terms accepted.");
    }

    JsonObject requestDeletion(JsonObject m) {
        // Only records the day of the request; the member stays in the list and can still log in.
        m.addProperty("deletion_requested", today().toString());
        return status("Your request to delete your information has been received.");
    }

    /** The member's saved location; empty (all its keys null in answers) until one is set. */
    private static JsonObject locationOf(JsonObject m) {
        // An empty location is attached on first access, so later writes through the returned
        // object land on the member.
        if (!m.has("location")) m.add("location", new JsonObject());
        return m.getAsJsonObject("location");
    }

    /** Both readers' keys: offer_unit (Gson) and offer_radius_unit (LoganSquare); coordinates as numbers. */
    JsonObject location(JsonObject m) {
        JsonObject out = pick(locationOf(m), "country", "postal_code", "name", "postal_code_latitude",
                "postal_code_longitude", "latitude", "longitude", "offer_radius");
        // The unit is program-wide; each member stores only its radius.
        out.add("offer_unit", program.get("offer_unit"));
        out.add("offer_radius_unit", program.get("offer_unit"));
        return out;
    }

    /** Saves the position sent; its name, postal code and postal-code point are those of the nearest known city. */
    JsonObject updateLocation(JsonObject m, Map<String, String> form) {
        JsonObject loc = locationOf(m);
        double[] at;
        try {
            // A missing or non-numeric coordinate throws inside parseDouble, and both cases become
            // the same 400.
            at = new double[]{Double.parseDouble(form.get("latitude")), Double.parseDouble(form.get("longitude"))};
        } catch (RuntimeException e) {
            throw new ApiServer.Fail(400, "Error: latitude and longitude must be numbers.");
        }
        loc.addProperty("latitude", at[0]);
        loc.addProperty("longitude", at[1]);
        // Picks the city at the smallest great-circle distance. An empty cities list throws
        // NoSuchElementException, which ApiServer answers with 400.
        JsonObject city = cities.stream().min(Comparator.comparingDouble(c -> miles(at, c))).orElseThrow();
        loc.add("name", city.get("name"));
        loc.add("postal_code", city.get("postal_code"));
        loc.add("postal_code_latitude", city.get("latitude"));
        loc.add("postal_code_longitude", city.get("longitude"));
        loc.add("country", city.get("country"));
        // A non-empty country sent with the position overrides the nearest city's country.
        if (form.get("country") != null && !form.get("country").isEmpty()) loc.addProperty("country", form.get("country"));
        // range is stored as sent, as text; nearby() parses it with Double.parseDouble.
        if (form.get("range") != null) loc.addProperty("offer_radius", form.get("range"));
        return location(m);
    }

    // ---- offers ----

    private static double[] point(JsonObject m) {
        JsonObject loc = locationOf(m);
        // Null when the member has no saved coordinates; the offer lists then have no distances
        // and keep data order.
        return text(loc, "latitude") == null ? null : new double[]{loc.get("latitude").getAsDouble(), loc.get("longitude").getAsDouble()};
    }

    private static double miles(double[] from, JsonObject loc) {
        double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(loc.get("latitude").getAsDouble());
        double dLng = Math.toRadians(loc.get("longitude").getAsDouble() - from[1]);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        // Haversine distance on a sphere of radius 3958.8 miles. One degree of latitude comes to
        // about 69.1 miles.
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    private static boolean active(JsonObject o) {
        // Both date bounds are inclusive: an offer is active on its start_date and on its
        // exp_date.
        return "active".equals(text(o, "status")) && !LocalDate.parse(text(o, "start_date")).isAfter(today())
                && !LocalDate.parse(text(o, "exp_date")).isBefore(today());
    }

    private List<JsonObject> activeOffers() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : offers) if (active(o)) out.add(o);
        return out;
    }

    private JsonObject vendor(long id) {
        // Linear search comparing vend_id as a number; an unknown id gives null.
        for (JsonObject v : vendors) if (num(v, "vend_id") == id) return v;
        return null;
    }

    /** The vendor's locations as the app reads them, each with a map link, and with their distance and nearest first when a point is known. */
    private static List<JsonObject> locations(JsonObject vendor, double[] from) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : vendor.getAsJsonArray("locations")) {
            // Each location is deep-copied, so the added vendor_id, map and distance never change
            // the vendor data.
            JsonObject loc = e.getAsJsonObject().deepCopy();
            loc.add("vendor_id", vendor.get("vend_id"));
            loc.addProperty("map", "https://maps.google.com/maps?q=" + loc.get("latitude") + "," + loc.get("longitude"));
            // Locale.US keeps "." as the decimal mark, so the distance text parses back with
            // getAsDouble when sorting. For example, 3.14159 miles becomes "3.14".
            if (from != null) loc.addProperty("distance", String.format(Locale.US, "%.2f", miles(from, loc)));
            out.add(loc);
        }
        if (from != null) out.sort(Comparator.comparingDouble(l -> l.get("distance").getAsDouble()));
        return out;
    }

    private JsonObject offerJson(JsonObject o, JsonObject m, double[] from) {
        JsonObject out = o.deepCopy();
        // The slug is a lookup key for findOffer and is left out of answers.
        out.remove("slug");
        List<JsonObject> locs = locations(vendor(num(o, "vend_id")), from);
        JsonArray shown = new JsonArray();
        locs.stream().limit(SHOWN_LOCATIONS).forEach(shown::add);
        out.add("locations", shown);
        out.addProperty("total_locations", locs.size());
        out.addProperty("more_locations", locs.size() - shown.size());
        out.addProperty("favorite_status", favoritesOf(m).contains(num(o, "offer_id")));
        // An offer with no limit gives -1 and so counts as remaining; only exactly 0 left is
        // false.
        boolean remaining = redemptionsLeft(m, o) != 0;
        // Gson reads "isRemaining", LoganSquare "remaining".
        out.add("redemptions", obj("isRemaining", remaining, "remaining", remaining));
        return out;
    }

    /** One listing: {"vendor", "offers", "meta"}. */
    private JsonObject coupon(long vendId, List<JsonObject> vendorOffers, JsonObject m, double[] from, Map<JsonObject, Integer> relevance) {
        JsonObject v = vendor(vendId), vendorJson = v.deepCopy();
        // Locations are dropped from the vendor part because each offer carries its own capped
        // list.
        vendorJson.remove("locations");
        vendorJson.add("provider", providers.get(num(v, "provider_id")));
        JsonArray offerArray = new JsonArray();
        int score = 0;
        for (JsonObject o : vendorOffers) {
            offerArray.add(offerJson(o, m, from));
            // Only search passes relevance, and every offer it passes has a score, so get() finds
            // one for each.
            score += relevance == null ? 0 : relevance.get(o);
        }
        List<JsonObject> locs = locations(v, from);
        JsonObject meta = obj("relevance", score, "store_items", locs.size(),
                "shortest_distance", from == null || locs.isEmpty() ? null : locs.get(0).get("distance"));
        return obj("vendor", vendorJson, "offers", offerArray, "meta", meta);
    }

    /** Offers grouped by vendor, in the order given. */
    private JsonArray coupons(List<JsonObject> list, JsonObject m, double[] from, Map<JsonObject, Integer> relevance) {
        // LinkedHashMap keeps vendors in the order their first offer appears, so a ranking of
        // offers becomes a ranking of vendors. A vendor's later offers join its first listing.
        Map<Long, List<JsonObject>> byVendor = new LinkedHashMap<>();
        for (JsonObject o : list) byVendor.computeIfAbsent(num(o, "vend_id"), k -> new ArrayList<>()).add(o);
        JsonArray out = new JsonArray();
        byVendor.forEach((vendId, vendorOffers) -> out.add(coupon(vendId, vendorOffers, m, from, relevance)));
        return out;
    }

    private JsonArray coupons(JsonObject m, java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> list = activeOffers();
        // Keeps the active offers the predicate accepts, in data order.
        list.removeIf(which.negate());
        return coupons(list, m, point(m), null);
    }

    /** A category id, or a slug of category keys such as "dining/pizza": its offers and those of its sub-categories. */
    JsonArray offersByCategory(JsonObject m, String category) {
        // Only the last segment of a slug is looked up. For example, "dining/pizza" searches for
        // "pizza"; a key without "/" is used whole.
        JsonObject node = findCategory(categories, category.substring(category.lastIndexOf('/') + 1));
        if (node == null) throw new ApiServer.Fail(404, "Error: Unknown category " + category + ".");
        Set<Long> ids = new HashSet<>();
        // Collects the category and every descendant, so a parent category lists its
        // sub-categories' offers too.
        collectIds(node, ids);
        return coupons(m, o -> ids.contains(num(o, "category_id")));
    }

    private static JsonObject findCategory(JsonArray level, String key) {
        for (JsonElement c : level) {
            // The subtree is searched before the category's own key is tested, but the category's
            // own match is returned first. So a parent that matches wins over its children, and an
            // earlier sibling's subtree wins over a later sibling.
            JsonObject cat = c.getAsJsonObject(), inner = cat.has("children") ? findCategory(cat.getAsJsonArray("children"), key) : null;
            // The key is compared with both category_key and the text of category_id, so numeric
            // ids and keys share one parameter.
            if (key.equals(text(cat, "category_key")) || key.equals(text(cat, "category_id"))) return cat;
            if (inner != null) return inner;
        }
        return null;
    }

    private static void collectIds(JsonObject cat, Set<Long> ids) {
        ids.add(num(cat, "category_id"));
        if (cat.has("children")) cat.getAsJsonArray("children").forEach(c -> collectIds(c.getAsJsonObject(), ids));
    }

    /** Offers whose vendor, title, description or tags hold every word of the query, most hits first. */
    JsonArray search(JsonObject m, String query) {
        // Words are split on runs of whitespace after lower-casing; each word is matched as a
        // plain substring.
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        Map<JsonObject, Integer> relevance = new HashMap<>();
        for (JsonObject o : activeOffers()) {
            JsonObject v = vendor(num(o, "vend_id"));
            String hay = (text(v, "v_name") + " " + text(v, "v_description") + " " + text(o, "offer_title") + " "
                    + text(o, "description") + " " + o.get("tags")).toLowerCase(Locale.ROOT);
            int score = 0;
            for (String word : words) {
                // Counts non-overlapping occurrences. For example, "pizza" in "pizza place pizza"
                // splits into 3 parts, giving 2 hits.
                int hits = hay.split(Pattern.quote(word), -1).length - 1;
                // A missed word sets the score to Integer.MIN_VALUE, and later hits cannot bring
                // it above 0. For example, hits of 2 and 1 for two words score 3, while 2 and 0
                // drop the offer.
                score = hits == 0 ? Integer.MIN_VALUE : score + hits;
            }
            if (score > 0) relevance.put(o, score);
        }
        List<JsonObject> list = new ArrayList<>(relevance.keySet());
        // Highest score first; equal scores fall back to ascending offer_id, so the order is
        // stable between calls.
        list.sort(Comparator.comparingInt((JsonObject o) -> -relevance.get(o)).thenComparingLong(o -> num(o, "offer_id")));
        return coupons(list, m, point(m), relevance);
    }

    JsonArray newOffers(JsonObject m, int limit) {
        List<JsonObject> list = activeOffers();
        // Dates are compared as text, which orders yyyy-mm-dd dates newest first.
        list.sort(Comparator.comparing((JsonObject o) -> text(o, "date")).reversed());
        // The limit is clamped to the list: a negative limit gives an empty answer, and one past
        // the end gives every active offer.
        return coupons(list.subList(0, Math.max(0, Math.min(limit, list.size()))), m, point(m), null);
    }

    /** Vendors ranked by members' activity with their offers, then by their popularity. */
    JsonArray popular(JsonObject m) {
        Map<Long, List<JsonObject>> byVendor = new LinkedHashMap<>();
        for (JsonObject o : activeOffers()) byVendor.computeIfAbsent(num(o, "vend_id"), k -> new ArrayList<>()).add(o);
        List<Long> ranked = new ArrayList<>(byVendor.keySet());
        // Vendors with more codes, redemptions and new favourites rank higher; ties go by the
        // data's popularity, parsed from text, highest first.
        ranked.sort(Comparator.comparingInt((Long id) -> -activity.getOrDefault(id, 0))
                .thenComparingInt(id -> -Integer.parseInt(text(vendor(id), "popularity"))));
        JsonArray out = new JsonArray();
        for (long id : ranked) {
            JsonObject listing = coupon(id, byVendor.get(id), m, point(m), null);
            listing.addProperty("directory_id", id);
            // Each listing is wrapped with its source and activity count; directory_id is the
            // vendor id.
            out.add(obj("listing", listing, "source", "popular", "count", activity.getOrDefault(id, 0)));
        }
        return out;
    }

    /** A vendor by id or by its v_username slug. */
    JsonArray vendorOffers(JsonObject m, String idOrSlug) {
        for (JsonObject v : vendors) {
            // The id is compared as text against vend_id; the slug is compared without regard to
            // case.
            if (idOrSlug.equals(text(v, "vend_id")) || idOrSlug.equalsIgnoreCase(text(v, "v_username"))) {
                // JsonPrimitive equality compares numbers by value, so the vendor's offers match
                // whatever number type the data uses.
                return coupons(m, o -> o.get("vend_id").equals(v.get("vend_id")));
            }
        }
        throw new ApiServer.Fail(404, "Error: Unknown vendor " + idOrSlug + ".");
    }

    /** An active offer by id or slug, or by "provider_id:provider_offer_id". */
    private JsonObject findOffer(String key) {
        // Only active offers match, so an expired or future offer answers 404 like an unknown one.
        // The first match in data order wins.
        for (JsonObject o : offers) {
            if (active(o) && (key.equals(text(o, "offer_id")) || key.equals(text(o, "slug"))
                    || key.equals(text(o, "provider_id") + ":" + text(o, "provider_offer_id")))) return o;
        }
        throw new ApiServer.Fail(404, "Error: Offer " + key + " not found.");
    }

    JsonObject offer(JsonObject m, String key) {
        JsonObject o = findOffer(key);
        return coupon(num(o, "vend_id"), List.of(o), m, point(m), null);
    }

    /** The offer's location nearest to the member's saved location (the first one when none is saved). */
    JsonArray nearestLocation(JsonObject m, String offerId) {
        // Without a saved point, locations keep data order and the first listed one is returned.
        List<JsonObject> locs = locations(vendor(num(findOffer(offerId), "vend_id")), point(m));
        JsonArray out = new JsonArray();
        if (!locs.isEmpty()) out.add(locs.get(0));
        return out;
    }

    /** Offers with a location within the member's radius of the point (their saved location without one), nearest first. */
    JsonArray nearby(JsonObject m, Double lat, Double lng, String country) {
        // Coordinates sent in the query are used only when both are present; otherwise the saved
        // point is used, and without one the answer is empty.
        double[] from = lat != null && lng != null ? new double[]{lat, lng} : point(m);
        if (from == null) return new JsonArray();
        String radius = text(locationOf(m), "offer_radius");
        // The member's own radius wins over the program default. With a radius of 25, a location
        // at 24.99 miles is included and one at 25.01 is not.
        double limit = Double.parseDouble(radius == null ? text(program, "offer_radius") : radius);
        Map<Long, Double> nearest = new HashMap<>();
        for (JsonObject v : vendors) {
            for (JsonObject loc : locations(v, from)) {
                double distance = loc.get("distance").getAsDouble();
                // The country filter applies to each location, ignores case, and is skipped when
                // no country is sent.
                boolean inCountry = country == null || country.isEmpty() || country.equalsIgnoreCase(text(loc, "country"));
                // Keeps each vendor's smallest qualifying distance, which sets its place in the
                // list.
                if (inCountry && distance <= limit) nearest.merge(num(v, "vend_id"), distance, Math::min);
            }
        }
        List<JsonObject> list = activeOffers();
        list.removeIf(o -> !nearest.containsKey(num(o, "vend_id")));
        // Offers of the same vendor share a distance; coupons then keeps this nearest-first vendor
        // order.
        list.sort(Comparator.comparingDouble(o -> nearest.get(num(o, "vend_id"))));
        return coupons(list, m, from, null);
    }

    // ---- favourites, codes, redemptions, support, advertisements ----

    private Set<Long> favoritesOf(JsonObject m) {
        // The set is created on first use and stays keyed by username for later calls.
        return favorites.computeIfAbsent(login(m), k -> new HashSet<>());
    }

    JsonArray favorites(JsonObject m) {
        // Only active offers are listed, so a favourite whose offer has ended drops out of the
        // list but stays in the set.
        return coupons(m, o -> favoritesOf(m).contains(num(o, "offer_id")));
    }

    /** status 1 adds the offer, 0 removes it; without a status the favourite is toggled. */
    JsonObject setFavorite(JsonObject m, Map<String, String> form) {
        JsonObject o = findOffer(form.getOrDefault("offer_id", ""));
        long id = num(o, "offer_id");
        Set<Long> favs = favoritesOf(m);
        // Any status other than "1" removes the offer; with no status the current state flips.
        boolean on = form.containsKey("status") ? "1".equals(form.get("status")) : !favs.contains(id);
        // Activity grows only when the offer is newly added; repeated adds and removals leave it
        // unchanged.
        if (on && favs.add(id)) activity.merge(num(o, "vend_id"), 1, Integer::sum);
        if (!on) favs.remove(id);
        return obj("offer_id", id, "favorite_status", on);
    }

    /** One code per member and offer, kept for later calls; it starts with the offer's own coupon code when it has one. */
    JsonObject code(JsonObject m, String offerKey) {
        JsonObject o = findOffer(offerKey);
        // computeIfAbsent runs the block only for the first request per member and offer, so
        // activity counts each code once and later calls return the same code.
        String code = codes.computeIfAbsent(login(m) + "|" + text(o, "offer_id"), k -> {
            activity.merge(num(o, "vend_id"), 1, Integer::sum);
            // Without a coupon_code, the prefix is "PP" plus the offer id, giving for example
            // "PP12-" followed by eight upper-case hex digits.
            String prefix = text(o, "coupon_code") == null ? "PP" + text(o, "offer_id") : text(o, "coupon_code");
            return prefix + "-" + newToken().substring(0, 8).toUpperCase(Locale.ROOT);
        });
        return obj("message", code, "status", "success");
    }

    /** The offer's "count/period" redemption limit, or null without one. */
    private static String[] limit(JsonObject o) {
        String limit = text(o, "redemption_limit");
        // Only the form count/period with a known period is a limit. For example, "3/week" gives
        // ["3", "week"]; anything else is treated as unlimited.
        return limit != null && limit.matches("\\d+/(day|week|month|year)") ? limit.split("/") : null;
    }

    private static LocalDate periodStart(String period) {
        // Periods are calendar periods, not rolling ones: a week starts on Monday. The default
        // branch covers "month".
        return switch (period) {
            case "day" -> today();
            case "week" -> today().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            case "year" -> today().withDayOfYear(1);
            default -> today().withDayOfMonth(1);
        };
    }

    /** Redemptions left this period; -1 without a limit. */
    private int redemptionsLeft(JsonObject m, JsonObject o) {
        String[] limit = limit(o);
        if (limit == null) return -1;
        LocalDate start = periodStart(limit[1]);
        // Counts this member's redemptions on or after the period start. For example, with
        // "2/week" and redemptions on Monday and Wednesday of this week, 0 are left; last week's
        // do not count.
        long used = redemptions.getOrDefault(login(m) + "|" + text(o, "offer_id"), List.of()).stream().filter(d -> !d.isBefore(start)).count();
        // Clamped at 0, so a limit lowered in the data never yields a negative count.
        return (int) Math.max(0, Integer.parseInt(limit[0]) - used);
    }

    JsonObject redeem(JsonObject m, String offerKey, Map<String, String> form) {
        JsonObject o = findOffer(offerKey);
        // text() gives "1" for both the string "1" and the number 1, so either form allows mobile
        // redemption.
        if (!"1".equals(text(o, "mobile_coupon"))) throw new ApiServer.Fail(400, "Error: This offer cannot be redeemed on a mobile device.");
        // An unlimited offer returns -1 here, so it is never refused.
        if (redemptionsLeft(m, o) == 0) throw new ApiServer.Fail(409, "Error: This offer's redemption limit (" + text(o, "redemption_limit") + ") has been reached.");
        redemptions.computeIfAbsent(login(m) + "|" + text(o, "offer_id"), k -> new ArrayList<>()).add(today());
        activity.merge(num(o, "vend_id"), 1, Integer::sum);
        // Offers without a limit report monthly periods.
        String period = limit(o) == null ? "month" : limit(o)[1];
        // The refresh date is the start of the next period. For example, "week" becomes "WEEKS",
        // giving the Monday after this week's Monday.
        LocalDate next = periodStart(period).plus(1, ChronoUnit.valueOf(period.toUpperCase(Locale.ROOT) + "S"));
        return obj("offer_id", o.get("offer_id"), "location_id", form.get("location_id"), "redemption_period", period,
                "redemption_refresh_date", next.toString());
    }

    JsonObject support(Map<String, String> form) {
        // A missing or blank message is refused; every other field is stored as sent.
        if (form.get("message") == null || form.get("message").isBlank()) throw new ApiServer.Fail(400, "Error: A message is required.");
        JsonObject msg = new JsonObject();
        form.forEach(msg::addProperty);
        msg.addProperty("received", Instant.now().toString());
        supportMessages.add(msg);
        JsonObject out = status("Thank you, your message has been sent to support.");
        // The ticket id is the count of messages after adding this one, so the first message gets
        // 1.
        out.addProperty("ticket_id", supportMessages.size());
        return out;
    }

    JsonArray advertisements(int zone, int quantity) {
        JsonArray out = new JsonArray();
        for (JsonObject ad : ads) {
            // Takes ads of the requested zone in data order until quantity is reached; a quantity
            // of 0 or less gives an empty array.
            if (ad.get("zone").getAsInt() == zone && out.size() < quantity) {
                JsonObject copy = ad.deepCopy();
                // Copies drop "zone", so the stored ads keep it for later filtering.
                copy.remove("zone");
                out.add(copy);
            }
        }
        return out;
    }
    // ---- media ----

    /** Collects every /media/ URL of the program's domain in the data, with the size given beside it ("url": "width", "logo_url": "logo_width"). */
    private void findMedia(JsonElement e) {
        // Walks the whole data tree. Arrays recurse into each element, and primitives and nulls
        // that reach this point simply return.
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::findMedia);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        String site = "https://" + domain();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            JsonElement v = entry.getValue();
            if (v.isJsonPrimitive() && v.getAsString().startsWith(site + "/media/")) {
                String key = entry.getKey();
                // The key is only the path, such as "/media/x.png", matching what ApiServer passes
                // from getPath(). The size keys come from replacing "url" in the key: "logo_url"
                // gives "logo_width" and "logo_height".
                media.put(v.getAsString().substring(site.length()),
                        new int[]{size(o, key.replace("url", "width")), size(o, key.replace("url", "height"))});
            } else {
                findMedia(v);
            }
        }
    }

    private static int size(JsonObject o, String key) {
        JsonElement v = o.get(key);
        // Sizes are clamped to 1 through 960, and a missing or non-numeric size gives 96. For
        // example, 2000 becomes 960 and 0 becomes 1.
        return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? Math.min(Math.max(v.getAsInt(), 1), 960) : 96;
    }

    /** A placeholder for a media path the data names: a PNG of its size in one colour (from the path), or null. */
    byte[] media(String path) {
        int[] size = media.get(path);
        // Masking with 0x7f7f7f and setting 0x404040 keeps each colour channel between 0x40 and
        // 0x7f, so the colour is mid-dark and the same path always gets the same colour.
        return size == null ? null : png(size[0], size[1], path.hashCode() & 0x7f7f7f | 0x404040);
    }

    private static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Fills every pixel one at a time; with the 960 clamp that is at most 921600 calls.
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
