/*
 * Launches the app through AppTestBase's launch and checks the surah header on its first screen.
 * It also checks the first verse row's Arabic, translation and transliteration texts with their
 * labels. It then drives the shared controller through pause and resume to follow the screen wake
 * lock.
 */
package com.calridex.android.islamic.surahyaseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsSurah9WithTheDefaultTranslationsAndReciter() {
        SurahYaseen activity = launch();

        assertEquals("Surah At-Tawbah", text(activity.findViewById(android.R.id.content), R.id.txtSurahName));
        // The reciter and translation labels are expected shortened with "...".
        assertEquals("Abdul Basit ...", text(activity.findViewById(android.R.id.content), R.id.selectReciter));
        assertEquals("Saheeh Inter..., Transliteration", text(activity.findViewById(android.R.id.content), R.id.selectTranslation));

        // Row index 1 is the one holding the first verse's texts.
        View first = row(activity, 1);
        assertTrue(text(first, R.id.txtArabic).startsWith("\u0628\u064e\u0631\u064e\u0627\u0653\u0621\u064e\u0629\u065e"));
        // The Arabic line ends with the verse number 1 between the two ornate bracket characters.
        assertTrue(text(first, R.id.txtArabic).endsWith("\ufd3f1\ufd3e"));
        assertTrue(text(first, R.id.txtTranslation).startsWith("[This is a declaration of] disassociation"));
        assertTrue(text(first, R.id.txtTranslation2).startsWith("Baraatun mina Allahi"));
        assertEquals("Saheeh International", text(first, R.id.txtTranslationName));
        assertEquals("Transliteration", text(first, R.id.txtTranslation2Name));

        // The screen stays on while the surah is in front, and only then.
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        // The reference is kept across pause and resume, so the last check proves this same lock
        // is acquired again.
        assertTrue(screenOn.isHeld());
        controller.pause();
        assertFalse(screenOn.isHeld());
        controller.resume();
        assertTrue(screenOn.isHeld());
    }
}
