/*
 * Robolectric tests that use the reading screen and the settings screens the way a user does:
 * clicks, the options menu, context menus, results passed back from child activities, pause and
 * resume, and rotation. They check what the views show, what the preferences hold and what the
 * static Util fields hold. Every test starts from the state that AppTestBase resets, surah 9 in
 * the Usmani script. started turns an intent an activity launched into a running activity of that
 * class.
 */
package com.calridex.android.islamic.surahyaseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calridex.android.islamic.surahyaseen.util.Constants;
import com.calridex.android.islamic.surahyaseen.util.PreferenceUtil;
import com.calridex.android.islamic.surahyaseen.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * The reading screen and the settings screens, each job as a user meets it.
 */
public class ReadingTest extends AppTestBase {

    /**
     * performClick runs the view's click listener at once, on the test thread.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * The list carries header or footer rows, so its adapter is wrapped. The inner adapter counts
     * verses only.
     */
    private static int verseCount(SurahYaseen activity) {
        return ((HeaderViewListAdapter) list(activity, R.id.list).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Starts the activity that the given one started, as the system would. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent. The class check fails early when the wrong
        // screen was opened, and building with the same intent passes its extras on.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theSurahLabelCyclesThroughTheDescription() {
        SurahYaseen activity = launch();
        String[] description = activity.getResources().getStringArray(R.array.surah_desc);

        // Two taps move from the first description to index 2. The loop adds length - 2 more taps,
        // which brings the index to length, and that wraps back to 0.
        click(activity, R.id.txtSurahName);
        click(activity, R.id.txtSurahName);
        assertEquals(description[2], label(activity, R.id.txtSurahName));
        for (int i = 2; i < description.length; i++) {
            click(activity, R.id.txtSurahName);
        }
        assertEquals(description[0], label(activity, R.id.txtSurahName));
    }

    @Test
    public void theArrowsChangeTheSurahAndWrap() throws Exception {
        Constants.SELECTED_SURAH = 114;
        // An empty download.txt in reciter 1's folder for surah 1 makes that surah count as
        // downloaded. The switch then shows sound on surah 1 and download on 114.
        new File(Util.getReciterPath(1, RuntimeEnvironment.getApplication()) + "1").mkdirs();
        new File(Util.getReciterPath(1, RuntimeEnvironment.getApplication()) + "1/download.txt").createNewFile();
        SurahYaseen activity = launch();
        View bismillah = activity.findViewById(R.id.list).getRootView().findViewById(R.id.txtBismillah);
        assertEquals(View.VISIBLE, bismillah.getVisibility());

        // Left from 114 wraps to surah 1, which has 7 verses and no separate bismillah. Right from
        // 1 wraps back to 114, and right again goes down to 113.
        click(activity, R.id.imgLeft);
        assertEquals(1, Constants.SELECTED_SURAH);
        assertEquals(7, verseCount(activity));
        assertEquals(View.GONE, bismillah.getVisibility());
        assertEquals(R.drawable.sound, drawableOf(activity, R.id.imgPlaybackSwitch));

        click(activity, R.id.imgRight);
        assertEquals(114, Constants.SELECTED_SURAH);
        assertEquals(6, verseCount(activity));
        assertEquals(View.VISIBLE, bismillah.getVisibility());
        assertEquals(R.drawable.download, drawableOf(activity, R.id.imgPlaybackSwitch));

        click(activity, R.id.imgRight);
        assertEquals(113, Constants.SELECTED_SURAH);
    }

    @Test
    public void aTapSelectsAVerseAndASecondTapClearsIt() {
        SurahYaseen activity = launch();
        ListView list = list(activity, R.id.list);
        // Positions count a header row at 0, so position 2 is the second verse, with id 1.
        int normal = ((ColorDrawable) row(activity, 2).getBackground()).getColor();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.performItemClick(row(activity, 2), 2, 1);
        assertEquals(activity.getResources().getColor(R.color.chocolate_1), ((ColorDrawable) row(activity, 2).getBackground()).getColor());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.performItemClick(row(activity, 2), 2, 1);
        assertEquals(normal, ((ColorDrawable) row(activity, 2).getBackground()).getColor());
        // A tap only changes the selection and opens no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheVerseWithItsTranslationAndReference() {
        SurahYaseen activity = launch();

        // Item 1 of the context menu is share. The shared text must start with the row's Arabic
        // verse without its trailing verse number in ornate brackets, then contain the translation
        // and the reference line.
        activity.onContextItemSelected(contextMenu(activity, 2).findItem(1));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(text(row(activity, 2), R.id.txtArabic).replaceAll(" \ufd3f2\ufd3e$", "")));
        assertTrue(text.contains("\nSo travel freely, [O disbelievers], throughout the land"));
        assertTrue(text.contains("\n[At-Tawbah:2]\n[Translation - Saheeh International]"));
    }

    @Test
    public void aReciterChosenFromTheListIsShownSavedAndChecked() throws Exception {
        // The download marker is made only for reciter 4. The saved reciter starts out as another
        // one, so the first screen shows download, and the switch turns to sound after the change.
        new File(Util.getReciterPath(4, RuntimeEnvironment.getApplication()) + "9").mkdirs();
        new File(Util.getReciterPath(4, RuntimeEnvironment.getApplication()) + "9/download.txt").createNewFile();
        SurahYaseen activity = launch();
        assertEquals(R.drawable.download, drawableOf(activity, R.id.imgPlaybackSwitch));

        click(activity, R.id.selectReciter);
        // Only peeking keeps the request intent, which receiveResult needs to hand the Reciters
        // result back.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Reciters reciters = started(activity, Reciters.class);
        ListView list = reciters.getListView();
        assertEquals(14, list.getCount());
        // Position 3 maps to reciter id 4. Choosing it finishes the list, and the chosen name is
        // shortened to fit the label.
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
        assertTrue(reciters.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(reciters).getResultCode(), null);

        assertEquals("Mishary Rash...", label(activity, R.id.selectReciter));
        assertEquals(4, PreferenceUtil.getSelectedReciter(activity));
        assertEquals(R.drawable.sound, drawableOf(activity, R.id.imgPlaybackSwitch));
    }

    @Test
    public void twoTranslationsAtMostAreChosenShownAndSaved() {
        SurahYaseen activity = launch();

        click(activity, R.id.selectTranslation);
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Translations translations = started(activity, Translations.class);
        ListView list = translations.getListView();
        // Rows 0 and 1 are the two translations selected at the start.
        assertTrue(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));

        // The first click clears row 0 and the second checks row 2. With two translations now
        // checked, the third is refused with a toast and stays unchecked.
        list.performItemClick(list.getChildAt(0), 0, 2);
        list.performItemClick(list.getChildAt(2), 2, 9);
        list.performItemClick(list.getChildAt(4), 4, 15);
        assertEquals("2 translations can be selected", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isItemChecked(4));
        translations.onBackPressed();
        shadowOf(activity).receiveResult(request, shadowOf(translations).getResultCode(), null);

        assertEquals("Urdu, Transliteration", label(activity, R.id.selectTranslation));
        assertEquals(9, PreferenceUtil.getSelectedTranslation(activity));
        assertEquals(8, PreferenceUtil.getSelectedTranslation2(activity));
        View first = row(activity, 1);
        assertEquals("Urdu", text(first, R.id.txtTranslationName));
        assertTrue(text(first, R.id.txtTranslation).startsWith("\u0627\u0639\u0644\u0627\u0646 "));
        // The Urdu translation is aligned to the right.
        assertEquals(Gravity.RIGHT, ((TextView) first.findViewById(R.id.txtTranslation)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void theMenuOpensSettingsWhoseRowsOpenFontsAndThemesAndUpReturns() {
        SurahYaseen activity = launch();

        // Item 1 is the Settings entry added by BaseActivity.
        shadowOf(activity).clickMenuItem(1);
        Settings settings = started(activity, Settings.class);
        ListView rows = list(settings, R.id.list_view);
        assertEquals("Font", text(rows.getChildAt(0), R.id.txtName));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        started(settings, FontSettings.class);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Themes themes = started(settings, Themes.class);

        for (Activity screen : new Activity[]{settings, themes}) {
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            Intent up = shadowOf(screen).getNextStartedActivity();
            assertEquals(SurahYaseen.class.getName(), up.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
            assertTrue(screen.isFinishing());
            // Delivering the Up intent must reach the same SurahYaseen instance, which still shows
            // surah 9.
            controller.newIntent(up);
            assertSame(activity, controller.get());
            assertEquals("Surah At-Tawbah", label(activity, R.id.txtSurahName));
        }
    }

    @Test
    public void aThemeChosenIsSavedAndShownOnReturn() {
        SurahYaseen activity = launch();
        ActivityController<Themes> themesController = Robolectric.buildActivity(Themes.class).setup();
        ListView list = list(themesController.get(), R.id.list_view);
        // Row 3 is the theme checked at the start.
        assertTrue(list.isItemChecked(3));

        // Pausing first and resuming afterwards mimics leaving and returning, so the resume
        // applies the theme that was just saved.
        controller.pause();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(themesController.get().isFinishing());
        assertEquals(2, PreferenceUtil.getSelectedTheme(activity));
        controller.resume();

        assertEquals(activity.getResources().getColor(R.color.blue_light_1), ((ColorDrawable) list(activity, R.id.list).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.blue_font_color), ((TextView) row(activity, 1).findViewById(R.id.txtArabic)).getCurrentTextColor());
        // The second verse row uses the blue theme's alternate row colour.
        assertEquals(activity.getResources().getColor(R.color.blue_light_4), ((ColorDrawable) row(activity, 2).getBackground()).getColor());
    }

    @Test
    public void aScriptAndSizesChosenAreSavedAndShownOnReturn() {
        SurahYaseen activity = launch();
        FontSettings fonts = Robolectric.buildActivity(FontSettings.class).setup().get();
        assertTrue(((RadioButton) fonts.findViewById(R.id.rbUsmani)).isChecked());

        controller.pause();
        click(fonts, R.id.rbIndoPak);
        ((SeekBar) fonts.findViewById(R.id.seekScriptFontSize)).setProgress(40 - 10);
        ((SeekBar) fonts.findViewById(R.id.seekTranslationFontSize)).setProgress(12 - 10);
        assertEquals(Util.SCRIPT_INDO_PAK, PreferenceUtil.getSelectedScript(activity));
        assertEquals(40, PreferenceUtil.getScriptFontSize(activity));
        assertEquals(12, PreferenceUtil.getTranslationFontSize(activity));
        // Resuming sees Util.RELOAD_DATA set by FontSettings and rebuilds the rows with the new
        // script and sizes.
        controller.resume();

        View first = row(activity, 1);
        TextView arabic = (TextView) first.findViewById(R.id.txtArabic);
        assertEquals(40f, arabic.getTextSize(), 0.01f);
        assertEquals(12f, ((TextView) first.findViewById(R.id.txtTranslation)).getTextSize(), 0.01f);
        // The IndoPak script shows the verse in presentation forms.
        assertTrue(arabic.getText().toString().contains("\ufe91"));
    }

    @Test
    public void rotationKeepsTheScreenAndTheListPosition() {
        SurahYaseen activity = launch();
        ListView list = list(activity, R.id.list);
        // The extra layout pass in row() makes the list actually scroll before the position is
        // read.
        list.setSelection(20);
        row(activity, 20);
        assertEquals(20, list.getFirstVisiblePosition());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        // The same activity instance survives the change while its list view is replaced, so the
        // position must be restored onto a new view.
        assertSame(activity, controller.get());
        assertNotEquals(list, list(activity, R.id.list));
        row(activity, 20);
        assertEquals(20, list(activity, R.id.list).getFirstVisiblePosition());
        assertEquals("Surah At-Tawbah", label(activity, R.id.txtSurahName));
        // Surah 9 keeps all 129 of its verses after rotation.
        assertEquals(129, verseCount(activity));
        // The activity listens once, however often it rotates, and no longer once destroyed.
        assertEquals(1, Collections.frequency(Util.PHONE_STATE_LISTENERS, activity));
        assertEquals(1, Collections.frequency(Util.DOWNLOAD_LISTENERS, activity));
        // Destroying the activity must remove it from both static listener lists.
        controller.pause().stop().destroy();
        assertFalse(Util.PHONE_STATE_LISTENERS.contains(activity));
        assertFalse(Util.DOWNLOAD_LISTENERS.contains(activity));
    }
}
