/*
 * Carries the details of one in-app purchase as twelve nullable strings, such as the purchase
 * token, signature, transaction id and renewal flag, for conversion to and from JSON by the
 * mapper. Every value, including the amount, dates and flags, is stored as text with no parsing or
 * checking here.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

@JsonObject
public class InAppRequestModel {

    /**
     * The mapper matches these key names exactly, so a key changed here must be changed in the
     * mapper's parseField and serialize as well.
     */
    @JsonField(name = "amount")
    private String amount;

    @JsonField(name = "developerpayload")
    private String developerPayload;

    @JsonField(name = "duration")
    private String duration;

    @JsonField(name = "iaptype")
    private String iapType;

    @JsonField(name = "packagetype")
    private String packageType;

    @JsonField(name = "purchasedate")
    private String purchaseDate;

    @JsonField(name = "purchasetoken")
    private String purchaseToken;

    @JsonField(name = "signature")
    private String signature;

    @JsonField(name = "transactionid")
    private String transactionId;

    /**
     * Read and written under the camel-case key autoRenewing, not under the field name renewing.
     */
    @JsonField(name = "autoRenewing")
    private String renewing;

    @JsonField(name = "state")
    private String state;

    @JsonField(name = "validate")
    private String validate;

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIapType() {
        return iapType;
    }

    public void setIapType(String iapType) {
        this.iapType = iapType;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getRenewing() {
        return renewing;
    }

    public void setRenewing(String renewing) {
        this.renewing = renewing;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Returns the JSON produced by LoganSquare, which leaves out null fields; on IOException it
     * prints the stack trace and returns the initial empty string.
     */
    public String toString(){
        String result = "";
        try {
            result = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
