/*
 * Shared-preferences file name, the keys stored in it, and the in-app product id used for billing.
 */
package com.lanlevio.percentage.calculation;

public class Constants {

    public static final String PREFS_NAME = "MATHS_FORMULAS_APP";
    public static final String IS_PURCHASED = "IS_PURCHASED";
    public static final String PURCHASE_KEY = "PURCHASE_KEY";
    public static final String PRODUCT_ID = "com_zenveza_formulas";
}
