/*
 * Builds list rows from an ordered key-to-value map, showing each key as the row label. Keys are
 * copied into an array in insertion order at construction, and getItem maps a position to its key
 * and then to the mapped value. Each row's label color is recomputed by scanning every key up to
 * that row and grouping keys by the text before their first dot. Each new group takes the next
 * color from the solidcolors resource, wrapping around at the end.
 */
package com.lanlevio.percentage.calculation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.maths.mathsformulas.mathformula.R;

import java.util.LinkedHashMap;

public class HashMapAdapter extends BaseAdapter {
    private String[] allColors = null;
    private int index = 0;
    private String prev = null;
    private String color = null;


    private final Context context;
    private final LinkedHashMap<String, String> values;
    private String[] mkeys;

    /**
     * The passed constant decides the row layout: FORMULAS hides the detail text view.
     */
    public HashMapAdapter(Context context, LinkedHashMap<String, String> values, EAppConstants constatnts) {
        super();
        this.context = context;
        this.values = values;
        this.mkeys = new String[values.size()];
        values.keySet().toArray(this.mkeys);

        this.allColors = context.getResources().getStringArray(R.array.solidcolors);
        this.constant = constatnts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.definition_row, parent, false);
        TextView textView = rowView.findViewById(R.id.definitionLabel);

        String labelVal = mkeys[position];
        textView.setText("" + labelVal);

        if (this.constant == EAppConstants.FORMULAS) {

            TextView textViewDetails = rowView.findViewById(R.id.definitionDetail);
            textViewDetails.setVisibility(View.GONE);
        }

        try {

            // The scan restarts from row 0 on every call, so the color depends only on position
            // and not on the order in which rows are drawn. With keys "1.a", "1.b", "2.a" and
            // position 2, chapter "1" takes color 0, chapter "2" takes color 1, and the row gets
            // color 1.
            this.prev = null;
            this.index = 0;
            for (int i = 0; i <= position; i++) {
                String[] chapterInfo = mkeys[i].split("\\.");

                if (chapterInfo != null) {
                    String chapter = chapterInfo[0];

                    // On the first key, prev is null, so equalsIgnoreCase returns false and the
                    // first group always claims color 0.
                    if (!chapter.equalsIgnoreCase(prev)) {
                        this.prev = chapter;
                        this.color = this.allColors[index++ % allColors.length];
                    }
                }
            }

            // Labels containing CHAPTER are drawn as bold black headings instead of in the group
            // color.
            if (labelVal.contains("CHAPTER")) {
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(Color.BLACK);
            } else {
                textView.setTextColor(Color.parseColor(this.color));
            }


            if (index >= allColors.length) {
                index = 0;
            }
        } catch (Exception e) {
            Log.d("ADAPTER", "error labelVal>>: " + e.getMessage());
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(mkeys[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private EAppConstants constant;
}
