/*
 * Wraps a HashMap of PurchaseModel entries under the JSON key "purchases", so a whole set can be
 * stored or sent as one object. toString gives that JSON through LoganSquare.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.HashMap;

@JsonObject
public class PurchasesListModel {

    /**
     * Purchases by purchase token.
     */
    @JsonField(name = "purchases")
    private HashMap<String, PurchaseModel> purchases;

    public HashMap<String, PurchaseModel> getPurchases() {
        return purchases;
    }

    /**
     * Stores the given map itself, so later changes made through either reference show in both.
     */
    public void setPurchases(HashMap<String, PurchaseModel> purchases) {
        this.purchases = purchases;
    }

    /**
     * Returns the JSON form, or an empty string if serialization throws.
     */
    @Override
    public String toString() {
        String json = "";
        try {
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
