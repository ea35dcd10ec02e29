/*
 * Checks the formula page: which image its WebView loads, its zoom setting, and how the left and
 * right buttons move through the numbered images and wrap at both ends. Pages are opened by
 * tapping the main list, so the intent is the one the app builds. That intent is then used to
 * build the page as a separate activity. What the page shows is read as the WebView's last loaded
 * URL.
 */
package com.zenveza.formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.maths.mathsformulas.mathformula.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewFormulasActivityTest {

    /**
     * Images are loaded as drawable files by URL, so the getIdentifier checks below confirm that
     * the named image exists.
     */
    private static final String DRAWABLES = "file:///android_res/drawable/";

    /** Opens the page the way the main screen does: a tap on the topic's row. */
    private static ViewFormulasActivity openFromList(String topic) {
        FormulaActivity main = Robolectric.buildActivity(FormulaActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lvConstants);
        int row = FormulaActivityTest.position(list, topic);
        list.performItemClick(null, row, row);
        Intent page = shadowOf(main).getNextStartedActivity();
        // Only the intent is reused here: the page is built as its own activity, not started from
        // main.
        return Robolectric.buildActivity(ViewFormulasActivity.class, page).setup().get();
    }

    private static String shown(ViewFormulasActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void topicPageLoadsItsZoomableImage() {
        ViewFormulasActivity page = openFromList("3.34 Sphere");
        assertEquals(DRAWABLES + "p72.png", shown(page));
        assertTrue(((WebView) page.findViewById(R.id.webView)).getSettings().getBuiltInZoomControls());
        assertNotEquals(0, page.getResources().getIdentifier("p72", "drawable", page.getPackageName()));
    }

    @Test
    public void buttonsStepThroughThePagesAndWrap() {
        ViewFormulasActivity page = openFromList("3.34 Sphere");
        // Right moves to the next number and left to the previous one: p72 goes to p73, then two
        // lefts reach p71.
        page.findViewById(R.id.ibRight).performClick();
        assertEquals(DRAWABLES + "p73.png", shown(page));
        page.findViewById(R.id.ibLeft).performClick();
        page.findViewById(R.id.ibLeft).performClick();
        assertEquals(DRAWABLES + "p71.png", shown(page));

        page = openFromList("1.1 Set Identities");
        // From p1, left wraps round to the last image, p327, and right from there wraps back to
        // p1.
        page.findViewById(R.id.ibLeft).performClick();
        assertEquals(DRAWABLES + "p327.png", shown(page));
        assertNotEquals(0, page.getResources().getIdentifier("p327", "drawable", page.getPackageName()));
        page.findViewById(R.id.ibRight).performClick();
        assertEquals(DRAWABLES + "p1.png", shown(page));
    }

    @Test
    public void withoutTheBundleNothingLoads() {
        // With no bundle extra, the page loads no URL and stays open instead of finishing.
        ViewFormulasActivity page = Robolectric.buildActivity(ViewFormulasActivity.class).setup().get();
        assertNull(shown(page));
        assertFalse(page.isFinishing());
    }
}
