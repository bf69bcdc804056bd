/*
 * Holder of four strings describing one purchase, each bound by its annotation to a lower-case
 * JSON key. It is read and written through its mapper, including as a value inside
 * PurchasesListModel.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A purchase kept on the device until the server confirms it.
 */
@JsonObject
public class PurchaseModel {

    @JsonField(name = "token")
    private String token;

    /**
     * Written under the key "userid", not "userId".
     */
    @JsonField(name = "userid")
    private String userId;

    /**
     * The developer payload timestamp of the purchase.
     */
    @JsonField(name = "date")
    private String date;

    /**
     * Stored as given; no format is checked here.
     */
    @JsonField(name = "transactionid")
    private String transactionid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }
}
