/*
 * Prepares Arabic text for display and picks the Quran font. Text is split on whitespace, and each
 * character is classified by searching ArabicReshaper's glyph and harakat tables. Fully Arabic
 * words go whole to ArabicReshaper, while mixed words are first cut into alternating Arabic and
 * non-Arabic runs. reshape applies this line by line. One Typeface is cached in a static field
 * shared by all callers until resetFont clears it.
 */
package com.calridex.android.islamic.surahyaseen.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class ArabicUtilities {

    /**
     * Built lazily by getFace and cleared by resetFont, so the chosen script is fixed until a
     * reset.
     */
    static Typeface face;

    /**
     * Returns true if c appears in any row of the glyph table or in the harakat array; each call
     * scans both tables linearly.
     */
    private static boolean isArabicCharacter(char c) {

        for (int i = 0; i < ArabicReshaper.ARABIC_GLPHIES.length; i++) {
            for (int j = 0; j < ArabicReshaper.ARABIC_GLPHIES[i].length; j++) {
                if (ArabicReshaper.ARABIC_GLPHIES[i][j] == c) {
                    return true;
                }
            }
        }

        for (int i = 0; i < ArabicReshaper.HARAKATE.length; i++) {
            if (ArabicReshaper.HARAKATE[i] == c) {
                return true;
            }
        }

        return false;
    }

    /**
     * Splits on single whitespace characters, so "a  b" gives ["a", "", "b"] and the empty piece
     * keeps the double space when rejoined; trailing whitespace is dropped and null yields an
     * empty array.
     */
    private static String[] getWords(String s) {
        if (s != null) {
            return s.split("\\s");
        } else {
            return new String[0];
        }
    }

    /**
     * True if at least one character is Arabic; an empty string gives false.
     */
    public static boolean hasArabicLetters(String word) {
        for (int i = 0; i < word.length(); i++) {
            if (isArabicCharacter(word.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every character is Arabic, so an empty string gives true.
     */
    public static boolean isArabicWord(String word) {
        for (int i = 0; i < word.length(); i++) {
            if (!isArabicCharacter(word.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Cuts a word into maximal runs that are all Arabic or all non-Arabic; for example "x12"
     * followed by two Arabic letters yields ["x12", the two letters].
     */
    private static String[] getWordsFromMixedWord(String word) {
        List<String> words = new ArrayList<String>();

        String tmpWord = "";
        for (int i = 0; i < word.length(); i++) {
            if (isArabicCharacter(word.charAt(i))) {
                // A non-Arabic run ends here, so it is stored and a new run starts with this
                // Arabic character.
                if (!tmpWord.equals("") && !isArabicWord(tmpWord)) {
                    words.add(tmpWord);
                    tmpWord = "" + word.charAt(i);
                } else {
                    tmpWord += word.charAt(i);
                }
            } else {
                // The non-empty check matters because isArabicWord("") is true, which would
                // otherwise store an empty run.
                if (!tmpWord.equals("") && isArabicWord(tmpWord)) {
                    words.add(tmpWord);
                    tmpWord = "" + word.charAt(i);
                } else {
                    tmpWord += word.charAt(i);
                }
            }
        }
        // The last run has no following switch, so it is added here.
        if (!tmpWord.equals(""))
            words.add(tmpWord);

        return words.toArray(new String[words.size()]);
    }

    /**
     * Null input returns null. Lines are reshaped separately and rejoined with "\n"; trailing
     * empty lines are lost because split drops them, so "a\n\n" becomes "a".
     */
    public static String reshape(String line) {
        String theReturnedResult = null;
        if (line != null) {

            StringBuffer lines = new StringBuffer();
            String ar[] = line.split("\n");
            for (int j = 0; j < ar.length; j++) {
                lines.append(reshapeSentence(ar[j]));
                if (j < ar.length - 1) {
                    lines.append("\n");
                }
            }

            theReturnedResult = lines.toString();

        }

        return theReturnedResult;
    }

    /**
     * Arabic pieces are prefixed with "&nbsp;", so the result is meant for HTML rendering;
     * single-character pieces are left unshaped.
     */
    public static String reshapeSentence(String sentence) {
        // Non-Arabic words are copied unchanged, fully Arabic words are reshaped whole, and mixed
        // words are reshaped run by run.
        String words[] = getWords(sentence);
        StringBuffer result = new StringBuffer("");

        for (int i = 0; i < words.length; i++) {
            if (hasArabicLetters(words[i])) {
                if (isArabicWord(words[i])) {
                    ArabicReshaper rs = new ArabicReshaper(words[i]);
                    if (words[i].length() > 1) {
                        result.append("&nbsp;" + rs.getReshapedWord());

                    } else {
                        result.append("&nbsp;" + words[i]);

                    }
                } else {
                    // Every run of a mixed word, Arabic or not, goes through ArabicReshaper when
                    // longer than one character and gets its own prefix, with no space between
                    // runs.
                    String mixedWords[] = getWordsFromMixedWord(words[i]);
                    for (int j = 0; j < mixedWords.length; j++) {
                        ArabicReshaper rs = new ArabicReshaper(mixedWords[j]);
                        if (mixedWords[j].length() > 1) {
                            result.append("&nbsp;" + rs.getReshapedWord());
                        } else {
                            result.append("&nbsp;" + mixedWords[j]);
                        }
                    }
                }
            } else
                result.append(words[i]);
            // Words are joined with one space, and none is added after the last word.
            if (i < words.length - 1)
                result.append(" ");
        }

        return result.toString();
    }

    /**
     * Keeps only words that contain Arabic letters, unshaped and each prefixed with "&nbsp;"; all
     * other words are dropped.
     */
    public static String reshapeSentenceOnlySpace(String sentence) {
        String words[] = getWords(sentence);
        StringBuffer result = new StringBuffer("");

        for (int i = 0; i < words.length; i++) {
            if (hasArabicLetters(words[i])) {

                result.append("&nbsp;" + words[i]);
                if (i < words.length - 1)
                    result.append(" ");

            }
        }

        return result.toString();
    }

    /**
     * Same as reshapeSentence but without the "&nbsp;" prefix, for output that is not HTML.
     */
    public static String reshapeSentenceNoSpace(String sentence) {
        String words[] = getWords(sentence);
        StringBuffer result = new StringBuffer("");

        for (int i = 0; i < words.length; i++) {
            if (hasArabicLetters(words[i])) {
                if (isArabicWord(words[i])) {
                    ArabicReshaper rs = new ArabicReshaper(words[i]);
                    if (words[i].length() > 1) {
                        result.append(rs.getReshapedWord());

                    } else {
                        result.append(words[i]);

                    }
                } else {
                    // Runs are concatenated directly, so a mixed word stays one visual word.
                    String mixedWords[] = getWordsFromMixedWord(words[i]);
                    for (int j = 0; j < mixedWords.length; j++) {
                        ArabicReshaper rs = new ArabicReshaper(mixedWords[j]);
                        if (mixedWords[j].length() > 1) {
                            result.append(rs.getReshapedWord());
                        } else {
                            result.append(mixedWords[j]);
                        }
                    }

                }
            } else
                result.append(words[i]);
            if (i < words.length - 1)
                result.append(" ");
        }

        return result.toString();
    }

    /**
     * The script preference is read only while face is null; later calls return the cached font
     * even if the preference changes. Indo-Pak script selects one asset, and any other script
     * selects the other.
     */
    public static Typeface getFace(Context context) {
        if (face == null) {
            if (PreferenceUtil.getSelectedScript(context) == Util.SCRIPT_INDO_PAK) {
                face = Typeface.createFromAsset(context.getAssets(), "fonts/XBZarIndoPak.ttf");
            } else {
                face = Typeface.createFromAsset(context.getAssets(), "fonts/UthmanicHafs1Ver09.otf");
            }
        }
        return face;
    }

    /**
     * Forces the next getFace call to read the script preference again and reload the font.
     */
    public static void resetFont() {
        face = null;
    }

}
