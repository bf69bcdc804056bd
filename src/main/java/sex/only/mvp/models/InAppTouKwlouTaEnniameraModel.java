/*
 * Holds four strings bound to the JSON keys "iaptype", "userid", "validate" and "transactionid"
 * through LoganSquare annotations, with toString giving the JSON form.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

@JsonObject
public class InAppTouKwlouTaEnniameraModel {

    /**
     * The Java name differs from the key, so the mapper reads "iaptype" through setInApp and
     * writes it from getInApp.
     */
    @JsonField(name = "iaptype")
    private String inApp;

    @JsonField(name = "userid")
    private String userId;

    @JsonField(name = "validate")
    private String validate;

    @JsonField(name = "transactionid")
    private String transactionid;

    public String getInApp() {
        return inApp;
    }

    public void setInApp(String inApp) {
        this.inApp = inApp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    @Override
    public String toString() {
        // Starting from an empty string means toString returns "" and never null when
        // serialization throws.
        String result = "";
        try {
            // Serializes through the class's registered mapper, so only non-null fields appear,
            // for example {"userid":"7"} when only userId is set.
            result = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
