/*
 * Stand-in for the sex.only backend's data (part of the backend stand-in server, which replaces
 * the app's REST API that can't be had here): accounts, pictures and files, likes, views, favourites,
 * blocks, connections, messages, system messages, calls, the pushes queued per device token and the
 * mails written to the log, all in memory. It also builds the JSON objects the app reads, with the
 * keys of its UserModel, PicturesModel, MessageModel and NotificationModel mappers. Callers hold the
 * store's lock (synchronized on it) while they use it; files may be read without it.
 */
package sex.only.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;

public class Store {

    static final long YEAR_MS = 1000L * 60 * 60 * 24 * 365;
    static final int PAGE = 10;
    static final long ONLINE_MS = 5 * 60 * 1000;

    /** An account; public so that a test may set its entitlements by its own code. */
    public static class Account {
        public int id;
        public String email, passwordHash, salt, facebookKey, googleSub, token, deleteCode;
        public boolean verified, social, demo;
        public String username, gender, birthday, sexori, about = "";
        public String ageFrom = String.valueOf(18 * YEAR_MS), ageTo = String.valueOf(60 * YEAR_MS);
        public String distanceRadius = "50";
        public String notifications = "1", showMeOnMap = "1", messageBadges = "1", terms = "0";
        public Double lat, lon;
        public String locationName = "", countryCode = "", locationTime;
        public Picture profile;
        public final List<Picture> uploaded = new ArrayList<>();
        /** Paid entitlements: expiry times (ms) and counts (-1 = unlimited); a new account has none. */
        public long premiumExpires, premiumPlusExpires, spyExpires, videoExpires;
        public int snaps, voices;
        public final Set<String> devices = new LinkedHashSet<>();
        public long lastSeen;

        boolean complete() {
            return username != null && birthday != null && gender != null && profile != null;
        }
    }

    public static class Picture {
        public String id, normal, thumb, modstatus = "1";
        String file, thumbFile;
    }

    /** A directed relation (like, view, favourite, block, connection side) from one user to another. */
    static class Link {
        final int from, to;
        long date = System.currentTimeMillis();
        boolean seen;

        Link(int from, int to) {
            this.from = from;
            this.to = to;
        }
    }

    static class Message {
        int id, cid, sender, receiver;
        String type, body, duration, voice, rid, lat, lon;
        Picture images;
        long date = System.currentTimeMillis();
        boolean read;
        final Set<Integer> hidden = new LinkedHashSet<>();
    }

    static class SystemMessage {
        int user;
        String body;
        long date = System.currentTimeMillis();
        boolean seen;
    }

    static class Call {
        int id, caller, callee;
        String room;
        boolean answered, ended;
    }

    static class StoredFile {
        final byte[] bytes;
        final String type;

        StoredFile(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    final String base;
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 1, nextPicture = 1, nextMessage = 1, nextCid = 1, nextCall = 1;
    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> verifyCodes = new HashMap<>(), resetCodes = new HashMap<>();
    final List<Link> likes = new ArrayList<>(), views = new ArrayList<>(), favorites = new ArrayList<>(),
            blocks = new ArrayList<>(), connections = new ArrayList<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Integer> cids = new HashMap<>();
    final List<SystemMessage> systemMessages = new ArrayList<>();
    final Map<String, Call> calls = new HashMap<>();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    final Map<String, List<Object>> pushes = new HashMap<>();
    final List<Map<String, Object>> mails = new ArrayList<>();

    Store(String base) {
        this.base = base;
        Account demo = new Account();
        demo.id = -1;
        demo.demo = true;
        demo.verified = true;
        demo.username = "Demo";
        demo.gender = "female";
        demo.birthday = String.valueOf(System.currentTimeMillis() - 25 * YEAR_MS);
        demo.sexori = "male";
        demo.about = "This is a demo profile.";
        demo.locationName = "Demo";
        demo.profile = savePicture(placeholder());
        accounts.put(demo.id, demo);
    }

    // ----- accounts, tokens, codes

    Account create() {
        Account a = new Account();
        a.id = nextUser++;
        a.token = hex(24);
        accounts.put(a.id, a);
        return a;
    }

    Account byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    /** A listed user: known, not the demo, with a complete profile and not blocked either way. */
    Account visible(int id, Account viewer) {
        Account a = accounts.get(id);
        if (a == null || a.demo || !a.complete() || a == viewer || blocked(viewer.id, a.id)) {
            return null;
        }
        return a;
    }

    void delete(Account a) {
        accounts.remove(a.id);
        for (List<Link> list : Arrays.asList(likes, views, favorites, blocks, connections)) {
            list.removeIf(l -> l.from == a.id || l.to == a.id);
        }
        messages.removeIf(m -> m.sender == a.id || m.receiver == a.id);
        systemMessages.removeIf(m -> m.user == a.id);
        for (Picture p : a.uploaded) {
            removeFiles(p);
        }
        removeFiles(a.profile);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    String code(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(letters.charAt(random.nextInt(letters.length())));
        }
        return s.toString();
    }

    void setPassword(Account a, String password) {
        a.salt = hex(16);
        a.passwordHash = hash(password, a.salt);
    }

    static boolean checkPassword(Account a, String password) {
        return a.passwordHash != null && password != null && a.passwordHash.equals(hash(password, a.salt));
    }

    private static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            StringBuilder s = new StringBuilder();
            for (byte x : key) {
                s.append(String.format("%02x", x & 0xff));
            }
            return s.toString();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ----- relations

    static Link find(List<Link> list, int from, int to) {
        for (Link l : list) {
            if (l.from == from && l.to == to) {
                return l;
            }
        }
        return null;
    }

    boolean blocked(int a, int b) {
        return find(blocks, a, b) != null || find(blocks, b, a) != null;
    }

    static int countTo(List<Link> list, int to, boolean unseenOnly) {
        int n = 0;
        for (Link l : list) {
            if (l.to == to && (!unseenOnly || !l.seen)) {
                n++;
            }
        }
        return n;
    }

    static int countFrom(List<Link> list, int from, boolean unseenOnly) {
        int n = 0;
        for (Link l : list) {
            if (l.from == from && (!unseenOnly || !l.seen)) {
                n++;
            }
        }
        return n;
    }

    int conversation(int a, int b) {
        String key = Math.min(a, b) + "-" + Math.max(a, b);
        Integer cid = cids.get(key);
        if (cid == null) {
            cid = nextCid++;
            cids.put(key, cid);
        }
        return cid;
    }

    Message newMessage(Account from, Account to, String type) {
        Message m = new Message();
        m.id = nextMessage++;
        m.cid = conversation(from.id, to.id);
        m.sender = from.id;
        m.receiver = to.id;
        m.type = type;
        messages.add(m);
        return m;
    }

    Call newCall(Account caller, Account callee) {
        Call c = new Call();
        c.id = nextCall++;
        c.room = hex(8);
        c.caller = caller.id;
        c.callee = callee.id;
        calls.put(String.valueOf(c.id), c);
        return c;
    }

    void systemMessage(Account a, String body) {
        SystemMessage m = new SystemMessage();
        m.user = a.id;
        m.body = body;
        systemMessages.add(m);
        push(a, map("action", "vanderbox_message", "userid", "0"));
    }

    static boolean has(long expires) {
        return expires > System.currentTimeMillis();
    }

    static boolean premium(Account a) {
        return has(a.premiumExpires) || has(a.premiumPlusExpires);
    }

    static boolean online(Account a) {
        return System.currentTimeMillis() - a.lastSeen < ONLINE_MS;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ----- pushes and mails

    void push(Account to, Map<String, Object> notification) {
        for (String device : to.devices) {
            pushes.computeIfAbsent(device, k -> new ArrayList<>()).add(notification);
        }
    }

    List<Object> takePushes(String device) {
        List<Object> queued = pushes.remove(device);
        return queued == null ? new ArrayList<>() : queued;
    }

    void mail(String to, String subject, String text, String link) {
        mails.add(map("to", to, "subject", subject, "body", text, "link", link));
        System.out.println("[backend] MAIL to " + to + ": " + subject);
        System.out.println("[backend]   " + text + (link == null ? "" : " " + link));
    }

    // ----- files and pictures

    String saveFile(String name, byte[] bytes, String type) {
        files.put(name, new StoredFile(bytes, type));
        return base + "/files/" + name;
    }

    Picture savePicture(byte[] bytes) {
        Picture p = new Picture();
        p.id = String.valueOf(nextPicture++);
        p.file = "p" + p.id + "-" + hex(4) + ".jpg";
        p.thumbFile = "p" + p.id + "-" + hex(4) + "-thumb.jpg";
        p.normal = saveFile(p.file, bytes, imageType(bytes));
        byte[] thumb = thumbnail(bytes);
        p.thumb = saveFile(p.thumbFile, thumb, imageType(thumb));
        return p;
    }

    void removeFiles(Picture p) {
        if (p != null) {
            files.remove(p.file);
            files.remove(p.thumbFile);
        }
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        return "image/jpeg";
    }

    /** A copy at most 240 px wide or high; bytes that are no image are kept as they are. */
    private static byte[] thumbnail(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                return bytes;
            }
            double scale = Math.min(1.0, 240.0 / Math.max(image.getWidth(), image.getHeight()));
            int w = Math.max(1, (int) (image.getWidth() * scale)), h = Math.max(1, (int) (image.getHeight() * scale));
            BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "jpg", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return bytes;
        }
    }

    /** The demo profile's picture: one plain colour. */
    private static byte[] placeholder() {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xC2185B));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Fetches an http(s) URL; null when it can't be had. */
    static byte[] fetch(String url) {
        try {
            URLConnection c = new URL(url).openConnection();
            if (!(c instanceof HttpURLConnection)) {
                return null;
            }
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            if (((HttpURLConnection) c).getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                byte[] bytes = readAll(in);
                return bytes.length == 0 ? null : bytes;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ----- JSON shapes

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                m.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return m;
    }

    static Map<String, Object> error(String code, String data) {
        return map("code", code, "data", data);
    }

    /** Page n (from 1; 0 counts as 1) of PAGE items. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), Math.max(0, page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static String flag(boolean value) {
        return value ? "1" : "0";
    }

    static Map<String, Object> picture(Picture p) {
        return p == null ? map() : map("id", p.id, "normal", p.normal, "thumb", p.thumb, "modstatus", p.modstatus);
    }

    static String thumb(Account a) {
        return a.profile == null ? "" : a.profile.thumb;
    }

    private static Map<String, Object> pictures(Account a) {
        List<Object> uploaded = new ArrayList<>();
        for (Picture p : a.uploaded) {
            uploaded.add(picture(p));
        }
        return map("profile", picture(a.profile), "uploaded_pictures", uploaded);
    }

    static Map<String, Object> location(Account a) {
        return map("lat", a.lat == null ? "" : String.valueOf(a.lat), "lon", a.lon == null ? "" : String.valueOf(a.lon),
                "name", a.locationName, "countrycode", a.countryCode);
    }

    /** Another user as the viewer sees it; distance from (lat, lon), else from the viewer's location. */
    Map<String, Object> user(Account a, Account viewer, Double lat, Double lon) {
        if (lat == null && viewer != null) {
            lat = viewer.lat;
            lon = viewer.lon;
        }
        String distance = lat == null || lon == null || a.lat == null ? "" : String.valueOf(Math.round(km(lat, lon, a.lat, a.lon)));
        Map<String, Object> u = map("userid", String.valueOf(a.id), "username", a.username, "gender", a.gender,
                "birthday", a.birthday, "sexori", a.sexori, "about", a.about, "thumbnail", thumb(a),
                "details", map("about", a.about), "pictures", pictures(a), "location", location(a),
                "distance", distance, "online", flag(online(a)),
                "likes", String.valueOf(countTo(likes, a.id, false)),
                "connections", String.valueOf(countFrom(connections, a.id, false)));
        if (viewer != null) {
            u.put("isLiked", flag(find(likes, viewer.id, a.id) != null));
            u.put("isFavorite", flag(find(favorites, viewer.id, a.id) != null));
            u.put("isBlocked", flag(find(blocks, viewer.id, a.id) != null));
        }
        return u;
    }

    /** The signed-in user's own object, with its token, settings, details and entitlements. */
    Map<String, Object> me(Account a) {
        Map<String, Object> u = user(a, null, null, null);
        u.remove("distance");
        u.putAll(map("token", a.token, "email", a.email == null ? "" : a.email, "isSocial", flag(a.social),
                "settings", map("notifications", a.notifications, "messagebadges", a.messageBadges, "showmeonmap", a.showMeOnMap),
                "details", map("about", a.about, "agerange", Arrays.asList(a.ageFrom, a.ageTo), "distanceradius", a.distanceRadius),
                "iaps", iaps(a), "terms", a.terms, "radius", a.distanceRadius,
                "favorites", String.valueOf(countFrom(favorites, a.id, false)),
                "unseenConnections", String.valueOf(countFrom(connections, a.id, true)),
                "unseenFeed", String.valueOf(countTo(likes, a.id, true) + countTo(views, a.id, true)),
                "unseenVBmessages", String.valueOf(unseenSystemMessages(a))));
        return u;
    }

    private int unseenSystemMessages(Account a) {
        int n = 0;
        for (SystemMessage m : systemMessages) {
            if (m.user == a.id && !m.seen) {
                n++;
            }
        }
        return n;
    }

    private static Map<String, Object> iaps(Account a) {
        String snaps = a.snaps < 0 ? "unlimited" : String.valueOf(a.snaps);
        String voices = a.voices < 0 ? "unlimited" : String.valueOf(a.voices);
        return map("premium", expirable(a.premiumExpires), "premiumplus", expirable(a.premiumPlusExpires),
                "spy", expirable(a.spyExpires), "video", expirable(a.videoExpires),
                "snaps", snaps, "voices", voices,
                "snap_object", map("count", snaps, "expires", "0"), "voice_object", map("count", voices, "expires", "0"));
    }

    private static Map<String, Object> expirable(long expires) {
        return map("has", flag(has(expires)), "expires", String.valueOf(expires));
    }

    Map<String, Object> message(Message m) {
        Account sender = accounts.get(m.sender);
        return map("id", String.valueOf(m.id), "cid", String.valueOf(m.cid), "senderid", String.valueOf(m.sender),
                "receiverid", String.valueOf(m.receiver), "type", m.type, "body", m.body, "date", String.valueOf(m.date),
                "isread", flag(m.read), "isTemp", "0", "duration", m.duration, "voicelink", m.voice,
                "images", m.images == null ? null : picture(m.images),
                "location", m.lat == null ? null : map("lat", m.lat, "lon", m.lon, "name", ""),
                "thumb", sender == null ? "" : thumb(sender), "username", sender == null ? "" : sender.username,
                "userid", String.valueOf(m.sender), "rid", m.rid == null ? "m" + m.id : m.rid);
    }
}
