/*
 * Stores and reads the app's reader settings and flags in one private SharedPreferences file,
 * through pairs of static save/get methods. The settings are the selected surah, verse, two
 * translations, reciter, theme, script, font and font sizes, a custom storage path, rating and
 * notification flags, schedule time strings and a launch count. Every method first checks for a
 * null Context. On a null Context, savers return without writing and getters return a fixed
 * fallback or an in-memory static value. Some getters also copy what they read into static fields
 * on Util or Constants, so other code can use those fields as a cache after a read with a context.
 */
package com.calridex.android.islamic.surahyaseen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calridex.android.islamic.surahyaseen.ds.Theme;

/**
 * Has only static members, so callers never need an instance; each call opens the preferences file
 * again by name.
 */
public class PreferenceUtil {

    /**
     * Name of the single preferences file that every method here opens, always with MODE_PRIVATE,
     * so all keys below share one store.
     */
    private static final String PREFS_PRIVATE = "PREFS_PRIVATE";
    /**
     * The key strings are the on-disk identity of each value: renaming one makes values saved
     * under the old name unreachable, and the getter falls back to its default.
     */
    private static final String KEY_SELECTED_SURAH = "com.calridex.android.islamic.surahattawbah.KEY_SELECTED_SURAH";
    private static final String KEY_SELECTED_VERSE = "com.calridex.android.islamic.surahattawbah.KEY_SELECTED_VERSE";
    private static final String KEY_SELECTED_TRANSLATION = "com.calridex.android.islamic.surahattawbah.KEY_SELECTED_TRANSLATION";
    private static final String KEY_SELECTED_TRANSLATION2 = "com.calridex.android.islamic.surahattawbah.KEY_SELECTED_TRANSLATION2";
    private static final String KEY_SELECTED_RECITER = "com.calridex.android.islamic.surahattawbah.KEY_SELECTED_RECITER";
    private static final String KEY_SCRIPT = "com.calridex.android.islamic.surahattawbah.KEY_SCRIPT";
    private static final String KEY_SCRIPT_FONT_SIZE = "com.calridex.android.islamic.surahattawbah.KEY_SCRIPT_FONT_SIZE";
    private static final String KEY_TRANSLATION_FONT = "com.calridex.android.islamic.surahattawbah.KEY_TRANSLATION_FONT";
    private static final String KEY_TRANSLATION_FONT_SIZE = "com.calridex.android.islamic.surahattawbah.KEY_TRANSLATION_FONT_SIZE";
    private static final String KEY_THEME = "com.calridex.android.islamic.surahattawbah.KEY_THEME";
    private static final String KEY_RESUME_APP = "com.calridex.android.islamic.surahattawbah.KEY_RESUME_APP";
    private static final String KEY_SHOW_RATE = "com.calridex.android.islamic.surahattawbah.KEY_SHOW_RATE";
    private static final String KEY_LAUNCH_COUNT = "com.calridex.android.islamic.surahattawbah.KEY_LAUNCH_COUNT";
    private static final String KEY_IS_SHOW_DAILY_NOTIFICATION = "com.calridex.android.islamic.surahattawbah.KEY_IS_SHOW_DAILY_NOTIFICATION";
    private static final String KEY_IS_SHOW_FRIDAY_NOTIFICATION = "com.calridex.android.islamic.surahattawbah.KEY_IS_SHOW_FRIDAY_NOTIFICATION";

    public static void saveSelectedTranslation(int translation, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        // commit() writes to disk before returning, so the value is persisted by the time this
        // method ends; its boolean result is not read here.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SELECTED_TRANSLATION, translation);
        editor.commit();
    }

    /**
     * Reads the stored primary translation and also refreshes Util.SELECTED_TRANSLATION with it,
     * falling back to Util.TRANS_SAHIH_INTER when nothing was saved yet.
     */
    public static int getSelectedTranslation(Context context) {
        if (context == null) {
            // The static field holds whatever the last successful read loaded, or its initial
            // value if no read has happened.
            return Util.SELECTED_TRANSLATION; // Return the cached value if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        Util.SELECTED_TRANSLATION = preferences.getInt(KEY_SELECTED_TRANSLATION, Util.TRANS_SAHIH_INTER);
        return Util.SELECTED_TRANSLATION;
    }

    /**
     * Same as saveSelectedTranslation but for the second translation slot; neither saver updates
     * the Util cache, so the cache changes only on the next get with a context.
     */
    public static void saveSelectedTranslation2(int translation, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SELECTED_TRANSLATION2, translation);
        editor.commit();
    }

    public static int getSelectedTranslation2(Context context) {
        if (context == null) {
            return Util.SELECTED_TRANSLATION2; // Return the cached value if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        // The second slot defaults to Util.TRANS_TRANSLITERATION, so a fresh install shows a
        // different second choice than the first slot's default.
        Util.SELECTED_TRANSLATION2 = preferences.getInt(KEY_SELECTED_TRANSLATION2, Util.TRANS_TRANSLITERATION);
        return Util.SELECTED_TRANSLATION2;
    }

    /**
     * Returns the stored script font size, 30 if never saved; a null context yields 0, which is
     * outside any size saved by default.
     */
    public static int getScriptFontSize(Context context) {
        if (context == null) {
            return 0; // Return 0 if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SCRIPT_FONT_SIZE, 30);
    }

    /**
     * Stores the verse number exactly as given; no range check is made here, so callers must pass
     * a valid verse.
     */
    public static void saveSelectedVerse(int verse, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SELECTED_VERSE, verse);
        editor.commit();
    }

    public static int getSelectedVerse(Context context) {
        if (context == null) {
            return Util.SELECTED_VERSE; // Return the cached value if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        // Defaults to 1 when no verse was saved, and writes the result into Util.SELECTED_VERSE as
        // a side effect.
        Util.SELECTED_VERSE = preferences.getInt(KEY_SELECTED_VERSE, 1);
        return Util.SELECTED_VERSE;
    }

    /**
     * Takes no value: it persists whatever Constants.SELECTED_SURAH holds at call time, so callers
     * must set that field before calling.
     */
    public static void saveSelectedSurah(Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SELECTED_SURAH, Constants.SELECTED_SURAH);
        editor.commit();
    }

    public static int getSelectedSurah(Context context) {
        if (context == null) {
            return Constants.SELECTED_SURAH; // Return the cached value if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        // The default is the current in-memory Constants.SELECTED_SURAH, so with nothing saved the
        // field keeps its value. For example, if it holds 36 and no key exists, 36 is returned and
        // stored back unchanged.
        Constants.SELECTED_SURAH = preferences.getInt(KEY_SELECTED_SURAH, Constants.SELECTED_SURAH);
        return Constants.SELECTED_SURAH;
    }

    /**
     * Returns false both when the flag was never set and when context is null, so the two cases
     * cannot be told apart by the caller.
     */
    public static boolean getResumeApp(Context context) {
        if (context == null) {
            return false; // Return false if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_RESUME_APP, false);
    }

    /**
     * Writes the resume flag that getResumeApp reads; it stays set until this is called again with
     * false.
     */
    public static void setResumeApp(boolean flag, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_RESUME_APP, flag);
        editor.commit();
    }

    /**
     * Saves the size that getScriptFontSize reads, in whatever unit the caller uses; no bounds are
     * applied.
     */
    public static void saveScriptFontSize(int fontSize, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SCRIPT_FONT_SIZE, fontSize);
        editor.commit();
    }

    /**
     * Loads the reciter into Util.SELECTED_RECITER as well as returning it, defaulting to
     * Util.RECITER_ABDUL_BASIT_MURATTAL.
     */
    public static int getSelectedReciter(Context context) {
        if (context == null) {
            return Util.SELECTED_RECITER; // Return the cached value if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        Util.SELECTED_RECITER = preferences.getInt(KEY_SELECTED_RECITER, Util.RECITER_ABDUL_BASIT_MURATTAL);
        return Util.SELECTED_RECITER;
    }

    /**
     * Like the other savers, this leaves Util.SELECTED_RECITER unchanged until getSelectedReciter
     * is next called with a context.
     */
    public static void saveSelectedReciter(int reciter, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SELECTED_RECITER, reciter);
        editor.commit();
    }

    /**
     * Returns the stored theme constant from Theme; with a context and no saved value the result
     * is Theme.CHOCOLATE.
     */
    public static int getSelectedTheme(Context context) {
        if (context == null) {
            return Theme.GREEN; // Return default value if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_THEME, Theme.CHOCOLATE);
    }

    /**
     * The int is stored as-is; it is expected to be one of the Theme constants that
     * getSelectedTheme returns.
     */
    public static void saveSelectedTheme(int theme, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_THEME, theme);
        editor.commit();
    }

    /**
     * Returns the stored script id, Util.SCRIPT_USMANI when nothing was saved.
     */
    public static int getSelectedScript(Context context) {
        if (context == null) {
            return 1; // Return default value if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SCRIPT, Util.SCRIPT_USMANI);
    }

    public static void saveSelectedScript(int script, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SCRIPT, script);
        editor.commit();
    }

    /**
     * Returns the stored translation font size, 18 if never saved, and 0 on a null context.
     */
    public static int getTranslationFontSize(Context context) {
        if (context == null) {
            return 0; // Return 0 if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_TRANSLATION_FONT_SIZE, 18);
    }

    public static void saveTranslationFontSize(int fontSize, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_TRANSLATION_FONT_SIZE, fontSize);
        editor.commit();
    }

    /**
     * Reads the translation font choice from KEY_TRANSLATION_FONT, defaulting to 0, which is also
     * the null-context result.
     */
    public static int getFont(Context context) {
        if (context == null) {
            return 0; // Return 0 if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_TRANSLATION_FONT, 0);
    }

    /**
     * The value is stored under KEY_TRANSLATION_FONT, the same key getFont reads.
     */
    public static void saveFont(int position, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_TRANSLATION_FONT, position);
        editor.commit();
    }

    /**
     * Callers get null when context is null but an empty string when no path was saved, so both
     * must be handled.
     */
    public static String getCustomStoragePath(Context context) {
        if (context == null) {
            return null; // Return null if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        // This key is a bare literal rather than one of the prefixed constants above, so it must
        // be typed identically in the saver below.
        return preferences.getString("custom_storage_path", "");
    }

    /**
     * Saving null through putString removes the entry, after which the getter returns the
     * empty-string default again.
     */
    public static void saveCustomStoragePath(String customStoragePath, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("custom_storage_path", customStoragePath);
        editor.commit();
    }

    /**
     * Controls whether a rating prompt may be shown; getShowRate returns true until this is called
     * with false.
     */
    public static void setShowRate(boolean isShow, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_SHOW_RATE, isShow);
        editor.commit();
    }

    /**
     * Defaults to true both with no saved value and with a null context, so a prompt is allowed
     * unless explicitly turned off.
     */
    public static boolean getShowRate(Context context) {
        if (context == null) {
            return true; // Return true by default if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_SHOW_RATE, true);
    }

    /**
     * With a context and no saved value the Friday notification is on (true); only a null context
     * gives false.
     */
    public static boolean isShowFridayNotification(Context context) {
        if (context == null) {
            return false; // Return false if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_IS_SHOW_FRIDAY_NOTIFICATION, true);
    }

    /**
     * Stores the Friday notification switch read by isShowFridayNotification.
     */
    public static void setIsShowFridayNotification(boolean isShow, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_SHOW_FRIDAY_NOTIFICATION, isShow);
        editor.commit();
    }

    /**
     * Same defaulting as the Friday flag: true when never set, false only when context is null.
     */
    public static boolean isShowDailyNotification(Context context) {
        if (context == null) {
            return false; // Return false if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_IS_SHOW_DAILY_NOTIFICATION, true);
    }

    public static void setIsShowDailyNotification(boolean isShow, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_SHOW_DAILY_NOTIFICATION, isShow);
        editor.commit();
    }

    /**
     * Returns the saved weekly time string unparsed, an empty string if none was saved, or null on
     * a null context.
     */
    public static String getWeeklyScheduleTime(Context context) {
        if (context == null) {
            return null; // Return null if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        // This literal key must match the one in saveWeeklyScheduleTime exactly, since it is not
        // shared through a constant.
        return preferences.getString("com.calridex.android.islamic.surahattawbah.weekly_schedule_time", "");
    }

    /**
     * Logs the time before saving it; the string format is whatever the caller supplies, as
     * nothing here parses it.
     */
    public static void saveWeeklyScheduleTime(String time, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        Log.i("PreferenceUtil", "time " + time);
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("com.calridex.android.islamic.surahattawbah.weekly_schedule_time", time);
        editor.commit();
    }

    /**
     * Mirrors getWeeklyScheduleTime for the daily schedule, with the same empty-string and null
     * results.
     */
    public static String getDailyScheduleTime(Context context) {
        if (context == null) {
            return null; // Return null if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getString("com.calridex.android.islamic.surahattawbah.daily_schedule_time", "");
    }

    /**
     * Stores the daily time string unchanged under its own literal key, after logging it.
     */
    public static void saveDailyScheduleTime(String time, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        Log.i("PreferenceUtil", "time " + time);
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("com.calridex.android.islamic.surahattawbah.daily_schedule_time", time);
        editor.commit();
    }

    /**
     * Stores an absolute count, not an increment: a caller that counts launches reads
     * getLaunchCount, adds one and passes the result here. For example, a first launch reads 0 and
     * saves 1.
     */
    public static void setLaunchCount(int count, Context context) {
        if (context == null) {
            return; // Avoid saving if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_LAUNCH_COUNT, count);
        editor.commit();
    }

    /**
     * Returns 0 when no count was ever saved and also when context is null.
     */
    public static int getLaunchCount(Context context) {
        if (context == null) {
            return 0; // Return 0 if context is null
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_LAUNCH_COUNT, 0);
    }

}
