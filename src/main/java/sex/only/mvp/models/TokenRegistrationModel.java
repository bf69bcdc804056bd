/*
 * Holds five strings that LoganSquare reads and writes as a JSON object under the keys platform,
 * appversion, token, imei and osversion. Each getter and setter reads or replaces one field with
 * no checks, so any of them may stay null.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Registers the device push token with the server.
 */
@JsonObject
public class TokenRegistrationModel {

    @JsonField(name = "platform")
    private String platform;

    @JsonField(name = "appversion")
    private String appVersion;

    @JsonField(name = "token")
    private String token;

    @JsonField(name = "imei")
    private String imei;

    /**
     * The Java name differs from the JSON key: this value is read and written as "osversion", not
     * androidVersion.
     */
    @JsonField(name = "osversion")
    private String androidVersion;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }
}
