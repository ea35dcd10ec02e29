/*
 * Checks when the two screens ask for ads: the banner in the addLayout/adView area and the
 * interstitial that Utility keeps in a static field, read here by reflection. Each case starts
 * from a cleared field, then builds FormulaActivity and, where needed, ViewFormulasActivity
 * through Robolectric. It then reads the banner's visibility, whether adView got a child, and the
 * interstitial's loaded flag. The inputs varied are network state and the stored purchase flag.
 */
package com.zenveza.formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.lanlevio.percentage.calculation.EAppConstants;
import com.lanlevio.percentage.calculation.MyBillingManager;
import com.lanlevio.percentage.calculation.Utility;
import com.maths.mathsformulas.mathformula.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Field interstitial;

    /** Utility keeps the interstitial in a static field, which outlives a test. */
    @Before
    public void forgetInterstitial() throws Exception {
        // The field is found by its name, so renaming it in Utility makes every test here fail at
        // setup.
        interstitial = Utility.class.getDeclaredField("interstitialAdd");
        interstitial.setAccessible(true);
        interstitial.set(null, null);
    }

    private InterstitialAd interstitial() throws Exception {
        return (InterstitialAd) interstitial.get(null);
    }

    /**
     * A banner counts as requested when adView has any child, which the AdView used in these tests
     * adds in loadAd.
     */
    private static void assertBanner(Activity activity, int visibility, boolean requested) {
        assertEquals(visibility, activity.findViewById(R.id.addLayout).getVisibility());
        assertEquals(requested, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount() > 0);
    }

    /**
     * Builds the page the same way FormulaActivity's intent does: a Bundle under the BUNDLE key
     * that holds the image name, here p1.png.
     */
    private static Activity openPage() {
        Bundle bundle = new Bundle();
        bundle.putString(EAppConstants.FORMULAR_IMAGE_NAME.name(), "p1.png");
        Intent intent = new Intent().putExtra(EAppConstants.BUNDLE.name(), bundle);
        return Robolectric.buildActivity(ViewFormulasActivity.class, intent).setup().get();
    }

    @Test
    public void onlineAndUnpaidBothScreensRequestBanners() {
        FormulaActivity main = Robolectric.buildActivity(FormulaActivity.class).setup().get();
        assertBanner(main, View.VISIBLE, true);
        assertBanner(openPage(), View.VISIBLE, true);
    }

    @Test
    public void interstitialShowsOnBackPressAndOnAFormulaPage() throws Exception {
        FormulaActivity main = Robolectric.buildActivity(FormulaActivity.class).setup().get();
        // The main screen loads the interstitial at start. A back press shows it, which clears
        // loaded, and still finishes the activity.
        assertTrue(interstitial().isLoaded());
        main.onBackPressed();
        assertFalse(interstitial().isLoaded());
        assertTrue(main.isFinishing());

        // A new main screen loads a fresh interstitial into the static field, and opening a
        // formula page shows it.
        Robolectric.buildActivity(FormulaActivity.class).setup();
        assertTrue(interstitial().isLoaded());
        openPage();
        assertFalse(interstitial().isLoaded());
    }

    @Test
    public void offlineNothingIsRequested() throws Exception {
        // With no active default network, neither a banner nor an interstitial is requested, so
        // the field stays null.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        FormulaActivity main = Robolectric.buildActivity(FormulaActivity.class).setup().get();
        assertBanner(main, View.GONE, false);
        assertNull(interstitial());
    }

    @Test
    public void purchasedHidesAdsAndPreparesNoInterstitial() throws Exception {
        // The flag is set before any screen is built, so both screens start as paid.
        MyBillingManager.setPurchaseFlag(context, "true");
        FormulaActivity main = Robolectric.buildActivity(FormulaActivity.class).setup().get();
        assertBanner(main, View.GONE, false);
        assertBanner(openPage(), View.GONE, false);
        assertNull(interstitial());
    }
}
