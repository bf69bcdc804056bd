package sex.only;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import sex.only.backend.Store;
import sex.only.start.Host;

/**
 * Another user on another device, made and driven through the backend stand-in's own endpoints
 * (what the app of that user would send).
 */
public class Peer {
    /**
     * A year is counted as 365 days, so age * YEAR_MS leaves out leap days.
     */
    public static final long YEAR_MS = 365L * 24 * 60 * 60 * 1000;

    private final Host host;
    private final String base;
    public final String email;
    public final String deviceToken;
    public String token;
    public String userId;
    public String username;

    public Peer(Host host, String email) {
        this.host = host;
        // base has no trailing slash; text adds one before each path.
        this.base = "http://127.0.0.1:" + host.backend.getPort();
        this.email = email;
        // The device token comes from the email, so it is unique for each peer as long as the
        // emails are.
        this.deviceToken = "device-" + email;
    }

    /** Signs up, opens the mailed verification link and completes the profile; terms accepted; placed at lat/lon. */
    public static Peer create(Host host, String username, String gender, String lookingFor, double lat, double lon) throws IOException {
        // The email is the lowercased username, so usernames in one test must differ even when
        // case is ignored.
        Peer p = new Peer(host, username.toLowerCase() + "@example.org");
        p.signUp("secret12");
        p.verify();
        p.complete(username, gender, lookingFor, 25);
        p.place(lat, lon);
        p.get("api/Usersonlies/acceptTerms");
        p.post("api/Devices/setDeviceToken/", "{\"token\":\"" + p.deviceToken + "\",\"platform\":\"android\"}");
        return p;
    }

    public void signUp(String password) throws IOException {
        // The token kept here is sent as Authorization on every call after register.
        token = ok(post("api/Usersonlies/register/", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"))
                .get("token").getAsString();
    }

    /** The link of the last mail to this address. */
    public String lastMailLink() throws IOException {
        JsonArray mails = new JsonParser().parse(text("GET", "admin/mails?to=" + email, null)).getAsJsonArray();
        // The last element is the newest mail, and the call fails when no mail has been sent to
        // this address.
        return mails.get(mails.size() - 1).getAsJsonObject().get("link").getAsString();
    }

    public void verify() throws IOException {
        String link = lastMailLink();
        // The link is absolute, so cutting off base plus one "/" leaves the relative path that
        // text expects.
        text("GET", link.substring(base.length() + 1), null);
    }

    public void complete(String username, String gender, String lookingFor, int age) throws IOException {
        // User id "-1" returns a profile whose picture URL is reused, so completing the profile
        // needs no upload.
        String demoPicture = ok(post("api/Usersonlies/getUserProfile/", "{\"userid\":\"-1\"}"))
                .getAsJsonObject("user").getAsJsonObject("pictures").getAsJsonObject("profile").get("normal").getAsString();
        JsonObject user = ok(post("api/Usersonlies/middleRegisterWithoutUpload/",
                "{\"url\":\"" + demoPicture + "\",\"gender\":\"" + gender + "\",\"username\":\"" + username
                        + "\",\"birthday\":\"" + (System.currentTimeMillis() - age * YEAR_MS) + "\",\"sexori\":\"" + lookingFor + "\"}"))
                .getAsJsonObject("user");
        // userId is known only from this point, so complete must come before account,
        // place-independent messaging or any body that names the receiver.
        userId = user.get("userid").getAsString();
        this.username = username;
    }

    public void place(double lat, double lon) throws IOException {
        // lastlocationtime is in seconds, so the milliseconds are divided by 1000.
        ok(post("api/Usersonlies/updateUserLocation/", "{\"lat\":\"" + lat + "\",\"lon\":\"" + lon
                + "\",\"name\":\"Athens,Greece\",\"countrycode\":\"GR\",\"lastlocationtime\":\"" + System.currentTimeMillis() / 1000 + "\"}"));
    }

    /** The server's account of a peer. */
    public static Store.Account account(Peer p) {
        // The Store's accounts are keyed by the integer id, so this fails before complete has set
        // userId.
        return p.host.backend.getStore().accounts.get(Integer.valueOf(p.userId));
    }

    /** What the server pushed to a peer's device since last asked. */
    public static String pushesTo(Peer p) throws IOException {
        return p.text("GET", "push?token=" + p.deviceToken, null);
    }

    /** Lets background calls finish until the condition holds (up to 5 s); whether it holds. */
    public static boolean until(Host host, Callable<Boolean> condition) throws Exception {
        // The condition is checked up to 50 times, 100 ms apart, about 5 s in all. It is then
        // called once more for the result, so it must be safe to call repeatedly.
        for (int i = 0; i < 50 && !condition.call(); i++) {
            host.waitFor(100);
        }
        return condition.call();
    }

    /** The answer, failing the test when it carries an error. */
    public static JsonObject ok(JsonObject answer) {
        if (answer.has("error")) {
            throw new AssertionError("server refused: " + answer);
        }
        return answer;
    }

    public JsonObject post(String path, String json) throws IOException {
        // An empty body parses to a JSON null, and getAsJsonObject then throws.
        return new JsonParser().parse(text("POST", path, json)).getAsJsonObject();
    }

    public JsonObject get(String path) throws IOException {
        return new JsonParser().parse(text("GET", path, null)).getAsJsonObject();
    }

    /** The multipart upload (part "file" with these bytes, part "data" with this DataModel JSON). */
    public JsonObject upload(String data, byte[] file, String filename) throws IOException {
        // The boundary is the single letter B, so neither data nor file may contain the sequence
        // that starts with CRLF followed by --B.
        String head = "--B\r\nContent-Disposition: form-data; name=\"data\"\r\nContent-Type: text/json\r\n\r\n" + data
                + "\r\n--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + filename + "\"\r\n\r\n";
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        body.write(head.getBytes(StandardCharsets.UTF_8));
        body.write(file);
        body.write("\r\n--B--\r\n".getBytes(StandardCharsets.UTF_8));
        return new JsonParser().parse(text("POST", "api/containers/sexonlyfilesbucket/upload", body.toByteArray(),
                "multipart/form-data; boundary=B")).getAsJsonObject();
    }

    private String text(String method, String path, String json) throws IOException {
        return text(method, path, json == null ? null : json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private String text(String method, String path, byte[] body, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("app_version", "96");
        // Before signUp there is no token, so register goes out without an Authorization header.
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // At status 400 or above, getInputStream would throw, so the error stream is read and its
        // JSON returned instead.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
