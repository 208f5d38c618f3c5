package com.calridex.android.islamic.surahyaseen.util;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;

/**
 * Turns an Arabic word into its contextual presentation forms, so it joins on screens whose text
 * stack does not shape Arabic. The shaping itself is ICU's.
 */
public class ArabicReshaper {

    /**
     * It joins on both sides, so the table below uses it to force the final, initial and medial
     * forms.
     */
    private static final char TATWEEL = '\u0640';

    /**
     * The Arabic letters the texts use, as ranges: hamza to ghain, feh to yeh, and alef wasla.
     */
    private static final char[][] LETTER_RANGES = {{'\u0621', '\u063a'}, {'\u0641', '\u064a'}, {'\u0671', '\u0671'}};

    /**
     * One row per letter: the letter, then its isolated, final, initial and medial forms. A letter
     * that joins only on one side repeats a form where it has no other.
     */
    public static final char[][] ARABIC_GLPHIES;

    /**
     * The tashkeel and Quranic marks the texts use, with the tatweel that carries some of them.
     */
    public static final char[] HARAKATE = ("\u0640\u064b\u064c\u064d\u064e\u064f\u0650\u0651\u0652\u0653\u0654\u0655"
            + "\u0656\u0657\u065c\u065e\u0670\u06d6\u06d7\u06d8\u06d9\u06da\u06db\u06dc\u06de\u06e0\u06e1\u06e2"
            + "\u06e4\u06e5\u06e6\u06e7\u06e8\u06e9\u06ec\u06ed").toCharArray();

    static {
        // The ranges hold 26, 10 and 1 letters, so the table has 37 rows.
        int count = 0;
        for (char[] range : LETTER_RANGES) {
            count += range[1] - range[0] + 1;
        }
        ARABIC_GLPHIES = new char[count][];
        int row = 0;
        // shape() runs here, before MARK_OF_FORM is declared. That works only while MARK_OF_FORM
        // stays a compile-time constant, which Java inlines. Built at run time, it would still be
        // null here.
        for (char[] range : LETTER_RANGES) {
            for (char letter = range[0]; letter <= range[1]; letter++) {
                // A tatweel before the letter joins it on the right, one after it on the left.
                ARABIC_GLPHIES[row++] = new char[]{letter, shape("" + letter).charAt(0),
                        shape("" + TATWEEL + letter).charAt(1), shape(letter + "" + TATWEEL).charAt(0),
                        shape("" + TATWEEL + letter + TATWEEL).charAt(1)};
            }
        }
    }

    /**
     * The marks that ICU turns into presentation forms (U+FE70 to U+FE7F, two forms each), which
     * would no longer combine with their letter.
     */
    private static final String MARK_OF_FORM = "\u064b\u064b\u064c\u064c\u064d\u064d\u064e\u064e\u064f\u064f\u0650\u0650\u0651\u0651\u0652\u0652";

    private String word;

    public ArabicReshaper(String word) {
        this.word = word;
    }

    public String getReshapedWord() {
        return shape(word);
    }

    private static String shape(String text) {
        try {
            char[] shaped = new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.TEXT_DIRECTION_LOGICAL).shape(text).toCharArray();
            // The marks stay the combining marks they were.
            for (int i = 0; i < shaped.length; i++) {
                // Each form maps back by its offset: U+FE72 is index 2, which is U+064C.
                if (shaped[i] >= '\ufe70' && shaped[i] <= '\ufe7f')
                    shaped[i] = MARK_OF_FORM.charAt(shaped[i] - '\ufe70');
            }
            return new String(shaped);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
