/*
 * Stand-in for Google Play's billing service on the device: billing v3 is supported and nothing
 * is owned. Only a test's own call to own() gives it an owned item.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class UnpaidBillingService extends IInAppBillingService.Stub {
    private final ArrayList<String> items = new ArrayList<>();
    private final ArrayList<String> data = new ArrayList<>();
    private final ArrayList<String> signatures = new ArrayList<>();

    public void own(String productId, String purchaseData, String signature) {
        items.add(productId);
        data.add(purchaseData);
        signatures.add(signature);
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    /**
     * The token is ignored and no INAPP_CONTINUATION_TOKEN is set, so every owned item comes in
     * one page, where Play may split them over several.
     */
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", isBillingSupported(apiVersion, packageName, type));
        owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(items));
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(data));
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
        return owned;
    }
}
