/*
 * Checks under Robolectric the rows that two adapters build. ReportAdapter should show each row's
 * text in a colour taken from the solidcolors array in turn. HashMapAdapter should keep or drop
 * its detail line by the EAppConstants kind passed in. Each check asks the adapter for a fresh
 * view with no recycled view and reads one child by id.
 */
package com.zenveza.formulas;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlevio.percentage.calculation.EAppConstants;
import com.lanlevio.percentage.calculation.HashMapAdapter;
import com.lanlevio.percentage.calculation.ReportAdapter;
import com.maths.mathsformulas.mathformula.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is only a parent for getView to inflate rows against.
     */
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void reportAdapterCyclesTheSolidColors() {
        String[] colors = context.getResources().getStringArray(R.array.solidcolors);
        List<String> rows = new ArrayList<>();
        // There is one row more than there are colours, so the last row must wrap. With 5 colours,
        // row 5 takes colours[5 % 5], which is colours[0].
        for (int i = 0; i <= colors.length; i++) {
            rows.add("row " + i);
        }
        ReportAdapter adapter = new ReportAdapter(context, rows);
        for (int i = 0; i <= colors.length; i++) {
            TextView row = adapter.getView(i, null, parent).findViewById(R.id.tvConstantValue);
            assertEquals("row " + i, row.getText().toString());
            assertEquals(Color.parseColor(colors[i % colors.length]), row.getCurrentTextColor());
        }
        // A second call for row 0 checks that the colour follows the position, not how many views
        // were drawn before.
        TextView redrawn = adapter.getView(0, null, parent).findViewById(R.id.tvConstantValue);
        assertEquals("same colour when redrawn", Color.parseColor(colors[0]), redrawn.getCurrentTextColor());
    }

    @Test
    public void hashMapAdapterKeepsTheDetailLineForDefinitionsOnly() {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("1.1 Set Identities", "p1.png");
        // The same single entry is used under two kinds, and only DEFINITIONS keeps
        // definitionDetail visible.
        View definition = new HashMapAdapter(context, values, EAppConstants.DEFINITIONS).getView(0, null, parent);
        assertEquals(View.VISIBLE, definition.findViewById(R.id.definitionDetail).getVisibility());
        View formula = new HashMapAdapter(context, values, EAppConstants.FORMULAS).getView(0, null, parent);
        assertEquals(View.GONE, formula.findViewById(R.id.definitionDetail).getVisibility());
    }
}
