/*
 * Drives FormulaActivity under Robolectric. It covers the title and chapter list, row colours,
 * taps on headings and topics, the first-launch welcome dialog, the menu's intents, and the
 * remove-ads purchase through the billing client used in tests. The list checks ask the adapter
 * for fresh views rather than reading on-screen children, so all 149 rows can be checked. Each
 * purchase flow's outcome is chosen with BillingClient.answerNextFlowWith, and without it a flow
 * fails as unpaid. position is shared with ViewFormulasActivityTest to find a row by its label.
 */
package com.zenveza.formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lanlevio.percentage.calculation.EAppConstants;
import com.lanlevio.percentage.calculation.MyBillingManager;
import com.maths.mathsformulas.mathformula.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormulaActivityTest {

    /**
     * The rate button of the welcome dialog, and the rate and share menu items, must all point to
     * this listing.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.maths.mathsformulas.mathformula";

    private FormulaActivity start() {
        return Robolectric.buildActivity(FormulaActivity.class).setup().get();
    }

    /**
     * Asks the adapter for a new view with nothing to recycle, so rows off screen can be read too.
     * The list only serves as the parent.
     */
    private static TextView label(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.definitionLabel);
    }

    /**
     * Runs a linear search on the label text, and is package-private so ViewFormulasActivityTest
     * can reuse it. An unknown label fails the test with that label as the message, instead of
     * returning -1.
     */
    static int position(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.contentEquals(label(list, i).getText())) {
                return i;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void startListsChaptersAndTopicsInOrder() {
        FormulaActivity activity = start();
        assertEquals("Math Formulas", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportActionBar().isShowing());

        ListView list = activity.findViewById(R.id.lvConstants);
        ListAdapter adapter = list.getAdapter();
        // The 149 rows are 12 chapter headings and 137 topics, and the heading count below
        // confirms the 12.
        assertEquals(149, adapter.getCount());
        assertEquals("CHAPTER 1:  NUMBER SET", label(list, 0).getText().toString());
        assertEquals("1.1 Set Identities", label(list, 1).getText().toString());
        // Chapter 1 has four topics, on rows 1 to 4, so chapter 2's heading lands on row 5.
        assertEquals("CHAPTER 2: ALGEBRA", label(list, 5).getText().toString());
        assertEquals("12.2 Probability Formulas", label(list, 148).getText().toString());

        List<String> colors = Arrays.asList(activity.getResources().getStringArray(R.array.solidcolors));
        int headings = 0;
        Integer chapterColor = null;
        // A heading must be bold and black, and it resets chapterColor. Each topic must use a
        // colour from solidcolors and match the topic before it, so one chapter shares one colour.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView row = label(list, i);
            if (row.getText().toString().startsWith("CHAPTER")) {
                headings++;
                assertEquals(Typeface.BOLD, row.getTypeface().getStyle());
                assertEquals(Color.BLACK, row.getCurrentTextColor());
                chapterColor = null;
            } else {
                int color = row.getCurrentTextColor();
                assertTrue(colors.stream().anyMatch(c -> Color.parseColor(c) == color));
                if (chapterColor != null) {
                    assertEquals("one colour a chapter at " + row.getText(), (int) chapterColor, color);
                }
                chapterColor = color;
            }
        }
        assertEquals(12, headings);

        int firstTopicColor = label(list, 1).getCurrentTextColor();
        // Drawing row 148 in between checks that a topic's colour comes from its position, not
        // from whatever was drawn last.
        label(list, 148);
        assertEquals("same colour when scrolled back", firstTopicColor, label(list, 1).getCurrentTextColor());
    }

    @Test
    public void tappingTopicOpensItsPageAndHeadingDoesNothing() {
        FormulaActivity activity = start();
        ListView list = activity.findViewById(R.id.lvConstants);

        int heading = position(list, "CHAPTER 2: ALGEBRA");
        // performItemClick with a null view still reaches the list's item listener, and a heading
        // must start no activity.
        list.performItemClick(null, heading, heading);
        assertNull(shadowOf(activity).getNextStartedActivity());

        int sphere = position(list, "3.34 Sphere");
        // Sphere's row must open the page for image p72.png, passed in a Bundle under the BUNDLE
        // key.
        list.performItemClick(null, sphere, sphere);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewFormulasActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p72.png", started.getBundleExtra(EAppConstants.BUNDLE.name())
                .getString(EAppConstants.FORMULAR_IMAGE_NAME.name()));
    }

    @Test
    public void welcomeDialogShowsOnFirstLaunchOnly() {
        FormulaActivity first = start();
        // Robolectric clears app data between tests, so each test's first start counts as a first
        // launch and shows the welcome dialog.
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(welcome.isShowing());
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click run before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(welcome.isShowing());

        // The same dialog is shown again to test its negative button, which opens the store
        // listing.
        welcome.show();
        welcome.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        // reset forgets the latest dialog, so null afterwards means the second start, within the
        // same test and its stored state, showed none.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuItemsSendTheirIntents() {
        FormulaActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.menuSubscribeEmtc);
        Intent subscribe = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, subscribe.getAction());
        assertEquals("https://www.youtube.com/channel/YOUR_CHANNEL_ID", subscribe.getDataString());

        shadowOf(activity).clickMenuItem(R.id.rateApp);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.shareApp);
        // Share and mail are wrapped in a chooser, so the intent to check is the EXTRA_INTENT
        // inside it.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        shadowOf(activity).clickMenuItem(R.id.thanksEmail);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Inflates the options menu into a new RoboMenu on each call, so item visibility reflects the
     * state at that moment.
     */
    private static Menu menuOf(FormulaActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Opens the remove-ads offer and checks that its only item is built from the product title and
     * price as the billing client used in tests gives them. It then accepts, which runs the
     * purchase flow.
     */
    private static void buy(FormulaActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menuRemoveAds);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("com_zenveza_formulas\n Price not listed\n", shadowOf(offer).getItems()[0].toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removeAdsOffersTheProductAndStoresAPurchase() {
        FormulaActivity activity = start();
        assertTrue(menuOf(activity).findItem(R.id.menuRemoveAds).isVisible());

        // With no answer set, the flow answers BILLING_UNAVAILABLE, which gives the failure toast
        // and stores no flag.
        buy(activity);
        assertEquals("Failed to Purchase. Try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(MyBillingManager.getPurchaseFlag(activity));

        BillingClient.answerNextFlowWith(BillingClient.BillingResponseCode.USER_CANCELED);
        buy(activity);
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());

        // OK gives a purchase with a new token, after which the app stores the flag and a
        // non-empty key. A later start then hides the menu item.
        BillingClient.answerNextFlowWith(BillingClient.BillingResponseCode.OK);
        buy(activity);
        assertEquals("Restart App now. Ads removed successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(MyBillingManager.getPurchaseFlag(activity));
        assertFalse(MyBillingManager.getKey(activity).isEmpty());

        assertFalse(menuOf(start()).findItem(R.id.menuRemoveAds).isVisible());
    }

    @Test
    public void removeAdsBeforeTheProductListSaysTryAgain() {
        FormulaActivity activity = start();
        // A manager made here and asked at once has no product list yet, so it only shows a toast.
        new MyBillingManager(activity).showBuyDialogue(activity);
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startRechecksTheStoredPurchase() {
        Context context = start();
        BillingClient.answerNextFlowWith(BillingClient.BillingResponseCode.OK);
        buy((FormulaActivity) context);

        // With the flag cleared but an issued token still stored, a new start checks the key again
        // and sets the flag back.
        MyBillingManager.setPurchaseFlag(context, "false");
        start();
        assertTrue(MyBillingManager.getPurchaseFlag(context));

        MyBillingManager.setPurchaseFlag(context, "false");
        // The billing client used in tests acknowledges only tokens it issued, so this key leaves
        // the flag false.
        MyBillingManager.setPurchaseKey(context, "not-issued-token");
        start();
        assertFalse(MyBillingManager.getPurchaseFlag(context));
    }
}
