package com.calridex.android.islamic.surahyaseen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.calridex.android.islamic.surahyaseen.util.ArabicUtilities;
import com.calridex.android.islamic.surahyaseen.util.Constants;
import com.calridex.android.islamic.surahyaseen.util.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Shared by the tests: the app keeps its state in static fields, which outlive one test in
 * Robolectric's sandbox, so each test starts from the values a fresh process has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public abstract class AppTestBase {

    protected ActivityController<SurahYaseen> controller;

    @Before
    public void resetAppState() {
        // Surah 9, At-Tawbah with 129 verses, is what the tests expect.
        Constants.SELECTED_SURAH = 9;
        Util.SCRIPT = Util.SCRIPT_USMANI;
        Util.isPlayBack = false;
        Util.isPaused = false;
        Util.REPEAT_BY = Util.REPEAT_BY_AYA;
        Util.REPEAT_COUNT = 1;
        Util.REPEATED = 0;
        Util.RELOAD_DATA = false;
        Util.IS_SDCARD_FULL = false;
        if (Util.PHONE_STATE_LISTENERS != null) {
            Util.PHONE_STATE_LISTENERS.clear();
            Util.DOWNLOAD_LISTENERS.clear();
        }
        // Otherwise the cached typeface would carry an earlier test's script.
        ArabicUtilities.resetFont();
        Util.getInstance(RuntimeEnvironment.getApplication());
    }

    protected SurahYaseen launch() {
        // setup drives the activity through create, start and resume, so the list exists on
        // return.
        controller = Robolectric.buildActivity(SurahYaseen.class).setup();
        return controller.get();
    }

    /** The verse row that the list shows at list position, after a layout pass. */
    protected static View row(SurahYaseen activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Idling the main looper runs pending layout, so the rows exist.
        shadowOf(Looper.getMainLooper()).idle();
        // Only visible rows are children, indexed from the first visible one: with 20 first
        // visible, position 20 is child 0. The tall screen from @Config keeps such rows laid out.
        // An off-screen position gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The context menu that the activity makes for the verse at list position. */
    protected static Menu contextMenu(SurahYaseen activity, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, activity.findViewById(R.id.list),
                new AdapterView.AdapterContextMenuInfo(row(activity, position), position, position - 1));
        return menu;
    }

    /** The drawable resource that an ImageView of the activity shows. */
    protected static int drawableOf(SurahYaseen activity, int id) {
        // Resource ids are compared because the same drawable loaded twice gives different
        // objects.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
