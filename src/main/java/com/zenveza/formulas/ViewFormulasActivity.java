/*
 * Shows one formula page image, named by the caller, in a zoomable WebView loaded from the app's
 * drawable resources. Left and right buttons step through pages p1.png to p327.png and wrap around
 * at either end. onCreate reads the image name from the nested Bundle sent by FormulaActivity,
 * loads it and keeps it in imageName. getNext and getPrevious then parse that name, change its
 * number and reload the page.
 */
package com.zenveza.formulas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevio.percentage.calculation.EAppConstants;
import com.lanlevio.percentage.calculation.Utility;
import com.maths.mathsformulas.mathformula.R;

public class ViewFormulasActivity extends Activity implements View.OnClickListener {
	
    class MyGesture extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            	try {
					Log.d("GESTURE", "OnFling1");
                    // A fling that drifts more than 250 px vertically is rejected at once; for
                    // example, a start y of 100 and an end y of 400 give 300.
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    	Log.d("GESTURE", "OnFling2");
                     return false;
                    }
	                // A leftward fling needs the start x to exceed the end x by more than 120 px
	                // and a horizontal speed over 200 px/s; the second test mirrors this for
	                // rightward flings. Neither branch changes the page.
	                if(e1.getX() - e2.getX() > SWIPE_MIN_DIST && Math.abs(velocityX) > SWIPE_THRESHOLD_VELECOTY) {
		                Log.d("GESTURE", "OnFling3");
	                 } else if (e2.getX() - e1.getX() > SWIPE_MIN_DIST && Math.abs(velocityX) > SWIPE_THRESHOLD_VELECOTY) {
		                Log.d("GESTURE", "OnFling5");
	                }
					Log.d("GESTURE", "OnFling6");
					return false;
				}catch(Throwable tr) {
					Log.d("GESTURE", "OnFling7");
            	}
            	return false;
        	}
        
	    @Override
        public boolean onDown(MotionEvent e) {
        	Log.d("GESTURE", "OnDown()");
        	// Returning true from onDown lets the GestureDetector keep tracking the gesture so
        	// that later callbacks such as onFling can fire.
        	return true;
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formula_view);
		context = getApplicationContext();
		try {
			rlRoot = findViewById(R.id.formulaRoot);
			webView = findViewById(R.id.webView);
			Utility.displayInterstitialAd(this);
			Utility.displayAdd(this);

			ivLeft = findViewById(R.id.ibLeft);
			ivRight = findViewById(R.id.ibRight);
			ivLeft.setOnClickListener(this);
			ivRight.setOnClickListener(this);

			//get content details
			Intent intent = getIntent();
			// Expects the nested Bundle FormulaActivity puts under BUNDLE. If it is absent, the
			// next line throws and the catch skips the rest of setup, including loading the page.
			Bundle bundle = intent.getBundleExtra(EAppConstants.BUNDLE.name());
			imageName = (String) bundle.getCharSequence(EAppConstants.FORMULAR_IMAGE_NAME.name());

			// Prefixing the WebView resource scheme makes the bare name point into the app's
			// drawable folder.
			String imagePath = "file:///android_res/drawable/" + imageName; 
			mygestureDetectore = new GestureDetector(this, new MyGesture());
			
			// Forwards touch events to the gesture detector; not attached to any view
			touchListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return mygestureDetectore.onTouchEvent(event);
				}	 
			};

			webView.loadUrl(imagePath);

			WebSettings settings = webView.getSettings();
			// Pinch zoom is enabled while the on-screen zoom buttons stay hidden. The wide
			// viewport and overview mode that follow start the image zoomed out to fit the width.
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);

			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}catch(Throwable exception) {
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.ibLeft: {
				getPrevious();
				break;
			}
			case R.id.ibRight: {
				getNext();
				break;
			}
		}

	}

	private String getNext() {
        try {
            // The number is the text between the first character and the last dot: "p14.png" gives
            // "14", so the next page is p15.png, and 327 wraps to 1. A name with no dot or a
            // non-numeric middle throws; the exception is swallowed and imageName and the page
            // stay unchanged.
            int imageNumber =  Integer.parseInt((String)imageName.subSequence(1, imageName.lastIndexOf(".")));
            imageNumber = imageNumber != 327 ? (imageNumber + 1) : 1;
            imageName = "p" + imageNumber + ".png";
            String imagePath = "file:///android_res/drawable/" + imageName;
            webView.loadUrl(imagePath);
        } catch(Throwable exp) {

        }
        return imageName;
    }

    private String getPrevious() {
        try {
            int imageNumber =  Integer.parseInt((String)imageName.subSequence(1, imageName.lastIndexOf(".")));
            // Mirror of getNext: p15.png becomes p14.png, and p1.png wraps to p327.png.
            imageNumber = imageNumber == 1 ? 327 : (imageNumber - 1);
            imageName = "p" + imageNumber + ".png";
            String imagePath = "file:///android_res/drawable/" + imageName;
            webView.loadUrl(imagePath);
        } catch(Throwable exp) {

        }
        return imageName;
    }



    private WebView webView;
    private Context context = null;
    private View.OnTouchListener touchListener = null;
    private GestureDetector mygestureDetectore = null;
    private RelativeLayout rlRoot = null;

    private ImageView ivLeft;
    private ImageView ivRight;
    private String imageName;

    /**
     * Fling thresholds in touch pixels, and pixels per second for the velocity, compared in
     * MyGesture.onFling.
     */
    private static final int SWIPE_MIN_DIST = 120;
    private static final int SWIPE_THRESHOLD_VELECOTY = 200;
    private static final int SWIPE_MAX_OFF_PATH = 250;


}
