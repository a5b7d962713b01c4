// Google Play billing stand-in (com.bupt.koala.dateb.util, the package the app imports): a product's
// store listing. The price comes from the SKU id: its leading number (the days or months of the plan,
// 1 when there is none) times 0.99 USD.
package com.bupt.koala.dateb.util;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkuDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Pattern LEADING_NUMBER = Pattern.compile("^(\\d+)");

    private final String mItemType;
    private final String mSku;
    private final long mPriceAmountMicros;

    public SkuDetails(String itemType, String sku) {
        mItemType = itemType;
        mSku = sku;
        Matcher m = LEADING_NUMBER.matcher(sku);
        long units = m.find() ? Math.max(1, Long.parseLong(m.group(1))) : 1;
        mPriceAmountMicros = units * 990000L;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return String.format(Locale.US, "$%.2f", mPriceAmountMicros / 1e6);
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }

    @Override
    public String toString() {
        return "SkuDetails:{\"productId\":\"" + mSku + "\",\"type\":\"" + mItemType + "\",\"price\":\"" + getPrice()
                + "\",\"price_amount_micros\":" + mPriceAmountMicros + ",\"price_currency_code\":\"USD\"}";
    }
}
