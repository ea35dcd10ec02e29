// Stand-in for Google Play Billing: no Play Store here.
// Setup answers OK and a product query lists each id asked. A purchase flow answers unpaid
// (BILLING_UNAVAILABLE, no purchase) unless a test's own call to answerNextFlowWith sets the next
// answer. Only tokens this stand-in issued are acknowledged.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Set<String> issuedTokens = new HashSet<>();
    private static int nextFlowAnswer = BillingResponseCode.BILLING_UNAVAILABLE;

    /** For tests only: OK gives the next flow a purchase, USER_CANCELED a cancel. */
    public static void answerNextFlowWith(int responseCode) {
        nextFlowAnswer = responseCode;
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the real client needs it to connect to Google Play.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Here setup is reported on the caller's thread before this returns, whereas the real client
     * connects asynchronously and reports later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    /**
     * Here the listener hears the outcome before this returns the same result. The real flow
     * returns once the purchase screen opens and reports to the listener later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int answer = nextFlowAnswer;
        nextFlowAnswer = BillingResponseCode.BILLING_UNAVAILABLE;
        List<Purchase> purchases = null;
        if (answer == BillingResponseCode.OK) {
            String token = UUID.randomUUID().toString();
            issuedTokens.add(token);
            purchases = Collections.singletonList(new Purchase(token));
        }
        BillingResult result = new BillingResult(answer, answer == BillingResponseCode.BILLING_UNAVAILABLE ? "No Play Store here" : "");
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean issued = issuedTokens.contains(params.purchaseToken);
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(
                issued ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, issued ? "" : "Unknown purchase token"));
    }
}
