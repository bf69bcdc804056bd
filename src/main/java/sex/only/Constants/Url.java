/*
 * Holds two base URL strings; each ends in a slash, so relative paths are appended directly.
 */
package sex.only.Constants;

public class Url {
    public static final String URL = "https://api.example:5000/api/";
    public static final String BUCKET_URL = "https://files.example/";
}
