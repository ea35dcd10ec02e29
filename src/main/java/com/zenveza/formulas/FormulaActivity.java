/*
 * Builds the app's main screen: a list of numbered formula topics grouped under chapter headings,
 * each topic tied to a drawable image name. onCreate fills an insertion-ordered map from topic
 * title to image name and hands it to the list adapter. It then snapshots the map's keys into an
 * array, so a tapped row index can be turned back into a title and then an image name, which goes
 * in a nested Bundle to ViewFormulasActivity. The same onCreate records a first-run flag in shared
 * preferences to show a one-time welcome dialog, and opens a billing connection unless a purchase
 * is already recorded. The options menu routes to rating, sharing, email, an external page and the
 * ad-removal purchase dialog, hiding the last once a purchase is recorded.
 */
package com.zenveza.formulas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.percentage.calculation.EAppConstants;
import com.lanlevio.percentage.calculation.HashMapAdapter;
import com.lanlevio.percentage.calculation.InternetDetector;
import com.lanlevio.percentage.calculation.MyBillingManager;
import com.lanlevio.percentage.calculation.Strings;
import com.lanlevio.percentage.calculation.Utility;
import com.maths.mathsformulas.mathformula.R;

import java.util.LinkedHashMap;

public class FormulaActivity extends AppCompatActivity {
	
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.formula_welcome);
		
        // Ignores the rotation sensor, so this screen stays in the device's natural orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Ad setup runs before the try block, so it happens even if building the list fails.
        Utility.prepareInterstitialAd(this);
        Utility.displayAdd(this);
		
		try {
			inetDetector = new InternetDetector(getApplicationContext());
			
			lvConstants = findViewById(R.id.lvConstants);
			lvConstants.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					// This runs only after onCreate has returned, by which time mkeys holds the
					// titles in the map's insertion order. Index 0 is the chapter 1 heading, and
					// index 3 is "1.3 Basic Identities", which maps to p7.png.
					String sImageName = values.get(mkeys[index]);
					// Chapter headings map to an empty string, so tapping one does nothing; only
					// topic rows open the viewer.
					if(Strings.isNullOrEmpty(sImageName) == false) {
						Bundle bundel = new Bundle();
						// The image name travels inside a nested Bundle stored under BUNDLE, and
						// ViewFormulasActivity reads it back from that nested Bundle under
						// FORMULAR_IMAGE_NAME, so both keys must stay in step on both sides.
						bundel.putString(EAppConstants.FORMULAR_IMAGE_NAME.name(), sImageName);
						Intent i = new Intent(FormulaActivity.this.getApplicationContext(), ViewFormulasActivity.class);
						i.putExtra(EAppConstants.BUNDLE.name(), bundel);
						startActivity(i);
					}
				}
			});

			
			// Kept so the menu handler can pass this activity to the billing purchase dialog.
			activityContext = this;
			Utility.prepareInterstitialAd(this);
					
			// Keys double as list labels and must be unique, because putting an existing title
			// again replaces its image but keeps its first position. Image names may repeat, as
			// p72.png does for 3.34 and 3.35. The order of these puts is the display order and the
			// order of mkeys.
			values.put("CHAPTER 1:  NUMBER SET","");
			values.put("1.1 Set Identities","p1.png");
			values.put("1.2 Set of Numbers","p5.png");
			values.put("1.3 Basic Identities","p7.png");
			values.put("1.4 Complex Numbers","p8.png");
			
			values.put("CHAPTER 2: ALGEBRA","");
			values.put("2.1 Factoring Formulas","p12.png");
			values.put("2.2 Product Formulas","p13.png");
			values.put("2.3 Power","p14.png");
			values.put("2.4 Roots","p15.png");
			values.put("2.5 Logarithms","p16.png");
			values.put("2.6 Equations","p18.png");
			values.put("2.7 Inequalities","p19.png");
			values.put("2.8 Compound Interest Formulas","p22.png");
			

			values.put("CHAPTER 3: GEOMETRY","");
			values.put("3.1 Right Triangle","p24.png");
			values.put("3.2 Isosceles Triangle","p27.png");
			values.put("3.3 Equilateral Triangle","p28.png");
			values.put("3.4 Scalene Triangle","p29.png");
			values.put("3.5 Square","p33.png");
			values.put("3.6 Rectangle","p34.png");
			values.put("3.7 Parallelogram","p35.png");
			values.put("3.8 Rhombus","p36.png");
			values.put("3.9 Trapezoid","p37.png");
			values.put("3.10 Isosceles Trapezoid","p38.png");
			values.put("3.11 Isosceles Trapezoid with Incribed Circle","p40.png");
			values.put("3.12 Trapezoid with Incribed Circle","p41.png");
			values.put("3.13 Kite","p42.png");
			values.put("3.14 Cyclic Quadrilateral","p43.png");
			values.put("3.15 Tangential Quadrilateral","p45.png");
			values.put("3.16 General Quadrilateral","p46.png");
			values.put("3.17 Regular Hexagon","p47.png");
			values.put("3.18 Regular Polygon","p48.png");
			values.put("3.19 Circle","p50.png");
			values.put("3.20 Sector of Circle","p53.png");
			values.put("3.21 Segment of Circle","p54.png");
			values.put("3.22 Cube","p55.png");
			values.put("3.23 Rectangular Parallelepiped","p56.png");
			values.put("3.24 Prism","p57.png");
			values.put("3.25 Regular Tetrahedron","p58.png");
			values.put("3.26 Regular Pyramid","p59.png");
			values.put("3.27 Frustum of Regular Pyramid","p61.png");
			values.put("3.28 Rectangular Right Wedge","p62.png");
			values.put("3.29 Platonic Solids","p63.png");
			values.put("3.30 Right Circular Cylinder","p66.png");
			values.put("3.31 Right Circular Cylinder with Oblique Plane Face","p68.png");
			values.put("3.32 Right Circular Cone","p69.png");
			values.put("3.33 Frustum of Right Circular Cone","p70.png");
			values.put("3.34 Sphere","p72.png");
			values.put("3.35 Spherical Cap","p72.png");
			values.put("3.36 Spherical Sector","p73.png");
			values.put("3.37 Spherical Segment","p74.png");
			values.put("3.38 Spherical Wedge","p75.png");
			values.put("3.39 Ellipsoid","p76.png");
			values.put("3.40 Circular Torus","p78.png");
			
			values.put("CHAPTER 4: TRIGONOMETRY","");
			values.put("4.1 Radian and Degree measure of Angles","p80.png");
			values.put("4.2 Definitions of Graphs of Trigonometric Functions","p81.png");
			values.put("4.3 Signs of Trigonometric Functions","p86.png");
			values.put("4.4 Trigonometric Functions of common Angles","p87.png");
			values.put("4.5 Most important formulas","p88.png");
			values.put("4.6 Reduction Formulas","p89.png");
			values.put("4.7 Periodicity of Trigonometric Functions","p90.png");
			values.put("4.8 Relation between Trigonometric Functions","p90.png");
			values.put("4.9 Addition and Subtraction Formulas","p91.png");
			values.put("4.10 Double Angle Formulas","p92.png");
			values.put("4.11 Multiple Angle Formulas","p93.png");
			values.put("4.12 Half Angle Formulas","p94.png");
			values.put("4.13 Half Angle Tangent Identities","p94.png");
			values.put("4.14 Transformation of Trigonometric expression to Product","p95.png");
			values.put("4.15 Transformation of Trigonometric expression to Sum","p97.png");
			values.put("4.16 Power of Trigonometric Functions","p98.png");
			values.put("4.17 Graph of Inverse Trigonometric Functions","p99.png");
			values.put("4.18 Principle values of Inverse Trigonometric Functions","p102.png");
			values.put("4.19 Relations between Inverse Trigonometric Functions","p103.png");
			values.put("4.20 Trigonometric Equations","p106.png");
			values.put("4.21 Relation to Hyperbolic Functions","p106.png");
			
			values.put("CHAPTER 5: METRICES AND DETERMINANTS","");
			values.put("5.1 Determinants","p107.png");
			values.put("5.2 Properties of Determinants","p109.png");
			values.put("5.3 Matrices","p110.png");
			values.put("5.4 Operations with Matrices","p111.png");
			values.put("5.5 Systems of Linear Equations","p114.png");
			
			values.put("CHAPTER 6: VECTOR","");
			values.put("6.1 Vector Coordinates","p118.png");
			values.put("6.2 Vector Addition","p120.png");
			values.put("6.3 Vector Substraction","p122.png");
			values.put("6.4 Scaling Vectors","p122.png");
			values.put("6.5 Scalar Product","p123.png");
			values.put("6.6 Vector Product","p125.png");
			values.put("6.7 Triple Product","p127.png");
			
			values.put("CHAPTER 7: ANALYTIC GEOMETRY","");
			values.put("7.1 One-Dimensional Coordinate System","p130.png");
			values.put("7.2 Two-Dimensional Coordinate System","p131.png");
			values.put("7.3 Straight Line in Plane","p139.png");
			values.put("7.4 Circle","p149.png");
			values.put("7.5 Ellipse","p152.png");
			values.put("7.6 Hyperbola","p154.png");
			values.put("7.7 Parabola","p158.png");
			values.put("7.8 Three-Dimensional Coordinate System","p161.png");
			values.put("7.9 Plane","p165.png");
			values.put("7.10 Straight Line in Space","p175.png");
			values.put("7.11 Quadric Surfaces","p180.png");
			values.put("7.12 Sphere","p189.png");
			
			values.put("CHAPTER 8: DIFFERENTIAL CALCULUS","");
			values.put("8.1 Functions and their Graphs","p191.png");
			values.put("8.2 Limits of Functions","p208.png");
			values.put("8.3 Definition and Properties of the Derivative","p209.png");
			values.put("8.4 Table of Derivatives","p211.png");
			values.put("8.5 Higher Order Derivatives","p215.png");
			values.put("8.6 Application of Derivatives","p217.png");
			values.put("8.7 Differential","p221.png");
			values.put("8.8 Multivariable Functions","p222.png");
			values.put("8.9 Differential Operators","p225.png");
			
			values.put("CHAPTER 9: INTEGRAL CALCULUS","");
			values.put("9.1 Indefinite Integral","p227.png");
			values.put("9.2 Integral of Rational Functions","p228.png");
			values.put("9.3 Integral of Irrational Functions","p231.png");
			values.put("9.4 Integral of Trigonometric Functions","p237.png");
			values.put("9.5 Integral of Hyperbolic Functions","p241.png");
			values.put("9.6 Integral of Exponential and Logarithmic Functions","p242.png");
			values.put("9.7 Reduction Formulas","p243.png");
			values.put("9.8 Definite Integral","p247.png");
			values.put("9.9 Improper Integral","p253.png");
			values.put("9.10 Double Integral","p257.png");
			values.put("9.11 Triple Integral","p269.png");
			values.put("9.12 Line Integral","p275.png");
			values.put("9.13 Surface Integral","p285.png");
			
			values.put("CHAPTER 10: DIFFERENTIAL EQUATIONS","");
			values.put("10.1 First Order Differential Equations","p295.png");
			values.put("10.2 Second Order Differential Equations","p298.png");
			values.put("10.3 Some Partial Differential Equations","p302.png");
					
			values.put("CHAPTER 11: SERIES","");
			values.put("11.1 Arithmetic Series","p304.png");
			values.put("11.2 Geometric Series","p305.png");
			values.put("11.3 Some finite Series","p305.png");
			values.put("11.4 Infinite Series","p307.png");
			values.put("11.5 Properties of Convergent Series","p307.png");
			values.put("11.6 Convergence Tests","p308.png");
			values.put("11.7 Alternating Series","p310.png");
			values.put("11.8 Power Series","p311.png");
			values.put("11.9 Differentiation and Integration of Power Series","p312.png");
			values.put("11.10 Taylor and Maclaurin Series","p313.png");
			values.put("11.11 Power Series Expansions for some Functions","p314.png");
			values.put("11.12 Bionomial Series","p316.png");
			values.put("11.13 Fourier Series","p316.png");
			
			values.put("CHAPTER 12: PROBABILITY","");
			values.put("12.1 Permutations and Combinations","p318.png");
			values.put("12.2 Probability Formulas","p319.png");
			
			
			// Built only after every put, so the adapter and the key snapshot taken next both see
			// the complete list.
			HashMapAdapter adapter = new HashMapAdapter(this, values, EAppConstants.FORMULAS);
			lvConstants.setAdapter(adapter);
			
			//Set Selcted formula key
			mkeys = values.keySet().toArray(new String[values.size()]);
		}catch(Throwable tr) {
			
		}
		
		// On first launch getString falls back to "", so isAppExist is false, the flag is written
		// and the welcome dialog shows once. commit writes synchronously, so the flag is stored
		// before the dialog appears.
		if(!isAppExist()) {
			Log.d(CLASS, "IF isTableVerified() Start");
			// IS_APP_EXIST is used as both the preference file name and the key, and isAppExist()
			// must read the same pair.
			SharedPreferences settings = getSharedPreferences(IS_APP_EXIST, Context.MODE_PRIVATE); 
			SharedPreferences.Editor  editor = settings.edit();
			editor.putString(IS_APP_EXIST, "yes");
			editor.commit();
			
			showRatingAndCommentDialog();

			Log.d(CLASS, "IF isTableVerified() End");
		}
		
        // The manager is always created so the remove-ads menu item can open its dialog. The
        // connection is opened only while no purchase is recorded.
        billingManager = new MyBillingManager(FormulaActivity.this);
        try {
            if(!MyBillingManager.getPurchaseFlag(this)) {
                billingManager.openConnection();
            }
        }catch (Exception ex) {
            // A billing failure is only logged; the list screen stays usable.
            Log.e(CLASS, "Error while preparing InApp Purchase. Reason: " + ex.getMessage());
        }
	}
    
    /**
     * One-time welcome message shown on first launch; it can be dismissed with back or by tapping
     * outside because it is cancelable.
     */
    private void showRatingAndCommentDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Welcome");
		builder.setMessage("Hello Friend,\n" +
				"Thank you for downloading this App.\n" +
				"After using this App, If you like it then kindly give your Five star ratings and some useful words in comments.\n\n" +
				
				"So, it will help others to get this Useful App.\n" +
				"Also, your rating and comments give me support and motivation.\n\n" +
				
				"You can send me your Suggestions and Feedback on feedback@developer.example\n\n" +
				
				"I hope you will support me.\n\n" +
				"Thank You")
				.setCancelable(true)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Hands off to the shared rating helper, the same one the rateApp menu
						// item uses.
						Utility.rateApp(FormulaActivity.this);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
    }
    
	/**
	 * Returns true only when the stored value equals "yes", ignoring case; a missing or different
	 * value counts as a first run.
	 */
	public boolean isAppExist()
	{
		Log.d(CLASS,"isAppExist() start()");
		SharedPreferences _prefs = getSharedPreferences(IS_APP_EXIST, Context.MODE_PRIVATE);
		String appExist = _prefs.getString(IS_APP_EXIST, "");
		Log.d(CLASS, "isAppExist end()");
		return appExist.equalsIgnoreCase("yes");
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		
		// The purchase flag is checked only here, while the menu is being built, so the item stays
		// visible until the menu is created again.
		MenuItem removeads = menu.findItem(R.id.menuRemoveAds);
		if(MyBillingManager.getPurchaseFlag(this)) {
			removeads.setVisible(false);
		}
		
		return true;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Requests a fresh interstitial every time this screen returns to the foreground,
        // including after the formula viewer closes.
        Utility.prepareInterstitialAd(this);
    }
	
	@Override
	public void onBackPressed() {
		// Shows the prepared interstitial and then ends this activity itself rather than relying
		// on the default back handling.
		Utility.displayInterstitialAd(this);
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unmatched item ids fall through, and the method returns false for every item, including
		// the ones it handled.
		switch(item.getItemId()) {
		case R.id.menuSubscribeEmtc:
			// ACTION_VIEW with a web address lets whatever app handles such links open the page.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID"));
			startActivity(intent);
			break;
		case R.id.menuRemoveAds :
            if(billingManager != null) {
                // activityContext is this activity, set in onCreate, so the purchase dialog is
                // tied to a window-owning context.
                billingManager.showBuyDialogue(activityContext);
            }
			break;
		case R.id.rateApp:
			Utility.rateApp(this);
			break;
		case R.id.shareApp:
			Utility.shareApp(this);
			break;
		case R.id.thanksEmail:
			Utility.sendEmail(this);
			break;
		}
		return false;
	}
	

    /**
     * Tag for every log line written by this activity.
     */
    private final static String CLASS = FormulaActivity.class.getSimpleName();
	private final static String IS_APP_EXIST = "IS_APP_EXIST";
	
	/**
	 * LinkedHashMap keeps put order, which is what lets a row index be mapped back through mkeys.
	 */
	private LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	private ListView lvConstants;
	private InternetDetector inetDetector;
	/**
	 * Snapshot of the map's keys in display order; the item click listener indexes it by row
	 * position.
	 */
	private String mkeys[];

	private Context activityContext;
    private MyBillingManager billingManager = null;
}
