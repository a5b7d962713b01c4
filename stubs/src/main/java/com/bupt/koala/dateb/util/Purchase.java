// Google Play billing stand-in (com.bupt.koala.dateb.util, the package the app imports): a purchase, read
// from the store's INAPP_PURCHASE_DATA JSON.
package com.bupt.koala.dateb.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mItemType;
    private final String mSku;
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Only productId is read, with getString, so a purchase without it throws here. The
        // library uses optString and also reads the order id, token and payload.
        mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson + " signature:" + mSignature;
    }
}
