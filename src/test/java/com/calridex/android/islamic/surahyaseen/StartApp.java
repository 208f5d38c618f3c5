/*
 * Resolves the launcher activity from the package manager and loads its class by name, so no
 * activity class is written into the code. It then drives that activity through Robolectric's
 * setup and reads the decor view. The surah header and the visible verse texts of the list rows go
 * to standard output, and the same view is drawn into a bitmap.
 */
package com.calridex.android.islamic.surahyaseen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the activity that the manifest names as the launcher in Robolectric,
 * prints what its first screen shows and writes target/start.png. Kept out of the test run;
 * the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This answers the intent for the main launcher activity; if the manifest names none it is
        // null, and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start and resume and makes the activity visible, so the list is
        // laid out and has rows to read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Surah: " + text(screen, R.id.txtSurahName));
        System.out.println("Reciter: " + text(screen, R.id.selectReciter));
        System.out.println("Translation: " + text(screen, R.id.selectTranslation));
        ListView list = (ListView) screen.findViewById(R.id.list);
        // getChildCount counts only the rows laid out on screen, not every item the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.txtBismillah, R.id.txtArabic, R.id.txtTranslation, R.id.txtTranslation2}) {
                TextView view = (TextView) row.findViewById(id);
                // A row without one of these ids, or with it hidden, is skipped.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    System.out.println("  " + view.getText());
                }
            }
        }

        // The size comes from the laid-out decor view. In native graphics mode, draw paints real
        // pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and the target folder must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    private static CharSequence text(View screen, int id) {
        // The cast assumes the id names a TextView; an id absent from the screen gives a
        // NullPointerException.
        return ((TextView) screen.findViewById(id)).getText();
    }
}
