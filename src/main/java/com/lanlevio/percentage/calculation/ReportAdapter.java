/*
 * Shows a list of strings, one per row, and colors each row by its position, cycling through the
 * solidcolors resource. Unlike the grouped adapter, the color depends only on the index, not on
 * the row text.
 */
package com.lanlevio.percentage.calculation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.maths.mathsformulas.mathformula.R;

import java.util.List;

public class ReportAdapter extends ArrayAdapter<String> {
    private final Context context;
    
    private final List<String> values;
    
    private String[] allColors = null;
    private int	index = 0;
    
    public ReportAdapter(Context context, List<String> list) {
	    super(context, R.layout.row, list);
	    this.context = context;
	    this.values = list;
	    
	    this.allColors = context.getResources().getStringArray(R.array.solidcolors);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	View rowView = inflater.inflate(R.layout.constant_row, parent, false);
	
	TextView textView = rowView.findViewById(R.id.tvConstantValue);
	textView.setText(""+this.values.get(position));
	
	try{
	
		// For example, with 5 colors, position 7 takes color 7 % 5 = 2. A color string that cannot
		// be parsed is swallowed, and the row keeps the layout's default color.
		textView.setTextColor(Color.parseColor(this.allColors[position % allColors.length] ));
		
		if(index >= allColors.length){
			index = 0;
		}
	}catch(Exception e){
		
	}

	return rowView;
    }
}
