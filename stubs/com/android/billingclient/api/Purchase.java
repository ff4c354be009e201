// Stand-in for Play Billing: a purchase read from its JSON; the billing stand-in never makes one, only a test may hand one over.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    private final List<String> products = new ArrayList<>();
    private final int purchaseState;
    private final boolean acknowledged;
    private final String purchaseToken;

    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        // Only the productIds array is read, while the real class also takes a single productId
        // field when the array is absent.
        JSONArray productIds = json.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                products.add(productIds.getString(i));
            }
        }
        purchaseState = json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
        acknowledged = json.optBoolean("acknowledged", false);
        purchaseToken = json.optString("purchaseToken", "");
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
