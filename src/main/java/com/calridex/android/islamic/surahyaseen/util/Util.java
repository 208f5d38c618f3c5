/*
 * Holds app-wide settings as public static fields and offers static helpers. The settings cover
 * repeat mode, storage choice, script, reciter, translations and listener lists. The helpers build
 * storage paths, look up display names in resources, read and unzip files, schedule reminders and
 * post notifications. getInstance builds one instance from the application context. Its
 * constructor creates the listener lists and loads script, verse and surah from PreferenceUtil. On
 * first run it also picks bound storage and creates the root folder with a holyquran.txt marker.
 * getSelectedStorage finds the storage by probing for that marker, and the path helpers build on
 * its answer. The schedule methods store the next fire time in preferences and set an alarm
 * broadcast to PhoneCallReceiver.
 */
package com.calridex.android.islamic.surahyaseen.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.calridex.android.islamic.surahyaseen.PhoneCallReceiver;
import com.calridex.android.islamic.surahyaseen.R;
import com.calridex.android.islamic.surahyaseen.SurahYaseen;
import com.calridex.android.islamic.surahyaseen.listeners.DownloadListner;
import com.calridex.android.islamic.surahyaseen.listeners.PhoneStateListener;
import com.calridex.android.islamic.surahyaseen.listeners.ThemeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The singleton instance only exists to run the constructor's setup once; every field and helper
 * is static, so state is shared process-wide no matter which caller touched it.
 */
public class Util {
    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static Util instance;
    // To monitor how many times repeated
    public static int REPEATED = 0;
    public static int REPEAT_COUNT = 1;
    public static final int REPEAT_BY_SURAH = 1;
    public static final int REPEAT_BY_AYA = 0;
    /**
     * Meant to hold REPEAT_BY_SURAH or REPEAT_BY_AYA; with no initializer it starts at 0, which
     * equals REPEAT_BY_AYA.
     */
    public static int REPEAT_BY;

    // For Storage
    public static final int STORAGE_BOUND = 0;
    public static final int STORAGE_UNBOUND = 1;
    public static final int STORAGE_CUSTOM = 2;
    /**
     * -1 means the storage is not resolved yet; getSelectedStorage replaces it with the first
     * storage whose root already holds the holyquran.txt marker.
     */
    public static int SELECTED_STORAGE = -1;

    //Root Name
    public static String ROOT_DIRECTORY = "Holy_Quran";

    // Flag to reload the data
    public static boolean RELOAD_DATA = false;
    public static boolean THEME_CHANGED = true;
    /**
     * These three lists stay null until the first getInstance call creates them, so code that
     * reads them before then sees null.
     */
    public static ArrayList<ThemeListener> THEME_LISTENERS;
    public static ArrayList<DownloadListner> DOWNLOAD_LISTENERS;
    public static ArrayList<PhoneStateListener> PHONE_STATE_LISTENERS;
    public static boolean IS_SDCARD_FULL = false;
    // Script Code
    public static final int SCRIPT_INDO_PAK = 4;
    public static final int SCRIPT_USMANI = 5;
    public static final int SCRIPT_WITHOUT_TASHKEEL = 2;
    /**
     * Only a default; the constructor overwrites it with the script saved in preferences.
     */
    public static int SCRIPT = SCRIPT_USMANI;
    public static int orient = 0;
    public static boolean isPaused = false;
    public static boolean isPlayBack = false;
    ////***************************************************
    // Reciters
    //***************************************************

    public static final int RECITER_ABDUL_BASIT_MURATTAL = 1;
    public static final int RECITER_HUDHAIFY = 2;
    public static final int RECITER_SHEIKH_HUSARY = 3;
    public static final int RECITER_AL_AFASY = 4;
   public static final int RECITER_SAOOD_SHURAIM = 5;

    public static final int RECITER_ABU_BAKR_ASH_SHATREE = 6;
    public static final int RECITER_ABDULLAH_BASFAR= 7;
    public static final int RECITER_GHAMDI = 8;
    public static final int RECITER_MAHIR_AL_MUAYQALI = 9;
    public static final int RECITER_MINSHAWI = 10;

    public static final int RECITER_MUHAMMAD_JIBREEL = 11;
    public static final int RECITER_MUHAMMAD_AYYOUB = 12;
    public static final int RECITER_MUHAMMAD_AL_TABLAWAY = 13;
    public static final int RECITER_ABDUR_RAHMAN_AS_SUDAIS = 14;
    ////***************************************************

    public static int SELECTED_RECITER = RECITER_ABDUL_BASIT_MURATTAL;

     ////***************************************************
    // Translations
    //***************************************************

    public static final int TRANS_NO_TRANS = 1;
    public static final int TRANS_SAHIH_INTER = 2;
    public static final int TRANS_SHAKIR = 3;
    public static final int TRANS_MOHSIN_KHAN = 4;
    public static final int TRANS_YUSUF_ALI = 5;
    public static final int TRANS_PTCKTHALL = 6;
    public static final int TRANS_NOTES = 7;
    public static final int TRANS_TRANSLITERATION= 8;
    public static final int TRANS_URDU= 9;
    public static final int TRANS_TAFSIR_ALJALAIN = 10;
    public static final int TRANS_DR_GHALI = 11;

    public static final int TRANS_FARSI= 12;
    public static final int TRANS_MALAY= 13;
    public static final int TRANS_INDONESIAN = 14;
    public static final int TRANS_FRENCH = 15;
    public static final int TRANS_GERMAN = 16;

    public static final int TRANS_ITALIAN = 17;
    public static final int TRANS_SPANISH = 18;
    public static final int TRANS_SWEDISH = 19;
    public static final int TRANS_TURKISH = 20;


     ////***************************************************
    //end

    public static int SELECTED_VERSE = REPEAT_BY_SURAH;
    /**
     * Both selections hold TRANS_* ids; getTranslationName turns them into display text, and an id
     * with no case there shows the select_translation prompt instead.
     */
    public static int SELECTED_TRANSLATION = TRANS_SAHIH_INTER;
    public static int SELECTED_TRANSLATION2 = TRANS_URDU;

    public static final String TAG = "Holy Quran";

    public static boolean shouldPlaybackOnRotate = true;
    private Util(Context context) {
        // Each list is created only when still null, so listeners that are already registered
        // survive if setup runs again.
        if (THEME_LISTENERS == null) {
            THEME_LISTENERS = new ArrayList<ThemeListener>();
        }
        if (DOWNLOAD_LISTENERS == null) {
            DOWNLOAD_LISTENERS = new ArrayList<DownloadListner>();
        }
        if (PHONE_STATE_LISTENERS == null) {
            PHONE_STATE_LISTENERS = new ArrayList<PhoneStateListener>();
        }
        SCRIPT = PreferenceUtil.getSelectedScript(context);
        // Replaces the REPEAT_BY_SURAH default of SELECTED_VERSE with the stored choice.
        SELECTED_VERSE = PreferenceUtil.getSelectedVerse(context);
        // Sets the shared surah id that getAudioPath later puts into its folder path.
        Constants.SELECTED_SURAH = PreferenceUtil.getSelectedSurah(context);
        // getSelectedStorage returns -1 only when no root holds the marker file, which is treated
        // as a first run.
        if (getSelectedStorage(context) == -1) {
            SELECTED_STORAGE = STORAGE_BOUND;
            // Bound storage is chosen first, so its root is the one that gets the folder and the
            // marker.
            String root = getRoot(SELECTED_STORAGE, context);
            if (root != null) {
                File rootFile = new File(root);
                if (!rootFile.exists()) {
                    rootFile.mkdirs();
                }
                // Roots end with a separator, so this is root/holyquran.txt; once it exists, later
                // probes in getSelectedStorage find bound storage.
                File qurantextfile = new File(root + "holyquran" + ".txt");
                try {
                    // createNewFile does nothing when the file exists; a failure is only printed,
                    // and the next process will probe again and find no marker.
                    qurantextfile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("Util", "Storage path not found");
            }
        }
    }

    /**
     * The application context is passed on, so the long-lived singleton never keeps an Activity
     * alive.
     */
    public static Util getInstance(Context context) {
        if (instance == null) {
            instance = new Util(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns a directory path ending in a separator, or null when the context is null, the
     * storage id is unknown (for example -1), the app's external files dir is unavailable or
     * shared storage is not mounted. For bound storage the result is the external files dir plus
     * "/Holy_Quran/".
     */
    public static String getRoot(int storage, Context context) {
        String root = null;
        if (context != null) {
            switch (storage) {
                case STORAGE_BOUND:
                    // getExternalFilesDir returns null while shared storage is unavailable, which
                    // leaves root null.
                    if (context.getExternalFilesDir(null) != null) {
                        // This is bound storage
                        root = context.getExternalFilesDir(null) + File.separator + ROOT_DIRECTORY + File.separator;
                    }
                    break;
                case STORAGE_UNBOUND:
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        // This is removable storage, which has risk of being removed from user
                        root = Environment.getExternalStorageDirectory() + File.separator + ROOT_DIRECTORY + File.separator;
                    }
                    break;
                case STORAGE_CUSTOM:
                    String customstoragepath = PreferenceUtil.getCustomStoragePath(context);
                    // The custom path from preferences is joined with no separator added, so it
                    // has to end with one already.
                    root = customstoragepath + ROOT_DIRECTORY + File.separator;

                    break;
            }
        }
        return root;
    }

    /**
     * Once SELECTED_STORAGE is set, every probe below is skipped and the cached value is returned.
     * Otherwise the storages are tried in the order bound, unbound, custom, and the first whose
     * root holds holyquran.txt wins. If none does, -1 is returned, and getRoot maps -1 to null.
     */
    public static int getSelectedStorage(Context context) {
        if (SELECTED_STORAGE == -1) {
            String root = getRoot(STORAGE_BOUND, context);
            if (root != null) {
                File qurantxtfile = new File(root + "holyquran" + ".txt");
                if (qurantxtfile.exists()) {
                    SELECTED_STORAGE = STORAGE_BOUND;
                }
            }
        }
        if (SELECTED_STORAGE == -1) {
            String root = getRoot(STORAGE_UNBOUND, context);
            if (root != null) {
                File qurantxtfile = new File(root + "holyquran" + ".txt");
                if (qurantxtfile.exists()) {
                    SELECTED_STORAGE = STORAGE_UNBOUND;
                }
            }
        }
        if (SELECTED_STORAGE == -1) {
            String root = getRoot(STORAGE_CUSTOM, context);
            if (root != null) {
                File qurantxtfile = new File(root + "holyquran" + ".txt");
                if (qurantxtfile.exists()) {
                    SELECTED_STORAGE = STORAGE_CUSTOM;
                }
            }
        }
        return SELECTED_STORAGE;
    }

    /**
     * Builds root plus the reciter id as a folder, such as ".../Holy_Quran/3/" for reciter 3, and
     * creates that folder if it is missing. Returns null when no storage root is available.
     */
    public static String getReciterPath(int reciter, Context context) {
        String path = null;
        if (getRoot(getSelectedStorage(context), context) != null) {
            path = getRoot(getSelectedStorage(context), context) + reciter + File.separator;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            Log.e(TAG + "Util", "Reciter Path is null " + path);
        }
        return path;
    }


    /**
     * Returns root plus SELECTED_RECITER and Constants.SELECTED_SURAH as nested folders. With
     * reciter 1 and surah 5 that gives ".../Holy_Quran/1/5/". Only the root folder is created
     * here, not the reciter or surah folders.
     */
    public static String getAudioPath(Context context) {
        String path = getRoot(getSelectedStorage(context), context);
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Appended after mkdirs, so the subfolders in the returned path may not exist yet.
            path += SELECTED_RECITER + File.separator + Constants.SELECTED_SURAH + File.separator;
        } else {
            Log.e(TAG+"Util", "Audio Path is null " + path);
        }
        return path;
    }

    /**
     * id is a zero-based index into the surahs array; an id at or past the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getSurahName(int id, Context context) {
        String[] list = context.getResources().getStringArray(R.array.surahs);
        String name = null;
        if (list != null && list.length > 0) {
            name = list[id];
        }
        return name;
    }

    public static String getSelectedTranslationName(Context context) {
        return getTranslationName(SELECTED_TRANSLATION, context);
    }

    public static String getSelectedTranslation2Name(Context context) {
        return getTranslationName(SELECTED_TRANSLATION2, context);
    }

    /**
     * Maps a TRANS_* id to its string resource; any id outside 1 to 20 falls to the default and
     * returns the select_translation prompt.
     */
    public static String getTranslationName(int translation, Context context) {
        String name = null;
        switch (translation) {
            case TRANS_NO_TRANS:
                name = context.getResources().getString(R.string.trans_no_trans);
                break;
            case TRANS_SAHIH_INTER:
                name = context.getResources().getString(R.string.trans_sahih_inter);
                break;
            case TRANS_SHAKIR:
                name = context.getResources().getString(R.string.trans_shakir);
                break;
            case TRANS_MOHSIN_KHAN:
                name = context.getResources().getString(R.string.trans_mohsin_khan);
                break;
            case TRANS_YUSUF_ALI:
                name = context.getResources().getString(R.string.trans_yusuf_ali);
                break;
            case TRANS_PTCKTHALL:
                name = context.getResources().getString(R.string.trans_pickthall);
                break;
            case TRANS_NOTES:
                name = context.getResources().getString(R.string.trans_notes);
                break;
            case TRANS_TRANSLITERATION:
                name = context.getResources().getString(R.string.trans_transliteration);
                break;
            case TRANS_URDU:
                name = context.getResources().getString(R.string.trans_urdu);
                break;
            case TRANS_TAFSIR_ALJALAIN:
                name = context.getResources().getString(R.string.trans_tafsir_aljalain);
                break;
            case TRANS_DR_GHALI:
                name = context.getResources().getString(R.string.trans_dr_ghali);
                break;
            case TRANS_FARSI:
                name = context.getResources().getString(R.string.trans_farsi);
                break;
            case TRANS_MALAY:
                name = context.getResources().getString(R.string.trans_malay);
                break;
            case TRANS_INDONESIAN:
                name = context.getResources().getString(R.string.trans_indonesian);
                break;
            case TRANS_FRENCH:
                name = context.getResources().getString(R.string.trans_french);
                break;
            case TRANS_GERMAN:
                name = context.getResources().getString(R.string.trans_german);
                break;
            case TRANS_ITALIAN:
                name = context.getResources().getString(R.string.trans_italian);
                break;
            case TRANS_SPANISH:
                name = context.getResources().getString(R.string.trans_spanish);
                break;
            case TRANS_SWEDISH:
                name = context.getResources().getString(R.string.trans_swedish);
                break;
            case TRANS_TURKISH:
                name = context.getResources().getString(R.string.trans_turkish);
                break;
            default:
                name = context.getResources().getString(R.string.select_translation);
                break;

        }
        return name;
    }


    /**
     * Maps a RECITER_* id to its string resource; any id outside 1 to 14 returns the
     * select_reciter prompt.
     */
    public static String getReciterName(int reciter, Context context) {
        String name = null;
        switch (reciter) {
            case RECITER_ABDUL_BASIT_MURATTAL:
                name = context.getResources().getString(R.string.reciter_abdul_basit_murattal);
                break;
            case RECITER_HUDHAIFY:
                name = context.getResources().getString(R.string.reciter_hudhaify);
                break;
            case RECITER_SHEIKH_HUSARY:
                name = context.getResources().getString(R.string.reciter_sheikh_husary);
                break;
            case RECITER_AL_AFASY:
                name = context.getResources().getString(R.string.reciter_al_afasy);
                break;

            case RECITER_SAOOD_SHURAIM:
                name = context.getResources().getString(R.string.reciter_saood_shuraim);
                break;

            case RECITER_ABU_BAKR_ASH_SHATREE:
                name = context.getResources().getString(R.string.reciter_abu_bakr_ash_shatree);
                break;
            case RECITER_ABDULLAH_BASFAR:
                name = context.getResources().getString(R.string.reciter_abdullah_basfar);
                break;
            case RECITER_GHAMDI:
                name = context.getResources().getString(R.string.reciter_ghamdi);
                break;
            case RECITER_MAHIR_AL_MUAYQALI:
                name = context.getResources().getString(R.string.reciter_mahir_al_muayqali);
                break;
            case RECITER_MINSHAWI:
                name = context.getResources().getString(R.string.reciter_minshawi);
                break;
            case RECITER_MUHAMMAD_JIBREEL:
                name = context.getResources().getString(R.string.reciter_muhammad_jibreel);
                break;
            case RECITER_MUHAMMAD_AYYOUB:
                name = context.getResources().getString(R.string.reciter_muhammad_ayyoub);
                break;

            case RECITER_MUHAMMAD_AL_TABLAWAY:
                name = context.getResources().getString(R.string.reciter_mohammad_al_tablaway);
                break;
            case RECITER_ABDUR_RAHMAN_AS_SUDAIS:
                name = context.getResources().getString(R.string.reciter_abdur_rahman_as_sudais);
                break;
            default:
                name = context.getResources().getString(R.string.select_reciter);
                break;

        }
        return name;
    }

    public static String getShortString(String value) {
        // Uses a 15-character limit.
        return getShortString(value, 15);
    }

    /**
     * Text longer than maxlimit keeps its first maxlimit-3 characters plus "...", so the result is
     * exactly maxlimit long. For example, "Abdul Basit Murattal" has 20 characters and becomes
     * "Abdul Basit ..." at a limit of 15. Null and text that fits are returned unchanged. maxlimit
     * must be at least 3, or substring throws.
     */
    public static String getShortString(String value, int maxlimit) {
        String shortvalue = value;
        if (value != null && value.length() > maxlimit) {
            shortvalue = value.substring(0, maxlimit - 3);
            shortvalue += "...";
        }
        return shortvalue;
    }

    /**
     * Loading Description of each Surah from Resource to String Array
     */
    public static String[] loadDescription(Context context) {
        // Returns the surah_desc array exactly as the resources define it.
        return context.getResources().getStringArray(R.array.surah_desc);
    }

    /**
     * Reads the file in 4096-byte chunks and decodes each chunk with the platform default charset.
     * Any failure is printed and the text read so far is returned, which is an empty string for a
     * missing file. The stream is closed in finally on both paths.
     */
    public static String readFile(File file) {
        StringBuilder sb = new StringBuilder("");
        FileInputStream fin = null;
        byte[] buffer = new byte[4096];
        try {
            fin = new FileInputStream(file);
            int read;
            while ((read = fin.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, read));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception c) {
                    c.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * The package name comes from a ComponentName built from context and cls, so it is the
     * context's package. Returns null for a null context or an unknown package.
     */
    public static String getVersionName(Class<?> cls, Context context) {
        try {
            if (context != null) {
                ComponentName comp = new ComponentName(context, cls);
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
                return pinfo.versionName;
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * location is joined directly to each entry name, so it should end with a separator. Each
     * entry is streamed through an 8192-byte buffer into a file of the same name.
     */
    public static boolean unzip(String zipFile, String location) {
        int size;
        byte[] buffer = new byte[8192];
        ZipInputStream zin = null;
        FileOutputStream fout = null;

        try {
            FileInputStream fis = new FileInputStream(zipFile);
            zin = new ZipInputStream(fis);
            ZipEntry ze = null;
            // A separator is appended so that the prefix check below cannot match a sibling folder
            // whose name starts with the same text.
            String targetDir = new File(location).getCanonicalPath() + File.separator;
            while ((ze = zin.getNextEntry()) != null) {
                File outFile = new File(location + ze.getName());
                // Skip entries that would be written outside the target directory
                if (!outFile.getCanonicalPath().startsWith(targetDir)) {
                    zin.closeEntry();
                    continue;
                }
                fout = new FileOutputStream(outFile);
                synchronized (buffer) {
                    while ((size = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, size);
                    }
                }

                // The entry and its output file are closed before the next entry, so each file is
                // complete before the following one opens.
                zin.closeEntry();
                fout.close();
            }
            zin.close();
            // Only reached when every entry was either written or skipped; any exception closes
            // the streams and returns false.
            return true;
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            try {
                if (fout != null) fout.close();
                if (zin != null) zin.close();
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Deletes the download marker file of the given surah and reciter.
     */
    public static boolean deleteDownloadFile(int surah, int reciter, Context context) {
        boolean isDeleted = false;
        String name = "/download.txt";
        File file = new File(Util.getReciterPath(reciter, context) + surah + name);
        if (file.exists()) {
            isDeleted = file.delete();
        }
        return isDeleted;
    }

    /**
     * A new alarm is set only when no time is saved, the saved text cannot be parsed or the saved
     * time has already passed; otherwise the pending alarm is left as it is. For example, if the
     * saved time is 15:00 and it is now 15:01 that day, calendar is saved and scheduled.
     */
    public static void scheduleWeeklyIfNeeded(Calendar calendar, Context context) {
        Date savedDate = null;
        Calendar saved_cal = null;
        // The saved text has minute precision and uses the default locale, so parsing must use
        // this same pattern and locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        if (!PreferenceUtil.getWeeklyScheduleTime(context).equals("")) {
            try {

                savedDate = df.parse(PreferenceUtil.getWeeklyScheduleTime(context));
                saved_cal = Calendar.getInstance();
                saved_cal.setTime(savedDate);

            } catch (ParseException e) {
                // A parse failure leaves saved_cal null, which makes the check below reschedule.
                e.printStackTrace();
            }
        }

        Calendar today_cal = Calendar.getInstance();

        if (saved_cal == null || today_cal.getTimeInMillis() > saved_cal.getTimeInMillis()) {
            String string = df.format(calendar.getTime());
            Log.i("Util", "Scheduling for date = " + string);
            PreferenceUtil.saveWeeklyScheduleTime(string, context);
            Intent _intent = new Intent(context, PhoneCallReceiver.class);
            _intent.setAction("com.mobizfun.holyquranlite.WEEKLY_SCHEDULE");
            AlarmManager al_m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Request code 5409 with FLAG_UPDATE_CURRENT reuses the same PendingIntent for this
            // receiver and action, updating its extras rather than adding a new one.
            PendingIntent p_intent = PendingIntent.getBroadcast(context, 5409, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP uses wall-clock time and wakes the device when calendar's time arrives.
            al_m.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), p_intent);
        }
    }

    /**
     * Same flow as scheduleWeeklyIfNeeded, but with the daily preference, the DAILY_SCHEDULE
     * action and request code 5419, and without the log line.
     */
    public static void scheduleDailyIfNeeded(Calendar calendar, Context context) {
        Date savedDate = null;
        Calendar saved_cal = null;
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        if (!PreferenceUtil.getDailyScheduleTime(context).equals("")) {
            try {

                savedDate = df.parse(PreferenceUtil.getDailyScheduleTime(context));
                saved_cal = Calendar.getInstance();
                saved_cal.setTime(savedDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Calendar today_cal = Calendar.getInstance();

        if (saved_cal == null || today_cal.getTimeInMillis() > saved_cal.getTimeInMillis()) {
            String string = df.format(calendar.getTime());

            PreferenceUtil.saveDailyScheduleTime(string, context);
            Intent _intent = new Intent(context, PhoneCallReceiver.class);
            _intent.setAction("com.mobizfun.holyquranlite.DAILY_SCHEDULE");
            AlarmManager al_m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent p_intent = PendingIntent.getBroadcast(context, 5419, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
            al_m.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), p_intent);
        }
    }

    /**
     * notificationid doubles as the reminder kind: 5409 adds reminder=weekly, 5419 adds
     * reminder=daily, and any other id adds no extra. Posting again with the same id replaces the
     * shown notification.
     */
    public static void triggerNotification(int notificationid, String title, String description, Context context) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(description);

// Creates an Intent for the Activity
        Intent pending_intent = new Intent(context, SurahYaseen.class);
        if (notificationid == 5409) {
            pending_intent.putExtra("reminder", "weekly");
        } else if (notificationid == 5419) {
            pending_intent.putExtra("reminder", "daily");
        }

        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        pending_intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(notifyPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// Builds the notification and issues it.

        mNotifyMgr.notify(notificationid, mBuilder.build());
    }

    /**
     * Moves today to 15:00, keeping seconds and milliseconds as they were, then adds whole days to
     * reach Friday. Monday adds 96 hours, Saturday adds 144 hours, and so on. On a Friday the
     * result stays today unless ischanged is true, in which case it moves a week ahead, even when
     * 15:00 has already passed.
     */
    public static Calendar getFridayCalender(boolean ischanged) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 15);
        today.set(Calendar.MINUTE, 0);
        int day_of_week = today.get(Calendar.DAY_OF_WEEK);
        switch (day_of_week) {
            case Calendar.MONDAY:
                today.add(Calendar.HOUR, 24 * 4);
                break;
            case Calendar.SUNDAY:
                today.add(Calendar.HOUR, 24 * 5);
                break;
            case Calendar.SATURDAY:
                today.add(Calendar.HOUR, 24 * 6);
                break;
            case Calendar.FRIDAY:
                if (ischanged) {
                    today.add(Calendar.HOUR, 24 * 7);
                }
                break;
            case Calendar.THURSDAY:
                today.add(Calendar.HOUR, 24 * 1);
                break;
            case Calendar.WEDNESDAY:
                today.add(Calendar.HOUR, 24 * 2);
                break;
            case Calendar.TUESDAY:
                today.add(Calendar.HOUR, 24 * 3);
                break;
        }
        return today;
    }

    /**
     * Returns true whenever the system reports any active network; the connection state of that
     * network is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null;
    }
}
