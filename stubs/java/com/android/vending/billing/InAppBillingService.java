/*
 * Stand-in for Google Play's in-app billing service (a device service, not to be had here), for
 * Checkout 1.2.2, the real client. It knows the app's products and prices from the listing file
 * play-billing-listing.json (stubs/resources: the SKU details JSON that Play answers, one object
 * per product, "type" inapp or subs), owns nothing, and answers every purchase as not paid: the
 * buy request comes back as the user cancelling it (response code 1, USER_CANCELED), which
 * Checkout hands to the purchase listener's onError, as it does a buy screen closed with
 * RESULT_CANCELED. Consuming answers ITEM_NOT_OWNED (8). Only test code may answer otherwise,
 * through a subclass of its own.
 *
 * The host binds it for the intent Checkout binds (Robolectric 4.18.1):
 *   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
 *       new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
 *       new ComponentName("com.android.vending", InAppBillingService.class.getName()),
 *       new InAppBillingService());
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingService extends IInAppBillingService.Stub {

    private static final String LISTING = "play-billing-listing.json";

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;
    private static final List<String> TYPES = Arrays.asList("inapp", "subs");

    // Product id to its SKU details, in listing order.
    private final Map<String, JSONObject> mProducts = new LinkedHashMap<>();

    public InAppBillingService() {
        try (InputStream in = InAppBillingService.class.getClassLoader().getResourceAsStream(LISTING)) {
            if (in == null) {
                throw new IllegalStateException(LISTING + " is not on the class path");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                bytes.write(buffer, 0, read);
            }
            JSONArray products = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                mProducts.put(product.getString("productId"), product);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Unreadable " + LISTING, e);
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && TYPES.contains(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return isBillingSupported(apiVersion, packageName, type);
    }

    /**
     * The details of the asked products (ITEM_ID_LIST) of this type that the listing has.
     */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        List<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (!TYPES.contains(type) || ids == null) {
            return response(DEVELOPER_ERROR);
        }
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            JSONObject product = mProducts.get(id);
            if (product != null && type.equals(product.optString("type"))) {
                details.add(product.toString());
            }
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getSkuDetailsExtraParams(int apiVersion, String packageName, String type, Bundle skusBundle,
                                           Bundle extraParams) {
        return getSkuDetails(apiVersion, packageName, type, skusBundle);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        JSONObject product = mProducts.get(sku);
        if (product == null || !product.optString("type").equals(type)) {
            return response(ITEM_UNAVAILABLE);
        }
        return response(USER_CANCELED);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }

    /**
     * No purchases: the lists are empty and there is no continuation.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        if (!TYPES.contains(type)) {
            return response(DEVELOPER_ERROR);
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public Bundle getPurchasesExtraParams(int apiVersion, String packageName, String type, String continuationToken,
                                          Bundle extraParams) {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }

    @Override
    public Bundle consumePurchaseExtraParams(int apiVersion, String packageName, String purchaseToken,
                                             Bundle extraParams) {
        return response(ITEM_NOT_OWNED);
    }

    @Override
    public Bundle acknowledgePurchaseExtraParams(int apiVersion, String packageName, String purchaseToken,
                                                 Bundle extraParams) {
        return response(ITEM_NOT_OWNED);
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSubscriptionManagementIntent(int apiVersion, String packageName, String sku, String type,
                                                  Bundle extraParams) {
        return response(BILLING_UNAVAILABLE);
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
