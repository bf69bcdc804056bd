/*
 * Stand-in for the sex.only backend (the app's REST API at C.getLink(), which can't be had here):
 * a plain HTTP server on 127.0.0.1 that keeps everything in memory and answers every call of the
 * app's Retrofit services (mvp/services) the way the app reads them: HTTP 200 with a JSON object,
 * errors as {"error":{"code","data"}}. Besides the API under /api/ it serves:
 *   /files/<name>        the stored uploads (pictures, thumbs, voice messages);
 *   /verify?code=        the e-mail verification link of a mail;
 *   /reset?code=              the password-reset link of a mail (sets a new random password);
 *   /call/<room>         the page of a video call;
 * and, to loopback callers only:
 *   /push?token=<device token>        the queued pushes (NotificationModel JSON) as an array, then cleared;
 *   /admin/mails[?to=<email>]         the mails sent so far (to, subject, body, link);
 *   /admin/vbmessage?email=<email>&body=<text>   a system message for a user (pushed as vanderbox_message);
 *   /admin/minversion?version=<n>     the lowest app version answered from now on (older ones get error 600).
 * Mails (with their links and codes) are also printed to stdout. Requests with an app_version header
 * below the minimum version (0 until /admin/minversion raises it) get error 600.
 */
package sex.only.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BackendServer {

    /** Who may call an endpoint: anyone, any signed-in user, a signed-in user with a verified e-mail. */
    private static final int NONE = 0, SIGNED_IN = 1, VERIFIED = 2;

    private interface Endpoint {
        Map<String, Object> call(Req r);
    }

    private static class Route {
        final int auth;
        final Endpoint endpoint;

        Route(int auth, Endpoint endpoint) {
            this.auth = auth;
            this.endpoint = endpoint;
        }
    }

    private final int port;
    private volatile int minAppVersion;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService requests;
    private ScheduledExecutorService background;
    private Store store;
    private AccountApi accounts;
    private PeopleApi people;
    private MessageApi messages;

    public BackendServer(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store("http://127.0.0.1:" + getPort());
        requests = Executors.newCachedThreadPool(BackendServer::daemon);
        background = Executors.newScheduledThreadPool(1, BackendServer::daemon);
        accounts = new AccountApi(store);
        people = new PeopleApi(store, background);
        messages = new MessageApi(store, people, background);
        routes();
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
        server.createContext("/verify", this::link);
        server.createContext("/reset", this::link);
        server.createContext("/call/", this::callPage);
        server.createContext("/push", this::push);
        server.createContext("/admin/", this::admin);
        server.setExecutor(requests);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        requests.shutdownNow();
        background.shutdownNow();
    }

    /** The data, for a test's own code (e.g. to set an account's entitlements). */
    public Store getStore() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.start();
        System.out.println(backend.getPort());
        System.out.println("[backend] API at http://127.0.0.1:" + backend.getPort() + "/api/");
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    }

    private void routes() {
        route("POST Usersonlies/register", NONE, accounts::register);
        route("POST Usersonlies/login", NONE, accounts::login);
        route("POST Usersonlies/loginWithToken", NONE, accounts::loginWithToken);
        route("POST Usersonlies/loginWithFacebook", NONE, accounts::loginFacebook);
        route("POST Usersonlies/loginWithGoogle", NONE, accounts::loginGoogle);
        route("POST Usersonlies/forgotPassword", NONE, accounts::forgotPassword);
        route("GET Usersonlies/sendverificationemail", SIGNED_IN, accounts::resendVerification);
        route("POST Devices/setDeviceToken", SIGNED_IN, accounts::setDeviceToken);
        route("POST Usersonlies/updateUserLocation", SIGNED_IN, accounts::updateLocation);
        route("POST containers/sexonlyfilesbucket/upload", NONE, this::upload);
        route("POST Usersonlies/middleRegisterWithoutUpload", VERIFIED, accounts::middleRegisterWithUrl);
        route("POST Usersonlies/editProfile", VERIFIED, accounts::editProfile);
        route("POST Usersonlies/changeSettings", VERIFIED, accounts::changeSettings);
        route("POST Usersonlies/changePassword", VERIFIED, accounts::changePassword);
        route("GET Usersonlies/acceptTerms", VERIFIED, accounts::acceptTerms);
        route("GET Usersonlies/requestDeleteAccount", VERIFIED, accounts::requestDeletion);
        route("POST Usersonlies/deleteAccount", VERIFIED, accounts::deleteAccount);
        route("GET Usersonlies/getVBmessages", VERIFIED, accounts::systemMessages);
        route("POST Iaps/purchase", VERIFIED, accounts::purchase);
        route("POST Iaps/subscribe", VERIFIED, accounts::purchase);
        route("POST Iaps/retryPurchase", VERIFIED, accounts::purchase);
        route("POST Usersonlies/getUserProfile", VERIFIED, people::profile);
        route("POST Usersonlies/getSuggestions", VERIFIED, people::suggestions);
        route("POST Usersonlies/getUsersByDistance", VERIFIED, people::usersByDistance);
        route("POST Usersonlies/searchUserByUsername", VERIFIED, people::search);
        route("POST Userlikes/sendLike", VERIFIED, people::like);
        route("GET Userlikes/getLikesList", VERIFIED, people::likes);
        route("GET Userconnections/getConnections", VERIFIED, people::connections);
        route("POST Favorites/addFavorite", VERIFIED, people::addFavorite);
        route("POST Favorites/removeFavorite", VERIFIED, people::removeFavorite);
        route("GET Favorites/getFavoritesList", VERIFIED, people::favorites);
        route("POST Usersonlies/block", VERIFIED, people::block);
        route("POST Blockedusers/unblock", VERIFIED, people::unblock);
        route("POST Usersonlies/report", VERIFIED, people::report);
        route("GET Pictures/deletePicture", VERIFIED, people::deletePicture);
        route("GET Pictures/setProfilePicture", VERIFIED, people::setProfilePicture);
        route("POST Pictures/uploadPhotosFromSocial", VERIFIED, people::socialPictures);
        route("POST Conversations/getUserConversations", VERIFIED, messages::conversations);
        route("POST Conversations/deleteUserConversation", VERIFIED, messages::deleteConversation);
        route("POST Messages/getMessagesByUserIDs", VERIFIED, messages::byUser);
        route("POST Messages/sendMessage", VERIFIED, messages::send);
        route("POST Messages/shareLocation", VERIFIED, messages::shareLocation);
        route("GET Messages/notifyClient", VERIFIED, messages::notifyRead);
        route("POST Messages/deleteMessage", VERIFIED, messages::delete);
        route("POST Messages/consumeSnap", VERIFIED, messages::consumeSnap);
        route("POST Usersonlies/callUser", VERIFIED, messages::call);
        route("POST Usersonlies/notifyCallers", VERIFIED, messages::notifyCaller);
        route("POST Usersonlies/hangup", VERIFIED, messages::hangUp);
    }

    private void route(String methodAndPath, int auth, Endpoint endpoint) {
        routes.put(methodAndPath, new Route(auth, endpoint));
    }

    /** The one upload path: the kind of upload is the "code" of the "data" part. */
    private Map<String, Object> upload(Req r) {
        Req.Part data = r.parts.get("data");
        JsonObject json = Req.object(data == null ? "" : new String(data.bytes, StandardCharsets.UTF_8));
        String code = Req.text(json, "code");
        Req.Part file = r.parts.get("file");
        if ("register".equals(code)) {
            return accounts.registerUpload(r, json, file);
        }
        check(r, VERIFIED);
        if ("newPhotoUpload".equals(code)) {
            return people.newPhoto(r, file);
        }
        if ("photoMessage".equals(code) || "snapPicture".equals(code) || "voiceMessage".equals(code)) {
            return messages.upload(r, code, json, file);
        }
        throw Req.fail("501", "Unknown upload");
    }

    private static void check(Req r, int auth) {
        if (auth != NONE && r.me == null) {
            throw Req.fail("401", "Your session has ended, please log in again");
        }
        if (auth == VERIFIED && !r.me.verified) {
            throw Req.fail("410", "Please verify your e-mail address first");
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Object answer;
        try {
            answer = answer(ex);
        } catch (Req.ApiError e) {
            answer = Store.map("error", Store.error(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Store.map("error", Store.error("500", "Something went wrong"));
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> answer(HttpExchange ex) throws IOException {
        byte[] body = Store.readAll(ex.getRequestBody());
        if (Req.number(ex.getRequestHeaders().getFirst("app_version"), 0) < minAppVersion) {
            throw Req.fail("600", "Please update the app");
        }
        String path = ex.getRequestURI().getPath().substring("/api/".length()).replaceAll("/+$", "");
        Route route = routes.get(ex.getRequestMethod() + " " + path);
        if (route == null) {
            throw Req.fail("404", "Unknown request " + path);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Req.Part> parts = type != null && type.startsWith("multipart/") ? Req.multipart(body, type) : new HashMap<>();
        JsonObject json = parts.isEmpty() ? Req.object(new String(body, StandardCharsets.UTF_8)) : new JsonObject();
        Req r = new Req(query(ex), json, parts, ex.getRequestHeaders().getFirst("Authorization"));
        synchronized (store) {
            r.me = store.byToken(r.token);
            if (r.me != null) {
                r.me.lastSeen = System.currentTimeMillis();
            }
            check(r, route.auth);
            return route.endpoint.call(r);
        }
    }

    private void file(HttpExchange ex) throws IOException {
        Store.StoredFile f = store.files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        if (f == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.type, f.bytes);
        }
    }

    private void link(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String text;
        synchronized (store) {
            text = ex.getRequestURI().getPath().startsWith("/verify") ? accounts.verify(q.get("code"))
                    : accounts.reset(q.get("code"));
        }
        page(ex, text == null ? 404 : 200, text == null ? "This link is not valid (any more)." : text);
    }

    private void callPage(HttpExchange ex) throws IOException {
        String text;
        synchronized (store) {
            text = messages.callPage(ex.getRequestURI().getPath().substring("/call/".length()));
        }
        page(ex, text == null ? 404 : 200, text == null ? "There is no such call." : text, text == null ? "" : CALL_SCRIPT);
    }

    /** The call page's webrtc object, which the app's call screen scripts (microphone, camera). */
    private static final String CALL_SCRIPT = "<p id=\"media\"></p><script>function say(t){document.getElementById('media')"
            + ".textContent=t;}var webrtc={mute:function(){say('Microphone off');},unmute:function(){say('Microphone on');},"
            + "pauseVideo:function(){say('Camera off');},resumeVideo:function(){say('Camera on');}};</script>";

    private void push(HttpExchange ex) throws IOException {
        if (!local(ex)) {
            return;
        }
        String token = query(ex).get("token");
        List<Object> queued;
        synchronized (store) {
            queued = store.takePushes(token == null ? "" : token);
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(queued).getBytes(StandardCharsets.UTF_8));
    }

    private void admin(HttpExchange ex) throws IOException {
        if (!local(ex)) {
            return;
        }
        Map<String, String> q = query(ex);
        Object answer;
        synchronized (store) {
            if (ex.getRequestURI().getPath().equals("/admin/mails")) {
                List<Object> mails = new ArrayList<>();
                for (Map<String, Object> mail : store.mails) {
                    if (q.get("to") == null || q.get("to").equalsIgnoreCase(String.valueOf(mail.get("to")))) {
                        mails.add(mail);
                    }
                }
                answer = mails;
            } else if (ex.getRequestURI().getPath().equals("/admin/vbmessage")) {
                Store.Account a = store.byEmail(q.get("email"));
                if (a == null || Req.empty(q.get("body"))) {
                    answer = Store.map("error", Store.error("429", "Give the email of an existing user, and body"));
                } else {
                    store.systemMessage(a, q.get("body"));
                    answer = Store.map();
                }
            } else if (ex.getRequestURI().getPath().equals("/admin/minversion")) {
                minAppVersion = Req.number(q.get("version"), minAppVersion);
                answer = Store.map();
            } else {
                answer = Store.map("error", Store.error("404", "Unknown admin request"));
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean local(HttpExchange ex) throws IOException {
        if (ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
            return true;
        }
        send(ex, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
        return false;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return q;
    }

    private static void page(HttpExchange ex, int status, String text) throws IOException {
        page(ex, status, text, "");
    }

    private static void page(HttpExchange ex, int status, String text, String script) throws IOException {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sex.Only</title></head><body><p>"
                + escaped + "</p>" + script + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
