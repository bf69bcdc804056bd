/*
 * Part of the backend stand-in server (replaces the app's REST API): other users and own pictures.
 * Profiles (each view is kept and listed to the viewed user as "spy"), suggestions and the map from
 * stored locations, username search, likes (a mutual like is a connection), the likes feed,
 * connections, favourites, blocks (a block hides both users from each other's lists), reports, and
 * picture upload, deletion, profile picture and import from social URLs (fetched in the background,
 * then pushed as "pictures").
 */
package sex.only.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import static sex.only.backend.Req.fail;
import static sex.only.backend.Store.flag;
import static sex.only.backend.Store.map;

class PeopleApi {

    private final Store store;
    private final ExecutorService background;

    PeopleApi(Store store, ExecutorService background) {
        this.store = store;
        this.background = background;
    }

    /** A user the caller may see: known, with a profile, and not blocking the caller. */
    private Store.Account find(String id, Store.Account me) {
        Store.Account a = store.accounts.get(Req.number(id, Integer.MIN_VALUE));
        if (a == null || (!a.demo && !a.complete() && a != me) || Store.find(store.blocks, a.id, me.id) != null) {
            throw fail("429", "This user doesn't exist any more");
        }
        return a;
    }

    /** A user the caller may act on: as find, and neither the caller nor blocked by it. */
    Store.Account reachable(String id, Store.Account me) {
        Store.Account a = find(id, me);
        if (a == me || store.blocked(me.id, a.id)) {
            throw fail("429", "This user doesn't exist any more");
        }
        return a;
    }

    Map<String, Object> profile(Req r) {
        Store.Account me = r.me, a = find(r.s("userid"), me);
        if (a != me && !a.demo) {
            Store.Link view = Store.find(store.views, me.id, a.id);
            if (view == null) {
                store.views.add(new Store.Link(me.id, a.id));
                if (!Store.has(a.spyExpires) && !Store.premium(a)) {
                    store.push(a, map("action", "upgradespy"));
                }
            } else {
                view.date = System.currentTimeMillis();
                view.seen = false;
            }
        }
        return map("user", store.user(a, me, null, null));
    }

    // ----- suggestions, map, search

    /** Whether a is of a gender the viewer looks for and in its age range. */
    private static boolean wanted(Store.Account me, Store.Account a) {
        if (!Req.empty(me.sexori)) {
            boolean found = false;
            for (String gender : me.sexori.split(",")) {
                found |= gender.trim().equalsIgnoreCase(a.gender);
            }
            if (!found) {
                return false;
            }
        }
        Double born = Req.decimal(a.birthday), from = Req.decimal(me.ageFrom), to = Req.decimal(me.ageTo);
        if (born == null || from == null || to == null) {
            return true;
        }
        long years = (long) ((System.currentTimeMillis() - born) / Store.YEAR_MS);
        return years >= Math.round(from / Store.YEAR_MS) && years <= Math.round(to / Store.YEAR_MS);
    }

    private List<Store.Account> around(Store.Account me, double lat, double lon, double radius, boolean onMap) {
        List<Store.Account> found = new ArrayList<>();
        for (Store.Account a : store.accounts.values()) {
            if (store.visible(a.id, me) != null && a.lat != null && wanted(me, a)
                    && (!onMap || "1".equals(a.showMeOnMap)) && Store.km(lat, lon, a.lat, a.lon) <= radius) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparingDouble((Store.Account a) -> Store.km(lat, lon, a.lat, a.lon)).thenComparingInt(a -> a.id));
        return found;
    }

    private List<Object> users(List<Store.Account> accounts, Store.Account me, Double lat, Double lon) {
        List<Object> users = new ArrayList<>();
        for (Store.Account a : accounts) {
            users.add(store.user(a, me, lat, lon));
        }
        return users;
    }

    /** Users within radius km (else the caller's distance setting), nearest first; after lastid, else by page. */
    Map<String, Object> suggestions(Req r) {
        Store.Account me = r.me;
        Double lat = Req.decimal(r.s("lat")), lon = Req.decimal(r.s("lon"));
        if (lat == null || lon == null) {
            lat = me.lat;
            lon = me.lon;
        }
        String pageSize = String.valueOf(Store.PAGE);
        if (lat == null || lon == null) {
            return map("users", new ArrayList<>(), "pageSize", pageSize);
        }
        Double radius = Req.decimal(r.s("radius"));
        radius = radius != null ? radius : Req.decimal(me.distanceRadius);
        List<Store.Account> all = around(me, lat, lon, radius != null ? radius : 50, false);
        int from = (Math.max(1, Req.number(r.s("page"), 1)) - 1) * Store.PAGE;
        for (int i = 0; !Req.empty(r.s("lastid")) && i < all.size(); i++) {
            if (String.valueOf(all.get(i).id).equals(r.s("lastid"))) {
                from = i + 1;
            }
        }
        from = Math.min(from, all.size());
        return map("users", users(all.subList(from, Math.min(all.size(), from + Store.PAGE)), me, lat, lon), "pageSize", pageSize);
    }

    /** Users who show themselves on the map, within radius km of the given point. */
    Map<String, Object> usersByDistance(Req r) {
        Store.Account me = r.me;
        Double lat = Req.decimal(r.s("lat")), lon = Req.decimal(r.s("lon"));
        if (lat == null || lon == null) {
            lat = me.lat;
            lon = me.lon;
        }
        String radius = Req.decimal(r.s("radius")) != null ? r.s("radius") : "5";
        List<Store.Account> found = lat == null || lon == null ? new ArrayList<>() : around(me, lat, lon, Double.valueOf(radius), true);
        return map("users", users(found, me, lat, lon), "radius", radius);
    }

    Map<String, Object> search(Req r) {
        String name = r.s("username") == null ? "" : r.s("username").trim().toLowerCase(Locale.ROOT);
        List<Store.Account> found = new ArrayList<>();
        for (Store.Account a : store.accounts.values()) {
            if (!name.isEmpty() && store.visible(a.id, r.me) != null && a.username.toLowerCase(Locale.ROOT).contains(name)) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((Store.Account a) -> a.username.toLowerCase(Locale.ROOT)).thenComparingInt(a -> a.id));
        return map("users", users(Store.page(found, Req.number(r.s("page"), 1)), r.me, null, null),
                "pageSize", String.valueOf(Store.PAGE));
    }

    // ----- likes, connections, favourites

    Map<String, Object> like(Req r) {
        Store.Account me = r.me, a = reachable(r.s("receiverid"), me);
        if (Store.find(store.likes, me.id, a.id) != null) {
            throw fail("415", "You already like this user");
        }
        store.likes.add(new Store.Link(me.id, a.id));
        store.push(a, map("action", "like", "userid", String.valueOf(me.id), "username", me.username, "thumb", Store.thumb(me)));
        if (Store.find(store.likes, a.id, me.id) != null) {
            store.connections.add(new Store.Link(me.id, a.id));
            store.connections.add(new Store.Link(a.id, me.id));
            store.push(me, connection(a));
            store.push(a, connection(me));
        }
        return map();
    }

    private static Map<String, Object> connection(Store.Account other) {
        return map("action", "connection", "userid", String.valueOf(other.id), "username", other.username,
                "url", other.profile == null ? "" : other.profile.normal, "thumb", Store.thumb(other));
    }

    /** Links as list entries (newest first, one page), marked seen once listed. */
    private List<Object> entries(List<Store.Link> links, Req r, boolean incoming) {
        List<Store.Link> shown = new ArrayList<>();
        for (Store.Link l : links) {
            Store.Account other = store.accounts.get(incoming ? l.from : l.to);
            if (other != null && !store.blocked(r.me.id, other.id)) {
                shown.add(l);
            }
        }
        shown.sort(Comparator.comparingLong((Store.Link l) -> -l.date));
        List<Object> page = new ArrayList<>();
        for (Store.Link l : Store.page(shown, Req.number(r.q("page"), 1))) {
            Map<String, Object> u = store.user(store.accounts.get(incoming ? l.from : l.to), r.me, null, null);
            u.putAll(map("date", String.valueOf(l.date), "isNew", flag(!l.seen),
                    "type", store.likes.contains(l) ? "like" : store.views.contains(l) ? "spy" : null));
            l.seen = true;
            page.add(u);
        }
        return page;
    }

    Map<String, Object> likes(Req r) {
        List<Store.Link> feed = new ArrayList<>();
        for (List<Store.Link> list : Arrays.asList(store.likes, store.views)) {
            for (Store.Link l : list) {
                if (l.to == r.me.id) {
                    feed.add(l);
                }
            }
        }
        return map("feed", entries(feed, r, true), "total", String.valueOf(Store.countTo(store.likes, r.me.id, false)));
    }

    Map<String, Object> connections(Req r) {
        List<Store.Link> mine = new ArrayList<>();
        for (Store.Link l : store.connections) {
            if (l.from == r.me.id) {
                mine.add(l);
            }
        }
        return map("connections", entries(mine, r, false), "total", String.valueOf(mine.size()));
    }

    Map<String, Object> addFavorite(Req r) {
        Store.Account a = reachable(r.s("userid"), r.me);
        if (Store.find(store.favorites, r.me.id, a.id) != null) {
            throw fail("409", "This user is already one of your favourites");
        }
        store.favorites.add(new Store.Link(r.me.id, a.id));
        return map();
    }

    Map<String, Object> removeFavorite(Req r) {
        Store.Link l = Store.find(store.favorites, r.me.id, Req.number(r.s("userid"), Integer.MIN_VALUE));
        if (l == null) {
            throw fail("422", "This user is not one of your favourites");
        }
        store.favorites.remove(l);
        return map();
    }

    Map<String, Object> favorites(Req r) {
        List<Store.Link> mine = new ArrayList<>();
        for (Store.Link l : store.favorites) {
            if (l.from == r.me.id) {
                mine.add(l);
            }
        }
        return map("favorites", entries(mine, r, false));
    }

    // ----- blocks and reports

    Map<String, Object> block(Req r) {
        Store.Account a = find(r.s("userid"), r.me);
        if (a == r.me) {
            throw fail("501", "You can't block yourself");
        }
        if (Store.find(store.blocks, r.me.id, a.id) != null) {
            throw fail("417", "This user is already blocked");
        }
        store.blocks.add(new Store.Link(r.me.id, a.id));
        return map();
    }

    Map<String, Object> unblock(Req r) {
        Store.Link l = Store.find(store.blocks, r.me.id, Req.number(r.s("userid"), Integer.MIN_VALUE));
        if (l == null) {
            throw fail("419", "This user is not blocked");
        }
        store.blocks.remove(l);
        return map();
    }

    Map<String, Object> report(Req r) {
        Store.Account a = store.accounts.get(Req.number(r.s("userid"), Integer.MIN_VALUE));
        if (a == null) {
            throw fail("429", "This user doesn't exist any more");
        }
        store.reports.add(map("from", String.valueOf(r.me.id), "userid", String.valueOf(a.id), "reason", r.s("reason"),
                "date", String.valueOf(System.currentTimeMillis())));
        System.out.println("[backend] REPORT of user " + a.id + " by user " + r.me.id + ": " + r.s("reason"));
        return map();
    }

    // ----- own pictures

    Map<String, Object> newPhoto(Req r, Req.Part file) {
        if (file == null || file.bytes.length == 0) {
            throw fail("402", "The picture is missing");
        }
        Store.Picture p = store.savePicture(file.bytes);
        r.me.uploaded.add(0, p);
        return map("picture", Store.picture(p));
    }

    private int uploadedIndex(Store.Account me, String id) {
        for (int i = 0; i < me.uploaded.size(); i++) {
            if (me.uploaded.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    Map<String, Object> deletePicture(Req r) {
        String id = r.q("picid");
        if (r.me.profile != null && r.me.profile.id.equals(id)) {
            throw fail("416", "You can't delete your profile picture");
        }
        int i = uploadedIndex(r.me, id);
        if (i < 0) {
            throw fail("426", "This picture doesn't exist");
        }
        store.removeFiles(r.me.uploaded.remove(i));
        return map();
    }

    /** The chosen upload becomes the profile picture, and the old one takes its place. */
    Map<String, Object> setProfilePicture(Req r) {
        String id = r.q("picid");
        if (r.me.profile != null && r.me.profile.id.equals(id)) {
            throw fail("418", "This is already your profile picture");
        }
        int i = uploadedIndex(r.me, id);
        if (i < 0) {
            throw fail("426", "This picture doesn't exist");
        }
        Store.Picture chosen = r.me.uploaded.remove(i);
        if (r.me.profile != null) {
            r.me.uploaded.add(i, r.me.profile);
        }
        r.me.profile = chosen;
        return map();
    }

    /** Answers at once; fetches the URLs in the background and pushes the pictures and the failed ids. */
    Map<String, Object> socialPictures(Req r) {
        JsonObject body = r.body;
        JsonArray urls = body.has("urls") && body.get("urls").isJsonArray() ? body.getAsJsonArray("urls") : new JsonArray();
        if (urls.size() == 0) {
            throw fail("402", "No pictures were given");
        }
        Store.Account me = r.me;
        background.submit(() -> {
            List<byte[]> fetched = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (JsonElement e : urls) {
                JsonObject url = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                fetched.add(Store.fetch(Req.text(url, "url")));
                ids.add(Req.text(url, "id"));
            }
            synchronized (store) {
                if (store.accounts.get(me.id) != me) {
                    return;
                }
                List<Object> pictures = new ArrayList<>();
                List<String> failed = new ArrayList<>();
                for (int i = 0; i < fetched.size(); i++) {
                    if (fetched.get(i) == null) {
                        failed.add(ids.get(i));
                    } else {
                        Store.Picture p = store.savePicture(fetched.get(i));
                        me.uploaded.add(p);
                        pictures.add(Store.picture(p));
                    }
                }
                store.push(me, map("action", "pictures", "pictures", pictures, "failed_pictures", failed));
            }
        });
        return map();
    }
}
