/*
 * Part of the backend stand-in server (replaces the app's REST API): one app request as the
 * endpoints read it (query, JSON body, multipart parts, the signed-in account), and the error an
 * endpoint answers with ({"error":{"code","data"}}, always with HTTP 200).
 */
package sex.only.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Req {

    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String data) {
            super(data);
            this.code = code;
        }
    }

    static class Part {
        String name, filename;
        byte[] bytes;
    }

    final Map<String, String> query;
    final JsonObject body;
    final Map<String, Part> parts;
    final String token;
    Store.Account me;

    Req(Map<String, String> query, JsonObject body, Map<String, Part> parts, String token) {
        this.query = query;
        this.body = body;
        this.parts = parts;
        this.token = token;
    }

    /** A body value as text (numbers too); null when absent. */
    String s(String key) {
        return text(body, key);
    }

    String q(String key) {
        return query.get(key);
    }

    static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject object(String json) {
        try {
            JsonElement e = new JsonParser().parse(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static ApiError fail(String code, String data) {
        return new ApiError(code, data);
    }

    static JsonObject child(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Double decimal(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = find(headers, ";\\s*name=\"([^\"]*)\"");
            p.filename = find(headers, ";\\s*filename=\"([^\"]*)\"");
            p.bytes = Arrays.copyOfRange(body, headersEnd + blank.length, Math.max(headersEnd + blank.length, next - 2));
            if (p.name != null) {
                parts.put(p.name, p);
            }
            at = next;
        }
        return parts;
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
