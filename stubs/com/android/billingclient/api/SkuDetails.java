// Stand-in for Google Play Billing: no Play Store here.
// No store data is here: a product is described by its id alone.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return sku;
    }

    /**
     * A fixed text is returned, not the store's formatted price.
     */
    public String getPrice() {
        return "not listed";
    }
}
