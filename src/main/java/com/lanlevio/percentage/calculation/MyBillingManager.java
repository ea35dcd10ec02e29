/*
 * Runs the one-time in-app purchase that removes ads and keeps the result in shared preferences.
 * openConnection must run first. It builds the billing client, and on successful setup it
 * acknowledges any stored purchase token and starts an asynchronous query for the single product.
 * That query fills the dialog labels that showBuyDialogue needs. When the user picks an entry and
 * presses Continue, the billing flow launches, and its outcome comes back through the purchases
 * listener, which stores the token and the purchase flag. The static preference helpers let the ad
 * code read the flag without an instance.
 */
package com.lanlevio.percentage.calculation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyBillingManager {

    private static String CLASS = MyBillingManager.class.getSimpleName();

    private Activity context = null;
    /**
     * Index of the entry chosen in the dialog. It starts at 0, so Continue with nothing checked
     * buys the first product. Because it is a field, it keeps its last value across later dialogs.
     */
    private int pos = 0;

    /**
     * Parallel to subTypeList: label i describes skuListData.get(i). Both stay null until a
     * product query succeeds.
     */
    private List<SkuDetails> skuListData;
    private BillingClient mBillingClient = null;
    private Dialog purchaseDialogue;
    private String[] subTypeList;

    public MyBillingManager(Activity context) {
        this.context = context;
    }

    /**
     * The flag is stored as the string "true" or "false". commit writes synchronously, so
     * getPurchaseFlag sees the new value right after this returns.
     */
    public static void setPurchaseFlag(Context context, String flag) {

        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.IS_PURCHASED, flag); // flag for Add Removed Purchase.
        editor.commit();
    }

    public static void setPurchaseKey(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.PURCHASE_KEY, key);
        editor.commit();
    }


    /**
     * An unset key defaults to "false". Only "true", in any letter case, counts as purchased.
     */
    public static boolean getPurchaseFlag(Context context) {
        SharedPreferences f = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        String purchaseFlag = f.getString(Constants.IS_PURCHASED, "false");
        Log.d(CLASS, "getPurchaseFlag: " + purchaseFlag);
        if (purchaseFlag != null && Boolean.TRUE.toString().equalsIgnoreCase(purchaseFlag)) {
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string when no purchase token has been stored, and checkStatus treats that
     * as no purchase.
     */
    public static String getKey(Context context) {
        SharedPreferences f = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        return f.getString(Constants.PURCHASE_KEY, "");
    }


    /**
     * The context parameter is used only for the toast; the dialog itself is built on the Activity
     * given to the constructor. Until the product query has filled subTypeList, this only shows
     * "Try Again".
     */
    public void showBuyDialogue(Context context) {

        if (this.subTypeList == null || this.subTypeList.length <= 0) {
            Toast.makeText(context, "Try Again", Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this.context);
        builderSingle.setTitle("Select Your Choice");
        // -1 means no entry is checked when the dialog opens.
        builderSingle.setSingleChoiceItems(this.subTypeList, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int selectedIndex) {
                pos = selectedIndex;
            }
        });

        builderSingle.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int selectedIndex) {
                purchaseDialogue.dismiss();

                // Guards against a pos beyond the queried product list, for example if the list
                // came back shorter than an earlier one.
                if (skuListData == null || skuListData.size() <= pos) {
                    return;
                }

                BillingFlowParams.Builder billingBuilder = BillingFlowParams.newBuilder().setSkuDetails(skuListData.get(pos));
                // The result of this flow does not come back here; it arrives in
                // onPurchasesUpdated.
                mBillingClient.launchBillingFlow(MyBillingManager.this.context, billingBuilder.build());
            }
        });
        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                purchaseDialogue.dismiss();
            }
        });
        purchaseDialogue = builderSingle.create();
        purchaseDialogue.show();

    }

    /**
     * Each call builds a new client and replaces the previous reference. The purchases listener
     * must be set here, because it receives the results of every billing flow launched through
     * this client.
     */
    public void openConnection() {
        Log.d(CLASS, "openConnection() start");
        try {
            this.mBillingClient = BillingClient.newBuilder(context)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                            Log.v(CLASS, "Billing ResponseCode:  " + billingResult.getResponseCode());
                            // Only purchases in the PURCHASED state store their token, so pending
                            // ones leave the flag unchanged. If several are purchased, the last
                            // token in the list is the one kept.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                boolean purchased = false;
                                for (Purchase pc : purchases) {

                                    if (pc.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        setPurchaseKey(context, pc.getPurchaseToken());
                                        purchased = true;
                                    }
                                }
                                if (purchased) {
                                    setPurchaseFlag(context, "true");
                                    Toast.makeText(context, "Restart App now. Ads removed successfully.", Toast.LENGTH_LONG).show();
                                }
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                Toast.makeText(context, "Purchase cancelled", Toast.LENGTH_SHORT).show();
                                setPurchaseFlag(context, "false");
                            } else {
                                String message = billingResult.getDebugMessage();
                                Log.d(CLASS, "message: " + message);
                                Log.d(CLASS, "getResponseCode: " + billingResult.getResponseCode());
                                Toast.makeText(context, "Failed to Purchase. Try again.", Toast.LENGTH_SHORT).show();
                                setPurchaseFlag(context, "false");
                            }
                        }
                    })
                    .enablePendingPurchases().build();


            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.v(CLASS, "ResposneCode " + billingResult.getResponseCode());
                    // The stored-token check and the product query run only after a successful
                    // setup. A failed setup leaves subTypeList null, so the buy dialog keeps
                    // showing "Try Again".
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        checkStatus();
                        showList();
                    }
                }

                // A disconnect is ignored and no reconnect is attempted, so later billing calls
                // use the disconnected client.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } catch (Exception ex) {
            Log.d(CLASS,"Error in openConnection(). Reason: "+ex.getMessage());
        }

        Log.d(CLASS, "openConnection() end");
    }

    /**
     * Queries the single in-app product asynchronously. The labels are ready only after the
     * callback runs, not when this method returns.
     */
    private void showList() {
        List<String> skuList = new ArrayList<>();
        skuList.add(Constants.PRODUCT_ID);

        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

        mBillingClient.querySkuDetailsAsync(params,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                        Log.v(CLASS, "#### ResposneCode: " + billingResult.getResponseCode());
                        Log.v(CLASS, "#### ResposneCode.getDebugMessage : " + billingResult.getDebugMessage());
                        Log.v(CLASS, "#### skuDetailsList: " + skuDetailsList);

                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            Log.v(CLASS, "skuDetailsList.size: " + skuDetailsList.size());
                            skuListData = skuDetailsList;
                            subTypeList = new String[skuListData.size()];

                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                // Each label is the title and price on separate lines. The regex
                                // parentheses form a group, not literal brackets, so any
                                // "InAppSubscription" text in the label is replaced by " Sub ".
                                subTypeList[i] = (skuDetailsList.get(i).getTitle() + "\n Price " + skuDetailsList.get(i).getPrice() + "\n").replaceAll("(InAppSubscription)", " Sub ");
                            }
                        }
                    }
                });
    }


    /**
     * Sends an acknowledgement for the stored purchase token. An OK reply sets the flag to true,
     * and any other reply sets it to false. With no stored token it returns early and the flag is
     * left untouched.
     */
    private void checkStatus() {
        Log.d(CLASS, ">>>>>>> checkStatus() start");
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.d(CLASS, ">>>>>>> billingResult.getResponseCode() " + billingResult.getResponseCode());
                Log.d(CLASS, ">>>>>>> billingResult.getDebugMessage " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(CLASS, ">>>>>>> billingResult.getDebugMessage Hiding button");
                    MyBillingManager.setPurchaseFlag(context, "true");
                } else {
                    Log.d(CLASS, ">>>>>>> billingResult.getDebugMessage showing button");
                    MyBillingManager.setPurchaseFlag(context, "false");
                }
            }
        };

        String key = MyBillingManager.getKey(context);

        Log.d(CLASS, ">>>>>>> key present: " + !key.isEmpty());
        if (key.isEmpty()) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(key).build();

        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        Log.d(CLASS, ">>>>>>> checkStatus() end");
    }

}
