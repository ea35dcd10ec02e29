/*
 * Static helpers for feedback email, sharing, the store page, and ads. Both ad paths first read
 * the purchase flag from the billing preferences and skip loading when ads were bought, and both
 * check connectivity before requesting an ad. Interstitials work in two steps that share a static
 * field: prepareInterstitialAd starts an asynchronous load, and displayInterstitialAd later shows
 * the ad only if loading has finished.
 */
package com.lanlevio.percentage.calculation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.maths.mathsformulas.mathformula.R;

public class Utility {

    /**
     * Shared across all callers. It also keeps the Context it was created with for as long as the
     * reference lives.
     */
    private static InterstitialAd interstitialAdd;

    public static void sendEmail(Activity context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@example.com"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Thanks for Math Formulas App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Pkg:com.maths.mathsformulas.mathformula" + "\nThanks");

        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");

        context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    public static void shareApp(Activity context) {


        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // The shared text embeds the same store link that rateApp opens.
        String shareBody = "1300 math Formulas.\n\nDownload App Free: " + Utility.getAppUrl();

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public static void rateApp(Activity context) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utility.getAppUrl()));
        // This is not wrapped in try/catch, so startActivity throws ActivityNotFoundException if
        // no app can open the link.
        context.startActivity(rateIntent);
    }

    public static String getAppUrl() {
        return "https://play.google.com/store/apps/details?id=com.maths.mathsformulas.mathformula";
    }

    /**
     * Needs the activity's layout to contain addLayout and adView. When ads were purchased, the
     * container is hidden. When offline, its visibility is left as the layout set it. Any
     * Throwable, such as a missing view, is silently ignored.
     */
    public static void displayAdd(Activity context) {

        try {
            RelativeLayout adContainerLayout = context.findViewById(R.id.addLayout);

            if (MyBillingManager.getPurchaseFlag(context)) {
                adContainerLayout.setVisibility(View.GONE);
                return;
            }

            InternetDetector detector = new InternetDetector(context);
            if (detector.isInternetConnectionAvailable()) {

                adContainerLayout.setVisibility(View.VISIBLE);
                AdView mAdView = context.findViewById(R.id.adView);
                AdRequest adRequestParams = new AdRequest.Builder().build();
                mAdView.loadAd(adRequestParams);
            }
        } catch (Throwable ex) {
        }
    }

    public static void prepareInterstitialAd(Context context) {

        try {
            // Returning early here leaves any previously loaded interstitial in the static field.
            if (MyBillingManager.getPurchaseFlag(context)) {
                return;
            }

            InternetDetector detector = new InternetDetector(context);
            if (!detector.isInternetConnectionAvailable()) {
                return;
            }
            interstitialAdd = new InterstitialAd(context);
            interstitialAdd.setAdUnitId("YOUR_AD_UNIT_ID");

            // Every override only calls super, so load failures and closes take no extra action.
            interstitialAdd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            interstitialAdd.loadAd(new AdRequest.Builder().build());

        } catch (Throwable ex) {
            Log.d("UTILITY", "Error while preparing interstitial add. Reason: " + ex.getMessage());
        }
    }

    /**
     * Does nothing until a prepared ad has finished loading. A shown ad is not reloaded here, so
     * prepareInterstitialAd must be called again for the next one.
     */
    public static void displayInterstitialAd(Context context) {
        if (interstitialAdd != null && interstitialAdd.isLoaded()) {
            interstitialAdd.show();
        }
    }
}
