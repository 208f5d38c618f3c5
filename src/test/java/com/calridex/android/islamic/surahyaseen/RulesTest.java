/*
 * Checks the rules that reading rests on. These are reshaping Arabic letters into contextual
 * forms, reshaping sentences that mix Arabic and Latin, the script variant without marks, and
 * hiding a translation whose text is not available. They also cover the two translation slots in
 * `Translations`, and `Util.unzip` skipping an entry that would land outside its target. Most
 * tests call the utilities directly and read static settings in `Util`. Two tests launch
 * activities to inspect rows and list clicks.
 */
package com.calridex.android.islamic.surahyaseen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.calridex.android.islamic.surahyaseen.util.ArabicReshaper;
import com.calridex.android.islamic.surahyaseen.util.ArabicUtilities;
import com.calridex.android.islamic.surahyaseen.util.PreferenceUtil;
import com.calridex.android.islamic.surahyaseen.util.TranslationUtil;
import com.calridex.android.islamic.surahyaseen.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The rules that the reading jobs rest on.
 */
public class RulesTest extends AppTestBase {

    /**
     * A one-letter string used to build test words. Its char minus 0x0621 indexes
     * `ArabicReshaper.ARABIC_GLPHIES`.
     */
    private static final String BEH = "\u0628";

    @Test
    public void lettersTakeTheirContextualFormsAndMarksStay() {
        // The table row holds the base letter followed by four presentation-form chars.
        assertArrayEquals(new char[]{'\u0628', '\ufe8f', '\ufe90', '\ufe91', '\ufe92'}, ArabicReshaper.ARABIC_GLPHIES[BEH.charAt(0) - 0x0621]);
        // Three identical letters reshape into three different forms, chosen by each letter's
        // position in the word.
        assertEquals("\ufe91\ufe92\ufe90", new ArabicReshaper(BEH + BEH + BEH).getReshapedWord());
        // A mark between two letters stays and does not break the joining.
        assertEquals("\ufe91\u064e\ufe90", new ArabicReshaper(BEH + "\u064e" + BEH).getReshapedWord());
        // Alef joins only on its right, so the beh after it starts again.
        assertEquals("\ufe91\ufe8e\ufe8f", new ArabicReshaper(BEH + "\u0627" + BEH).getReshapedWord());
        // Diacritic marks still count as Arabic, but a single Latin letter makes the word
        // non-Arabic.
        assertTrue(ArabicUtilities.isArabicWord(BEH + "\u064e\u06e1"));
        assertFalse(ArabicUtilities.isArabicWord(BEH + "a"));
    }

    @Test
    public void sentencesSplitMixedWordsAndLeaveLatinWordsAlone() {
        String sentence = "ab" + BEH + BEH + " cd " + BEH;
        // A mixed word is split into its Latin and Arabic runs, and only the Arabic run is
        // reshaped. A lone letter at the end stays as its base char.
        assertEquals("ab\ufe91\ufe90 cd " + BEH, ArabicUtilities.reshapeSentenceNoSpace(sentence));
        // `reshapeSentence` also inserts `&nbsp;` entities around the runs it splits, as the
        // expected string shows.
        assertEquals("&nbsp;ab&nbsp;\ufe91\ufe90 cd &nbsp;" + BEH, ArabicUtilities.reshapeSentence(sentence));
    }

    @Test
    public void theScriptWithoutTashkeelDropsTheMarks() {
        TranslationUtil util = new TranslationUtil(RuntimeEnvironment.getApplication());
        String withMarks = util.getData(0)[0];
        Util.SCRIPT = Util.SCRIPT_WITHOUT_TASHKEEL;
        // The same `TranslationUtil` returns the text without marks after `Util.SCRIPT` changes,
        // so the script is read on each call, not when the object is built.
        String bare = util.getData(0)[0];

        assertEquals("\u0628\u0633\u0645 \u0671\u0644\u0644\u0647 \u0671\u0644\u0631\u062d\u0645\u0646 \u0671\u0644\u0631\u062d\u064a\u0645", bare);
        assertTrue(withMarks.length() > bare.length());
    }

    @Test
    public void aTranslationWhoseTextDoesNotShipIsHidden() {
        PreferenceUtil.saveSelectedTranslation(Util.TRANS_SHAKIR, RuntimeEnvironment.getApplication());
        Util.SELECTED_TRANSLATION = Util.TRANS_SHAKIR;
        // The Shakir translation has no text, so `getTranslation` returns null. A second slot of
        // -1 also yields null.
        assertNull(new TranslationUtil(RuntimeEnvironment.getApplication()).getTranslation());
        Util.SELECTED_TRANSLATION2 = -1;
        assertNull(new TranslationUtil(RuntimeEnvironment.getApplication()).getTranslation2());

        View first = row(launch(), 1);
        // Only the first translation's views are hidden, while the view for the second translation
        // stays visible.
        assertEquals(View.GONE, first.findViewById(R.id.txtTranslation).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.txtTranslationName).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtTranslation2).getVisibility());
    }

    @Test
    public void translationSlotsTreatNoTranslationAsFreeAndClearWhatIsUnchecked() {
        Util.SELECTED_TRANSLATION = Util.TRANS_NO_TRANS;
        Util.SELECTED_TRANSLATION2 = Util.TRANS_TRANSLITERATION;
        // `setup` takes the activity through its creation and display, so the list has child views
        // to click.
        ListView list = Robolectric.buildActivity(Translations.class).setup().get().getListView();

        // Slot one holding "no translation" is free, so a check goes there.
        list.performItemClick(list.getChildAt(2), 2, Util.TRANS_URDU);
        assertEquals(Util.TRANS_URDU, Util.SELECTED_TRANSLATION);
        assertEquals(Util.TRANS_TRANSLITERATION, Util.SELECTED_TRANSLATION2);

        // An unchecked id clears the slot that holds it, and a slot-one "no translation" too.
        Util.SELECTED_TRANSLATION = Util.TRANS_NO_TRANS;
        // Unchecking transliteration clears slot two, which held it. Slot one held "no
        // translation", so it is cleared to -1 as well.
        list.performItemClick(list.getChildAt(1), 1, Util.TRANS_TRANSLITERATION);
        assertEquals(-1, Util.SELECTED_TRANSLATION);
        assertEquals(-1, Util.SELECTED_TRANSLATION2);

        // A free slot one takes the next check; a taken one sends it to slot two.
        list.performItemClick(list.getChildAt(2), 2, Util.TRANS_URDU);
        list.performItemClick(list.getChildAt(1), 1, Util.TRANS_TRANSLITERATION);
        list.performItemClick(list.getChildAt(4), 4, Util.TRANS_FRENCH);
        assertEquals(Util.TRANS_TRANSLITERATION, Util.SELECTED_TRANSLATION);
        assertEquals(Util.TRANS_FRENCH, Util.SELECTED_TRANSLATION2);
    }

    @Test
    public void unzipSkipsAnEntryThatWouldLandOutsideTheTarget() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        File target = new File(dir, "target");
        target.mkdirs();
        File zip = new File(dir, "surah.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "../outside.mp3" would resolve to the parent of the target directory.
            for (String name : new String[]{"../outside.mp3", "001.mp3"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
                out.closeEntry();
            }
        }

        // `unzip` still reports success and extracts the entry that stays inside the target.
        assertTrue(Util.unzip(zip.getPath(), target.getPath() + File.separator));
        assertTrue(new File(target, "001.mp3").isFile());
        assertFalse(new File(dir, "outside.mp3").exists());
    }
}
