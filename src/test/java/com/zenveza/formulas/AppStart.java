/*
 * Finds the launcher through the package manager's launch intent, so it follows whichever activity
 * the manifest names, then sets that activity up with the same intent. It prints the support
 * action bar's title and the definitionLabel of each row the list has laid out. Finally it draws
 * the window's decor view into a bitmap of the same size and saves it as a PNG. NATIVE graphics
 * mode makes that drawing produce real pixels.
 */
package com.zenveza.formulas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.maths.mathsformulas.mathformula.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: under Robolectric it opens the activity that the manifest declares as the
 * launcher, prints the action bar's title and the rows on screen, and writes target/start.png.
 * Run it with: mvn test -Dtest=AppStart (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This gives null when no activity is declared as launcher, and getComponent on the next
        // line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast to AppCompatActivity is what allows getSupportActionBar, so a launcher that is
        // not an AppCompatActivity fails here.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.lvConstants);
        // Only rows the ListView has laid out are its children, so this prints what fits on the
        // screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row: " + ((TextView) list.getChildAt(i).findViewById(R.id.definitionLabel)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has a width or height of 0, so the activity must
        // already be laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if no target
        // folder exists there; PNG ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }
}
