package com.calridex.android.islamic.surahyaseen.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the verses of a surah from the chapter files in the assets: chapters/<surah>.json holds
 * the Arabic text and the transliteration, chapters/<language>/<surah>.json a translation.
 */
public class TranslationUtil {

    private Context context;

    public TranslationUtil(Context context) {
        this.context = context;
    }

    /**
     * The Arabic verses of the surah numbered surahIndex + 1. Only one Arabic text ships: the
     * Uthmani and IndoPak scripts show it as it is, the script without tashkeel drops the marks.
     */
    public String[] getData(int surahIndex) {
        // surahIndex counts from 0 and the files from 1: index 8 reads chapters/9.json.
        String[] verses = read(surahIndex + 1, "", "text");
        // Util.SCRIPT is read on each call. Verses loaded before a script change keep the old
        // marks until they are read again.
        if (verses != null && Util.SCRIPT == Util.SCRIPT_WITHOUT_TASHKEEL) {
            // Every character in HARAKATE is dropped, the tatweel included.
            String harakate = new String(ArabicReshaper.HARAKATE);
            for (int i = 0; i < verses.length; i++) {
                StringBuilder verse = new StringBuilder();
                for (char c : verses[i].toCharArray()) {
                    if (harakate.indexOf(c) == -1) {
                        verse.append(c);
                    }
                }
                verses[i] = verse.toString();
            }
        }
        return verses;
    }

    public String[] getTranslation() {
        return getTranslation(Util.SELECTED_TRANSLATION);
    }

    public String[] getTranslation2() {
        return getTranslation(Util.SELECTED_TRANSLATION2);
    }

    /**
     * Null for no translation, an empty slot (-1) or a translation whose text does not ship.
     */
    private String[] getTranslation(int translation) {
        String language;
        switch (translation) {
            case Util.TRANS_TRANSLITERATION:
                // Translations take Constants.SELECTED_SURAH, which counts from 1 and is not an
                // index. The transliteration sits in the Arabic file.
                return read(Constants.SELECTED_SURAH, "", "transliteration");
            case Util.TRANS_SAHIH_INTER:
                language = "en";
                break;
            case Util.TRANS_URDU:
                language = "ur";
                break;
            case Util.TRANS_INDONESIAN:
                language = "id";
                break;
            case Util.TRANS_FRENCH:
                language = "fr";
                break;
            case Util.TRANS_SPANISH:
                language = "es";
                break;
            case Util.TRANS_SWEDISH:
                language = "sv";
                break;
            case Util.TRANS_TURKISH:
                language = "tr";
                break;
            default:
                return null;
        }
        // Urdu for surah 9 reads chapters/ur/9.json.
        return read(Constants.SELECTED_SURAH, language + "/", "translation");
    }

    private String[] read(int surah, String folder, String field) {
        try {
            InputStream in = context.getAssets().open("chapters/" + folder + surah + ".json");
            // All bytes are gathered before decoding, so a UTF-8 character split across two 8 KB
            // reads stays whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            JSONArray verses = new JSONObject(out.toString("UTF-8")).getJSONArray("verses");
            String[] result = new String[verses.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = verses.getJSONObject(i).getString(field);
            }
            return result;
        } catch (IOException | JSONException e) {
            Log.e("TranslationUtil", "Unable to read surah " + surah + " from " + folder, e);
            return null;
        }
    }
}
