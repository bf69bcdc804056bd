/*
 * Part of the backend stand-in server (replaces the app's REST API): accounts. E-mail sign-up with
 * a verification link, log-in by password, token, Facebook (the access token is the identity key)
 * and Google (email and sub read from the unsigned id token), password reset by link, profile
 * completion, profile edit, settings, password change, terms, account deletion by a mailed code,
 * location, device tokens, system messages, and purchase validation, which always refuses.
 */
package sex.only.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static sex.only.backend.Req.fail;
import static sex.only.backend.Store.map;

class AccountApi {

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    // ----- sign-up and log-in

    Map<String, Object> register(Req r) {
        String email = r.s("email") == null ? "" : r.s("email").trim().toLowerCase(Locale.ROOT);
        String password = r.s("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw fail("405", "Please enter a valid e-mail address");
        }
        checkNewPassword(password);
        if (store.byEmail(email) != null) {
            throw fail("400", "An account with this e-mail address already exists");
        }
        Store.Account a = store.create();
        a.email = email;
        store.setPassword(a, password);
        sendVerification(a);
        return map("token", a.token);
    }

    Map<String, Object> login(Req r) {
        Store.Account a = store.byEmail(r.s("email") == null ? null : r.s("email").trim());
        if (a == null || !Store.checkPassword(a, r.s("password"))) {
            throw fail("412", "Wrong e-mail or password");
        }
        return signedIn(a);
    }

    Map<String, Object> loginWithToken(Req r) {
        Store.Account a = store.byToken(r.s("token") != null ? r.s("token") : r.token);
        if (a == null) {
            throw fail("401", "Your session has ended, please log in again");
        }
        return signedIn(a);
    }

    Map<String, Object> loginFacebook(Req r) {
        String key = r.s("token");
        if (Req.empty(key)) {
            throw fail("412", "Facebook log-in failed");
        }
        for (Store.Account a : store.accounts.values()) {
            if (key.equals(a.facebookKey)) {
                return signedIn(a);
            }
        }
        Store.Account a = store.create();
        a.facebookKey = key;
        a.social = true;
        a.verified = true;
        return signedIn(a);
    }

    Map<String, Object> loginGoogle(Req r) {
        JsonObject claims = null;
        String[] parts = r.s("token") == null ? new String[0] : r.s("token").split("\\.");
        if (parts.length >= 2) {
            try {
                claims = Req.object(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                claims = null;
            }
        }
        String issuer = Req.text(claims, "iss"), sub = Req.text(claims, "sub"), email = Req.text(claims, "email");
        if (Req.empty(sub) || issuer == null || !issuer.contains("accounts.google.com")) {
            throw fail("412", "Google log-in failed");
        }
        Store.Account found = null;
        for (Store.Account a : store.accounts.values()) {
            if (sub.equals(a.googleSub)) {
                found = a;
            }
        }
        if (found == null && !Req.empty(email)) {
            found = store.byEmail(email);
        }
        if (found == null) {
            found = store.create();
            found.email = email;
            found.social = true;
        }
        found.googleSub = sub;
        found.verified = true;
        return signedIn(found);
    }

    /** The user object with its token; 410 while the e-mail is unverified, 403 while the profile is incomplete. */
    private Map<String, Object> signedIn(Store.Account a) {
        a.lastSeen = System.currentTimeMillis();
        if (!a.verified) {
            return map("user", store.me(a), "error", Store.error("410", "Please verify your e-mail address first"));
        }
        if (!a.complete()) {
            return map("user", store.me(a), "error", Store.error("403", "Please complete your profile"));
        }
        return map("user", store.me(a));
    }

    // ----- mails and their links

    private void sendVerification(Store.Account a) {
        String code = store.hex(16);
        store.verifyCodes.put(code, a.id);
        store.mail(a.email, "Verify your e-mail address", "Open this link to verify your e-mail address:",
                store.base + "/verify?code=" + code);
    }

    Map<String, Object> resendVerification(Req r) {
        if (r.me.verified) {
            throw fail("407", "Your e-mail address is already verified");
        }
        sendVerification(r.me);
        return map();
    }

    Map<String, Object> forgotPassword(Req r) {
        Store.Account a = store.byEmail(r.s("email") == null ? null : r.s("email").trim());
        if (a == null || a.passwordHash == null) {
            throw fail("429", "No account uses this e-mail address");
        }
        String code = store.hex(16);
        store.resetCodes.put(code, a.id);
        store.mail(a.email, "Reset your password", "Open this link to get a new password:",
                store.base + "/reset?code=" + code);
        return map();
    }

    /** The verification link: the page's text, or null for an unknown code. */
    String verify(String code) {
        Integer id = code == null ? null : store.verifyCodes.remove(code);
        Store.Account a = id == null ? null : store.accounts.get(id);
        if (a == null) {
            return null;
        }
        a.verified = true;
        return "Your e-mail address " + a.email + " is verified. You can go back to the app.";
    }

    /** The reset link: sets a new random password and mails it. */
    String reset(String code) {
        Store.Account a = code == null || !store.resetCodes.containsKey(code) ? null : store.accounts.get(store.resetCodes.get(code));
        if (a == null) {
            return null;
        }
        String password = store.code(8).toLowerCase(Locale.ROOT);
        store.resetCodes.remove(code);
        store.setPassword(a, password);
        store.mail(a.email, "Your new password", "Your password is now: " + password, null);
        return "Your password is now: " + password;
    }

    // ----- profile

    Map<String, Object> registerUpload(Req r, JsonObject data, Req.Part file) {
        JsonObject user = Req.child(data, "user");
        Store.Account a = store.byToken(Req.text(user, "token"));
        a = a != null ? a : r.me;
        if (a == null) {
            throw fail("401", "Your session has ended, please log in again");
        }
        if (!a.verified) {
            throw fail("410", "Please verify your e-mail address first");
        }
        return completeProfile(a, user, file == null || file.bytes.length == 0 ? null : file.bytes);
    }

    Map<String, Object> middleRegisterWithUrl(Req r) {
        byte[] picture = Store.fetch(r.s("url"));
        if (picture == null) {
            throw fail("426", "The picture could not be fetched");
        }
        return completeProfile(r.me, r.body, picture);
    }

    private Map<String, Object> completeProfile(Store.Account a, JsonObject user, byte[] picture) {
        String username = Req.text(user, "username"), gender = Req.text(user, "gender");
        String birthday = Req.text(user, "birthday"), lookingFor = Req.text(user, "sexori");
        if (Req.empty(username) || Req.empty(gender) || Req.decimal(birthday) == null) {
            throw fail("402", "Please give your username, birthday and gender");
        }
        for (Store.Account other : store.accounts.values()) {
            if (other != a && username.trim().equalsIgnoreCase(other.username)) {
                throw fail("400", "This username is taken");
            }
        }
        if (picture == null) {
            throw fail("402", "Please add a picture");
        }
        a.username = username.trim();
        a.gender = gender;
        a.birthday = birthday;
        a.sexori = lookingFor == null ? "" : lookingFor;
        if (a.profile != null) {
            a.uploaded.add(0, a.profile);
        }
        a.profile = store.savePicture(picture);
        return signedIn(a);
    }

    Map<String, Object> editProfile(Req r) {
        JsonObject changes = Req.object(r.s("changes") == null ? "" : r.s("changes"));
        Store.Account a = r.me;
        if (changes.has("about")) {
            a.about = Req.text(changes, "about") == null ? "" : Req.text(changes, "about");
        }
        if (changes.has("agerange") && changes.get("agerange").isJsonArray()) {
            JsonArray range = changes.getAsJsonArray("agerange");
            if (range.size() == 2) {
                a.ageFrom = range.get(0).getAsString();
                a.ageTo = range.get(1).getAsString();
            }
        }
        if (Req.decimal(Req.text(changes, "distanceradius")) != null) {
            a.distanceRadius = Req.text(changes, "distanceradius");
        }
        if (Req.decimal(Req.text(changes, "birthday")) != null) {
            a.birthday = Req.text(changes, "birthday");
        }
        if (Req.text(changes, "sexori") != null) {
            a.sexori = Req.text(changes, "sexori");
        }
        return map();
    }

    // ----- settings and account

    Map<String, Object> changeSettings(Req r) {
        if (!Req.empty(r.s("notifications"))) {
            r.me.notifications = r.s("notifications");
        }
        if (!Req.empty(r.s("showmeonmap"))) {
            r.me.showMeOnMap = r.s("showmeonmap");
        }
        if (!Req.empty(r.s("messagebadges"))) {
            r.me.messageBadges = r.s("messagebadges");
        }
        return map();
    }

    Map<String, Object> changePassword(Req r) {
        if (r.me.passwordHash == null) {
            throw fail("501", "Accounts that log in with Facebook or Google have no password to change");
        }
        if (!Store.checkPassword(r.me, r.s("oldPassword"))) {
            throw fail("412", "The old password is wrong");
        }
        checkNewPassword(r.s("newPassword"));
        store.setPassword(r.me, r.s("newPassword"));
        return map();
    }

    private static void checkNewPassword(String password) {
        if (password == null || password.length() < 6) {
            throw fail("411", "The password must have at least 6 characters");
        }
    }

    Map<String, Object> acceptTerms(Req r) {
        r.me.terms = "1";
        return map();
    }

    Map<String, Object> requestDeletion(Req r) {
        r.me.deleteCode = store.code(4);
        store.mail(Req.empty(r.me.email) ? "account " + r.me.id : r.me.email, "Your account deletion code",
                "Enter this code in the app to delete your account: " + r.me.deleteCode, null);
        return map();
    }

    Map<String, Object> deleteAccount(Req r) {
        String code = r.s("password") == null ? "" : r.s("password").replaceAll("\\s", "");
        if (r.me.deleteCode == null || !r.me.deleteCode.equalsIgnoreCase(code)) {
            throw fail("412", "The code is wrong");
        }
        store.delete(r.me);
        return map();
    }

    Map<String, Object> updateLocation(Req r) {
        Double lat = Req.decimal(r.s("lat")), lon = Req.decimal(r.s("lon"));
        if (lat == null || lon == null) {
            throw fail("402", "The location is missing");
        }
        r.me.lat = lat;
        r.me.lon = lon;
        r.me.locationName = r.s("name") == null ? r.me.locationName : r.s("name");
        r.me.countryCode = r.s("countrycode") == null ? r.me.countryCode : r.s("countrycode");
        r.me.locationTime = r.s("lastlocationtime");
        return map();
    }

    Map<String, Object> setDeviceToken(Req r) {
        String device = r.s("token");
        if (Req.empty(device)) {
            throw fail("402", "The device token is missing");
        }
        for (Store.Account a : store.accounts.values()) {
            a.devices.remove(device);
        }
        r.me.devices.add(device);
        return map();
    }

    Map<String, Object> systemMessages(Req r) {
        List<Store.SystemMessage> mine = new ArrayList<>();
        for (Store.SystemMessage m : store.systemMessages) {
            if (m.user == r.me.id) {
                mine.add(m);
                m.seen = true;
            }
        }
        Collections.reverse(mine);
        List<Object> page = new ArrayList<>();
        for (Store.SystemMessage m : Store.page(mine, Req.number(r.q("page"), 1))) {
            page.add(map("body", m.body));
        }
        return map("vbmessages", page);
    }

    /** Iaps/purchase, subscribe and retryPurchase: nothing is validated here, so every purchase is refused. */
    Map<String, Object> purchase(Req r) {
        System.out.println("[backend] purchase of user " + r.me.id + " refused (not validated)");
        throw fail("501", "The purchase could not be validated");
    }
}
