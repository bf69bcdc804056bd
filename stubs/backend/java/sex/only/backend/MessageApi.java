/*
 * Part of the backend stand-in server (replaces the app's REST API): conversations and messages of
 * every type (1 text, 2 photo, 3 flash photo, 4 voice, 5 location; files stored and served back),
 * read receipts, deletion per user, flash photos consumed once, and video-call signalling with a
 * call page on this server. Each message and call state is pushed to the other side.
 */
package sex.only.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static sex.only.backend.Req.fail;
import static sex.only.backend.Store.flag;
import static sex.only.backend.Store.map;

class MessageApi {

    static final String TIME_TO_LIVE = "30000";

    private final Store store;
    private final PeopleApi people;
    private final ScheduledExecutorService background;

    MessageApi(Store store, PeopleApi people, ScheduledExecutorService background) {
        this.store = store;
        this.people = people;
        this.background = background;
    }

    private static boolean mine(Store.Message m, Store.Account me) {
        return (m.sender == me.id || m.receiver == me.id) && !m.hidden.contains(me.id);
    }

    private static String preview(Store.Message m) {
        switch (m.type) {
            case "2":
                return "Photo";
            case "3":
                return "Flash photo";
            case "4":
                return "Voice message";
            case "5":
                return "Location";
            default:
                return m.body;
        }
    }

    // ----- conversations

    Map<String, Object> conversations(Req r) {
        Map<Integer, Store.Message> last = new LinkedHashMap<>();
        Set<Integer> unread = new HashSet<>();
        for (Store.Message m : store.messages) {
            if (mine(m, r.me)) {
                last.put(m.cid, m);
                if (m.receiver == r.me.id && !m.read) {
                    unread.add(m.cid);
                }
            }
        }
        List<Store.Message> newest = new ArrayList<>(last.values());
        newest.sort(Comparator.comparingInt((Store.Message m) -> -m.id));
        List<Object> conversations = new ArrayList<>();
        for (Store.Message m : newest) {
            Store.Account other = store.accounts.get(m.sender == r.me.id ? m.receiver : m.sender);
            if (other != null) {
                conversations.add(map("cid", String.valueOf(m.cid), "userid", String.valueOf(other.id), "username", other.username,
                        "thumbnail", Store.thumb(other), "preview", preview(m), "date", String.valueOf(m.date),
                        "isread", flag(!unread.contains(m.cid)), "online", flag(Store.online(other))));
            }
        }
        return map("pageSize", String.valueOf(Store.PAGE),
                "conversations", Store.page(conversations, Req.number(r.s("page"), 1)));
    }

    Map<String, Object> deleteConversation(Req r) {
        int cid = Req.number(r.s("cid"), 0);
        boolean found = false;
        for (Store.Message m : store.messages) {
            if (m.cid == cid && mine(m, r.me)) {
                m.hidden.add(r.me.id);
                found = true;
            }
        }
        if (!found) {
            throw fail("423", "This conversation doesn't exist");
        }
        return map();
    }

    Map<String, Object> byUser(Req r) {
        Store.Account other = store.accounts.get(Req.number(r.s("receiverid"), Integer.MIN_VALUE));
        if (other == null) {
            throw fail("429", "This user doesn't exist any more");
        }
        Integer cid = store.cids.get(Math.min(r.me.id, other.id) + "-" + Math.max(r.me.id, other.id));
        return history(r.me, cid == null ? -1 : cid, Req.number(r.s("page"), 1));
    }

    /** Ten messages a page, newest first; reading the first page marks the received ones read. */
    private Map<String, Object> history(Store.Account me, int cid, int page) {
        List<Store.Message> all = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (m.cid == cid && mine(m, me)) {
                all.add(0, m);
            }
        }
        if (page <= 1) {
            markRead(me, cid, Integer.MAX_VALUE);
        }
        List<Object> messages = new ArrayList<>();
        for (Store.Message m : Store.page(all, page)) {
            messages.add(store.message(m));
        }
        return map("messages", messages, "pageSize", String.valueOf(Store.PAGE));
    }

    /** Marks the received messages of cid up to maxId read and pushes "seen" for the newest to its sender. */
    private void markRead(Store.Account me, int cid, int maxId) {
        Store.Message newest = null;
        for (Store.Message m : store.messages) {
            if (m.cid == cid && m.receiver == me.id && m.id <= maxId && !m.read) {
                m.read = true;
                newest = m;
            }
        }
        Store.Account sender = newest == null ? null : store.accounts.get(newest.sender);
        if (sender != null) {
            store.push(sender, map("action", "seen", "userid", String.valueOf(me.id), "username", me.username,
                    "message", map("id", String.valueOf(newest.id), "cid", String.valueOf(cid))));
        }
    }

    Map<String, Object> notifyRead(Req r) {
        markRead(r.me, Req.number(r.q("cid"), -1), Req.number(r.q("mid"), -1));
        return map();
    }

    // ----- sending

    private Map<String, Object> deliver(Store.Account from, Store.Message m) {
        Map<String, Object> json = store.message(m);
        store.push(store.accounts.get(m.receiver), map("action", "message", "message", json, "senderid", String.valueOf(from.id),
                "userid", String.valueOf(from.id), "username", from.username, "thumb", Store.thumb(from)));
        return json;
    }

    Map<String, Object> send(Req r) {
        Store.Account to = people.reachable(r.s("receiverid"), r.me);
        if (Req.empty(r.s("body"))) {
            throw fail("402", "The message is empty");
        }
        Store.Message m = store.newMessage(r.me, to, "1");
        m.body = r.s("body");
        m.rid = r.s("rid");
        return deliver(r.me, m);
    }

    Map<String, Object> shareLocation(Req r) {
        Store.Account to = people.reachable(r.s("receiverid"), r.me);
        if (Req.decimal(r.s("lat")) == null || Req.decimal(r.s("lon")) == null) {
            throw fail("402", "The location is missing");
        }
        Store.Message m = store.newMessage(r.me, to, "5");
        m.lat = r.s("lat");
        m.lon = r.s("lon");
        return deliver(r.me, m);
    }

    /** The photoMessage, snapPicture and voiceMessage uploads; flash photos and voice need an entitlement. */
    Map<String, Object> upload(Req r, String kind, JsonObject data, Req.Part file) {
        JsonObject message = Req.child(data, "message");
        Store.Account me = r.me, to = people.reachable(Req.text(message, "receiverid"), me);
        if (file == null || file.bytes.length == 0) {
            throw fail("402", "The file is missing");
        }
        if ("snapPicture".equals(kind)) {
            if (me.snaps == 0 && !Store.premium(me)) {
                throw fail("499", "You have no flash photos left");
            }
            me.snaps = me.snaps > 0 ? me.snaps - 1 : me.snaps;
        } else if ("voiceMessage".equals(kind)) {
            if (me.voices == 0 && !Store.premium(me)) {
                throw fail("499", "You have no voice messages left");
            }
            me.voices = me.voices > 0 ? me.voices - 1 : me.voices;
        }
        String type = "photoMessage".equals(kind) ? "2" : "snapPicture".equals(kind) ? "3" : "4";
        Store.Message m = store.newMessage(me, to, type);
        m.rid = Req.text(message, "rid");
        m.duration = Req.text(message, "duration");
        if (type.equals("4")) {
            m.voice = store.saveFile("v" + m.id + "-" + store.hex(4) + ".mp3", file.bytes, "audio/mpeg");
        } else {
            m.images = store.savePicture(file.bytes);
            m.duration = type.equals("3") && Req.empty(m.duration) ? "9000" : m.duration;
        }
        return deliver(me, m);
    }

    private Store.Message find(Req r) {
        for (Store.Message m : store.messages) {
            if (String.valueOf(m.id).equals(r.s("mid")) && mine(m, r.me)) {
                return m;
            }
        }
        throw fail("501", "This message doesn't exist");
    }

    /** Deletes the message for the caller; it is gone once both sides deleted it. */
    Map<String, Object> delete(Req r) {
        Store.Message m = find(r);
        m.hidden.add(r.me.id);
        if (m.hidden.containsAll(Arrays.asList(m.sender, m.receiver))) {
            remove(m);
        }
        return map();
    }

    /** A flash photo is seen once: then it is gone for both sides and its image is no longer served. */
    Map<String, Object> consumeSnap(Req r) {
        Store.Message m = find(r);
        if (!"3".equals(m.type) || m.receiver != r.me.id) {
            throw fail("501", "This is no flash photo sent to you");
        }
        remove(m);
        return map();
    }

    private void remove(Store.Message m) {
        store.messages.remove(m);
        store.removeFiles(m.images);
        if (m.voice != null) {
            store.files.remove(m.voice.substring(m.voice.lastIndexOf('/') + 1));
        }
    }

    // ----- calls

    Map<String, Object> call(Req r) {
        Store.Account me = r.me, to = people.reachable(r.s("receiverid"), me);
        if (!Store.has(me.videoExpires) && !Store.has(me.premiumPlusExpires)) {
            throw fail("499", "Video calls need an upgrade");
        }
        Store.Call c = store.newCall(me, to);
        String callId = String.valueOf(c.id), url = store.base + "/call/" + c.room;
        if (to.devices.isEmpty()) {
            c.ended = true;
            store.push(me, map("action", "unreachable", "callerid", String.valueOf(to.id), "username", to.username, "callid", callId));
        } else {
            store.push(to, map("action", "VideoCall", "callerid", String.valueOf(me.id), "username", me.username,
                    "thumb", Store.thumb(me), "roomid", c.room, "url", url, "callid", callId, "timeToLive", TIME_TO_LIVE,
                    "caller", map("userid", String.valueOf(me.id), "username", me.username,
                            "pictures", Store.picture(me.profile), "location", Store.location(me))));
            background.schedule(() -> missed(c), Long.parseLong(TIME_TO_LIVE), TimeUnit.MILLISECONDS);
        }
        return map("callid", callId, "roomid", c.room, "url", url, "timeToLive", TIME_TO_LIVE);
    }

    /** A call nobody answered within its time to live: the callee's calling screen is closed as missed. */
    private void missed(Store.Call c) {
        synchronized (store) {
            Store.Account caller = store.accounts.get(c.caller), callee = store.accounts.get(c.callee);
            if (!c.answered && !c.ended && callee != null) {
                c.ended = true;
                store.push(callee, map("action", "closeCall", "callid", String.valueOf(c.id),
                        "callerid", String.valueOf(c.caller), "username", caller == null ? "" : caller.username));
            }
        }
    }

    Map<String, Object> notifyCaller(Req r) {
        return signal(r.me, r.s("callid"), r.s("action"));
    }

    Map<String, Object> hangUp(Req r) {
        return signal(r.me, r.s("callid"), "hangup");
    }

    /** answer, decline, hangup or ringing from one side of a call, pushed to the other side. */
    private Map<String, Object> signal(Store.Account me, String callId, String action) {
        Store.Call c = callId == null ? null : store.calls.get(callId);
        if (c == null || (c.caller != me.id && c.callee != me.id)
                || !Arrays.asList("answer", "decline", "hangup", "ringing").contains(action)) {
            throw fail("501", "This call doesn't exist");
        }
        c.answered |= action.equals("answer");
        c.ended |= action.equals("decline") || action.equals("hangup");
        Store.Account other = store.accounts.get(c.caller == me.id ? c.callee : c.caller);
        if (other != null) {
            store.push(other, map("action", action, "callerid", String.valueOf(me.id), "username", me.username, "callid", callId));
        }
        return map();
    }

    /** The text of the call page for a room, or null when there is no such call. */
    String callPage(String room) {
        for (Store.Call c : store.calls.values()) {
            if (c.room.equals(room)) {
                Store.Account caller = store.accounts.get(c.caller), callee = store.accounts.get(c.callee);
                return "Video call between " + (caller == null ? "?" : caller.username) + " and "
                        + (callee == null ? "?" : callee.username) + ": "
                        + (c.ended ? "ended" : c.answered ? "connected" : "calling");
            }
        }
        return null;
    }
}
