// Google Play billing stand-in (in com.bupt.koala.dateb.util, the package the app imports; no store is
// reached): it answers unpaid. Setup succeeds; an inventory query returns the store listings of the SKUs
// asked for (see SkuDetails) and no purchase; a purchase flow ends in a failure (nothing was paid). Only
// tests may make a SKU paid, through the package-private sOwnedPurchases, which main code never writes.
package com.bupt.koala.dateb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    private static final String TAG = "IabHelper";

    /** Test seam: purchases the store holds for this user. Only tests in this package add to it. */
    static final List<Purchase> sOwnedPurchases = new ArrayList<>();

    private boolean mDebugLog;
    private boolean mSetupDone;
    private boolean mDisposed;
    private boolean mAsyncInProgress;
    private String mAsyncOperation = "";

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Both arguments are ignored, so no purchase signature is ever checked here, unlike the
     * library, which keeps the public key to verify purchases.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        post(new Runnable() {
            @Override
            public void run() {
                mSetupDone = true;
                // Setup succeeds every time, with no billing service bound, where the library can
                // report billing as unavailable.
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        final Inventory inventory = new Inventory();
        if (querySkuDetails) {
            addSkus(inventory, ITEM_TYPE_INAPP, moreItemSkus);
            addSkus(inventory, ITEM_TYPE_SUBS, moreSubsSkus);
        }
        post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                // The listener is called with no null check, while the library skips the answer
                // when the listener is null.
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    private static void addSkus(Inventory inventory, String itemType, List<String> skus) {
        if (skus == null) return;
        for (String sku : skus) inventory.mSkuMap.put(sku, new SkuDetails(itemType, sku));
    }

    public void launchSubscriptionPurchaseFlow(Activity act, final String sku, int requestCode,
                                               final OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        final Purchase owned = findOwned(sku);
        post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                // An owned test SKU comes back as a fresh success, whereas the store answers a
                // repeat purchase with item already owned (response 7).
                if (owned != null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), owned);
                } else {
                    // IABHELPER_USER_CANCELLED is reported although no purchase screen was ever
                    // shown to a user.
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED,
                            "Purchase of " + sku + " not completed: nothing was paid."), null);
                }
            }
        });
    }

    /** No purchase screen is ever started, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The library returns true for the request code of its own purchase flow; here every
        // result goes back to the caller.
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        final IabResult result;
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            result = new IabResult(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        } else if (findOwned(purchase.getSku()) == null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
        }
        post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    private static Purchase findOwned(String sku) {
        for (Purchase purchase : sOwnedPurchases) {
            if (purchase.getSku().equals(sku)) return purchase;
        }
        return null;
    }

    public void flagEndAsync() {
        mAsyncInProgress = false;
        mAsyncOperation = "";
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncInProgress = true;
        mAsyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    public void dispose() throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't dispose because an async operation (" + mAsyncOperation + ") is in progress.");
        }
        mSetupDone = false;
        mDisposed = true;
    }

    /** Answers arrive later on the main thread, as the store's do; none after dispose(). */
    private void post(final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed) answer.run();
            }
        });
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
