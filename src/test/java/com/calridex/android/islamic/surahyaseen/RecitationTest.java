/*
 * Drives SurahYaseen under Robolectric against a local HTTP server that serves surah zips from a
 * temporary directory. It checks the download flow and its error dialogs, verse-by-verse playback
 * with its repeat modes, the redownload offer for an unplayable verse, and the pause on a
 * phone-state broadcast. Setup gives every media source the same fixed length, so `finishVerse`
 * moves playback on by exactly one verse by advancing the main looper's clock. Helpers either lay
 * out a zip for the server to serve (`serveSurah9`) or lay out files as a finished download leaves
 * them (`downloaded`). Tests then click views and idle the main looper so posted work runs before
 * each assertion.
 */
package com.calridex.android.islamic.surahyaseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.android.islamic.surahyaseen.adapters.AayaAdapter;
import com.calridex.android.islamic.surahyaseen.util.Constants;
import com.calridex.android.islamic.surahyaseen.util.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import recitation.RecitationServer;

/**
 * Download from the recitation server's stand-in, verse-by-verse playback, and the pause on an
 * incoming call, through SurahYaseen as the app joins them.
 */
public class RecitationTest extends AppTestBase {

    /**
     * Duration in milliseconds that `ShadowMediaPlayer` reports for every data source.
     * `finishVerse` advances the clock 10 ms past it, so each call completes one verse.
     */
    private static final int VERSE_MS = 500;

    /**
     * Root directory that the server serves. Zips go under reciter and zero-padded surah paths,
     * such as 1/009.zip.
     */
    private File served;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // A new temporary directory for each test, so a zip served in one test is not seen by the
        // next.
        served = Files.createTempDirectory("recitations").toFile();
        server = RecitationServer.start(served, 8086);
        // Every data source gets a 500 ms duration and a zero preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(VERSE_MS, 0));
        // Reports plenty of free blocks for the app's external files directory, so the download's
        // space check passes. The storage test later shrinks these numbers.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100000, 100000, 100000);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, which frees port 8086 for the server the next
        // test starts.
        server.stop(0);
    }

    /** Serves a zip of the given verse files for reciter 1 and surah 9. */
    private File serveSurah9(String... verses) throws Exception {
        File zip = new File(served, "1/009.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String verse : verses) {
                out.putNextEntry(new ZipEntry(verse));
                // Each entry holds 1000 zero bytes. Their content does not matter, because the
                // media info provider alone decides how playback behaves.
                out.write(new byte[1000]);
                out.closeEntry();
            }
        }
        // Returned so callers can compare the download progress with the zip's size.
        return zip;
    }

    private static File surahFolder(int surah) {
        // The surah number is appended directly to the reciter path string. For example, surah 9
        // gives the reciter path followed by "9".
        return new File(Util.getReciterPath(Util.RECITER_ABDUL_BASIT_MURATTAL, RuntimeEnvironment.getApplication()) + surah);
    }

    /** Lays out a downloaded surah as DownloadTask leaves it: the verse files and the marker. */
    private static void downloaded(int surah, String... verses) throws Exception {
        File folder = surahFolder(surah);
        folder.mkdirs();
        for (String verse : verses) {
            Files.write(new File(folder, verse).toPath(), new byte[1000]);
        }
        // An empty marker file. The download tests expect it after a successful unzip and expect
        // it to be absent after a failed one.
        new File(folder, "download.txt").createNewFile();
    }

    private static void idle() {
        // Runs every task already due on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activity's download task has finished. */
    private static void awaitDownload(SurahYaseen activity) throws InterruptedException {
        // The download runs on a background thread, so this polls up to 500 times at 10 ms each
        // (about 5 s). It idles the main looper on each pass so progress and other posted
        // callbacks run. If the limit is hit, the loop simply stops and later assertions fail.
        for (int i = 0; i < 500 && activity.downloadTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            idle();
        }
        // Runs anything the finished task posted back to the main looper.
        idle();
    }

    private static AlertDialog latestAlert() {
        // `ProgressDialog` extends `AlertDialog`, so this cast also accepts a progress dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so the work started by the click runs before the caller asserts.
        idle();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static void click(SurahYaseen activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The verse file that the activity's player plays, or "bismillah" for the bundled one. */
    private static String playing(SurahYaseen activity) {
        // Compares the player's current data source with a `DataSource` built from each file in
        // the selected surah's folder.
        DataSource source = shadowOf(activity.mediaPlayer).getDataSource();
        for (File verse : surahFolder(Constants.SELECTED_SURAH).listFiles()) {
            if (source.equals(DataSource.toDataSource(activity, Uri.fromFile(verse)))) {
                return verse.getName();
            }
        }
        // Any source that matches no file in the folder is reported as "bismillah".
        return "bismillah";
    }

    private static void finishVerse() {
        // Pushing the clock past one verse lets the shadow player reach completion, which triggers
        // the app's move to the next verse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VERSE_MS + 10));
    }

    private static AayaAdapter adapter(SurahYaseen activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The list has header views, so its adapter is a `HeaderViewListAdapter`. Unwrapping it
        // gives the `AayaAdapter`, which knows the highlighted verse.
        return (AayaAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void downloadUnzipsTheSurahAndSwitchesToSound() throws Exception {
        // The zip is served before launch, and nothing is yet in the surah folder.
        File zip = serveSurah9("009001.mp3", "009002.mp3");
        SurahYaseen activity = launch();

        // With no downloaded files, the playback switch offers a download instead of playing.
        click(activity, R.id.imgPlaybackSwitch);
        AlertDialog offer = latestAlert();
        assertEquals(activity.getString(R.string.message_download_recitation), message(offer));
        press(offer, AlertDialog.BUTTON_POSITIVE);
        // After the offer is accepted, the latest dialog is the download's progress dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        awaitDownload(activity);

        // Both the maximum and the progress equal the zip's length in bytes. This shows progress
        // counts bytes received against the full size.
        assertEquals(zip.length(), progress.getMax());
        assertEquals(zip.length(), progress.getProgress());
        assertTrue(new File(surahFolder(9), "009001.mp3").isFile());
        assertTrue(new File(surahFolder(9), "009002.mp3").isFile());
        assertTrue(new File(surahFolder(9), "download.txt").isFile());
        // No 9.zip is left in the surah folder once the verses are unzipped.
        assertFalse(new File(surahFolder(9), "9.zip").exists());
        assertEquals("Download completed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.sound, drawableOf(activity, R.id.imgPlaybackSwitch));

        // The reloaded files make the switch start playback instead of offering a download.
        click(activity, R.id.imgPlaybackSwitch);
        assertTrue(Util.isPlayBack);
        assertEquals("009001.mp3", playing(activity));
    }

    @Test
    public void downloadErrorsShowTheirDialogs() throws Exception {
        // Nothing is served yet, so the first download fails.
        SurahYaseen activity = launch();

        // The stand-in has no zip for this reciter and surah.
        click(activity, R.id.imgPlaybackSwitch);
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        awaitDownload(activity);
        assertEquals("Some of the requested files were not downloaded successfully, please try again.", message(latestAlert()));

        // Not enough room for the zip.
        serveSurah9("009001.mp3");
        // 100 blocks with 0 free and 0 available, so the space check finds no room for the zip.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100, 0, 0);
        click(activity, R.id.imgPlaybackSwitch);
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        awaitDownload(activity);
        // `Util.IS_SDCARD_FULL` is a static flag, and it stays set after this check.
        assertTrue(Util.IS_SDCARD_FULL);
        boolean storageShown = false;
        // The storage message need not be the latest dialog, so every shown dialog is searched for
        // it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            storageShown |= dialog instanceof AlertDialog
                    && message((AlertDialog) dialog).equals(activity.getString(R.string.not_enough_space));
        }
        assertTrue(storageShown);
        // A download that stopped for lack of space leaves no marker file.
        assertFalse(new File(surahFolder(9), "download.txt").exists());

        // No network.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The error appears without any download task
        // being awaited.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(activity, R.id.imgPlaybackSwitch);
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        idle();
        assertEquals(activity.getString(R.string.error_not_connected_to_internet), message(latestAlert()));
    }

    @Test
    public void playbackPlaysTheVersesInOrderAndFollowsTheControls() throws Exception {
        // Three verses are laid out as already downloaded, so the switch starts playback directly.
        downloaded(9, "009001.mp3", "009002.mp3", "009003.mp3");
        SurahYaseen activity = launch();

        click(activity, R.id.imgPlaybackSwitch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mediaPanel).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.selectReciter).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.selectTranslation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtRepeat).getVisibility());
        assertEquals("009001.mp3", playing(activity));
        // The highlighted index is zero-based, so 0 is the first verse.
        assertEquals(0, adapter(activity).getHighlighted());

        finishVerse();
        assertEquals("009002.mp3", playing(activity));
        assertEquals(1, adapter(activity).getHighlighted());
        row(activity, 2);
        assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getFirstVisiblePosition());

        click(activity, R.id.btnStop);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
        click(activity, R.id.btnPlay);
        assertTrue(activity.mediaPlayer.isPlaying());

        click(activity, R.id.btnForward);
        assertEquals("009003.mp3", playing(activity));
        click(activity, R.id.btnBack);
        assertEquals("009002.mp3", playing(activity));

        // Repeat each verse twice, then move on.
        click(activity, R.id.txtRepeatCount);
        assertEquals("Repeat 2 times", ((TextView) activity.findViewById(R.id.txtRepeatCount)).getText().toString());
        // Keeps the current player so the test can show it is replaced by a different object when
        // the verse finishes in this mode.
        MediaPlayer first = activity.mediaPlayer;
        finishVerse();
        assertNotSame(first, activity.mediaPlayer);
        assertEquals("009002.mp3", playing(activity));
        finishVerse();
        assertEquals("009003.mp3", playing(activity));
        // Back moves one verse back in this mode too, and that verse starts its count again.
        click(activity, R.id.btnBack);
        assertEquals("009002.mp3", playing(activity));
        // Verse 2 plays twice before verse 3 starts.
        finishVerse();
        assertEquals("009002.mp3", playing(activity));
        finishVerse();
        assertEquals("009003.mp3", playing(activity));
        // These two finishes play verse 3 twice. After the last verse, playback ends and the media
        // panel is removed.
        finishVerse();
        finishVerse();
        assertFalse(Util.isPlayBack);
        assertEquals(View.GONE, activity.findViewById(R.id.mediaPanel).getVisibility());
    }

    @Test
    public void repeatBySurahStartsAgainAndTheLabelsCycle() throws Exception {
        downloaded(36, "036001.mp3", "036002.mp3");
        // Sets the static selected surah before launch, so the activity opens surah 36.
        Constants.SELECTED_SURAH = 36;
        SurahYaseen activity = launch();
        TextView repeat = (TextView) activity.findViewById(R.id.txtRepeat);
        TextView count = (TextView) activity.findViewById(R.id.txtRepeatCount);

        assertEquals("Repeat Aaya", repeat.getText().toString());
        click(activity, R.id.txtRepeat);
        assertEquals("Repeat Surah", repeat.getText().toString());
        // Starting from the label after the mode tap, seven taps run through 2 to 5, then
        // infinite, then wrap to 1 and back to 2. This leaves a count of 2 for the run below.
        String[] counts = {"Repeat 2 times", "Repeat 3 times", "Repeat 4 times", "Repeat 5 times", "Repeat infinite times", "Repeat 1 time", "Repeat 2 times"};
        for (String label : counts) {
            click(activity, R.id.txtRepeatCount);
            assertEquals(label, count.getText().toString());
        }

        // Surahs other than 1 and 9 open with the bundled bismillah.
        click(activity, R.id.imgPlaybackSwitch);
        assertEquals("bismillah", playing(activity));
        finishVerse();
        assertEquals("036001.mp3", playing(activity));
        finishVerse();
        assertEquals("036002.mp3", playing(activity));
        // The second pass starts again from the bismillah, then stops after it.
        finishVerse();
        assertTrue(Util.isPlayBack);
        assertEquals("bismillah", playing(activity));
        // These finishes play 036001, then 036002, and the last one ends playback after the second
        // pass.
        finishVerse();
        finishVerse();
        finishVerse();
        assertFalse(Util.isPlayBack);

        // Tapping the switch again stops playback.
        click(activity, R.id.imgPlaybackSwitch);
        // Once playback has stopped, one tap on the switch starts it again and a second tap stops
        // it.
        assertTrue(Util.isPlayBack);
        click(activity, R.id.imgPlaybackSwitch);
        assertFalse(Util.isPlayBack);
        assertEquals(View.GONE, activity.findViewById(R.id.mediaPanel).getVisibility());
    }

    @Test
    public void aVerseStartsPlaybackByDoubleTapOrItsContextMenu() throws Exception {
        downloaded(9, "009001.mp3", "009002.mp3", "009003.mp3");
        SurahYaseen activity = launch();
        ListView list = (ListView) activity.findViewById(R.id.list);
        View row = row(activity, 3);

        // Two clicks on the same row, with no clock advance between them, count as a double tap.
        list.performItemClick(row, 3, 2);
        list.performItemClick(row, 3, 2);
        idle();
        assertTrue(Util.isPlayBack);
        assertEquals("009003.mp3", playing(activity));

        // The first item of verse 2's context menu switches playback to that verse.
        activity.onContextItemSelected(contextMenu(activity, 2).findItem(0));
        assertEquals("009002.mp3", playing(activity));
    }

    @Test
    public void anUnplayableVerseOffersARedownload() throws Exception {
        // Only verse 1 is on disk, while the server holds both verses.
        downloaded(9, "009001.mp3");
        serveSurah9("009001.mp3", "009002.mp3");
        // With no media info for any source, the player cannot prepare a verse.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        SurahYaseen activity = launch();

        click(activity, R.id.imgPlaybackSwitch);
        // Playback does not start. Instead, the app offers to fetch the files again.
        assertFalse(Util.isPlayBack);
        AlertDialog redownload = latestAlert();
        assertEquals("Some recitation files seems missing, would you like to download them now?", message(redownload));

        press(redownload, AlertDialog.BUTTON_POSITIVE);
        awaitDownload(activity);
        // Accepting the offer downloads the zip again, which fills in the missing verse.
        assertTrue(new File(surahFolder(9), "009002.mp3").isFile());
        assertTrue(new File(surahFolder(9), "download.txt").isFile());
        assertEquals("Download completed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncomingCallPausesPlayback() throws Exception {
        downloaded(9, "009001.mp3");
        SurahYaseen activity = launch();
        click(activity, R.id.imgPlaybackSwitch);
        assertTrue(activity.mediaPlayer.isPlaying());

        // The broadcast carries no extras. The app's receiver still pauses playback.
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();

        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(Util.isPaused);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
    }
}
