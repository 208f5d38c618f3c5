/*
 * Checks the daily and weekly reminder broadcasts, rescheduling after boot, the coming-Friday
 * calculation, the rate prompt on back press, ad visibility for premium ownership, and handing
 * other request codes to `IabHelper`. Tests control time by replacing the JVM default time zone,
 * so local "now" falls on a chosen weekday and hour. Alarms and notifications are read from
 * Robolectric's shadow managers after broadcasting to the application and idling the main looper.
 * `restore` undoes the zone and the premium ownership after each test.
 */
package com.calridex.android.islamic.surahyaseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.calridex.android.islamic.surahyaseen.util.IabHelper;
import com.calridex.android.islamic.surahyaseen.util.PreferenceUtil;
import com.calridex.android.islamic.surahyaseen.util.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The reminders, the rate prompt, the ad and the billing helper, as the app runs them.
 */
public class RemindersTest extends AppTestBase {

    /**
     * The default zone is captured once at class load, because `today` replaces the JVM-wide
     * default that later tests rely on.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        TimeZone.setDefault(ZONE);
        // Clears premium ownership, so a test that grants it does not affect the next one.
        BillingService.setOwned(app.getPackageName(), BaseActivity.SKU_PREMIUM, false);
    }

    /** Makes local time now the coming given weekday at the given hour. */
    private static void today(int dayOfWeek, int hour) {
        // The target is worked out in UTC. It starts from today at the given hour with minute 0;
        // seconds and milliseconds are kept from now.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar day = Calendar.getInstance();
        long now = day.getTimeInMillis();
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        // Steps forward a day at a time until the weekday matches. If today is already that
        // weekday, no step is taken, even when the hour has already passed.
        while (day.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The gap between the target and real now becomes the new zone's offset. For example, now
        // is Monday 08:20 UTC and the target is Wednesday 10:00, so the offset is 49 h 40 m and
        // local now reads Wednesday about 10:00. The offset stays under 7 days (604,800,000 ms),
        // so it fits the int cast.
        TimeZone.setDefault(new SimpleTimeZone((int) (day.getTimeInMillis() - now), "Test"));
    }

    /** Local time now moved by the given days, at the given hour. */
    private static Calendar at(int days, int hour) {
        Calendar time = Calendar.getInstance();
        // Days are added before the hour is set. Seconds and milliseconds come from now, just as
        // in `today`.
        time.add(Calendar.DAY_OF_MONTH, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        return time;
    }

    private static String format(Calendar time) {
        // The tests compare the preference strings the app saves with this pattern.
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(time.getTime());
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idles so the receiver's scheduling and notifying finish before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static void assertAlarm(ScheduledAlarm alarm, String action, Calendar time) {
        assertEquals(action, shadowOf(alarm.operation).getSavedIntent().getAction());
        // Times are compared in whole minutes by integer division, so differences in seconds
        // within the same minute do not fail the check.
        assertEquals(time.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
    }

    @Test
    public void theDailyReminderNotifiesAndSchedulesTomorrowAt21() {
        // Wednesday 10:00 local time, so the next daily alarm is Thursday at 21:00.
        today(Calendar.WEDNESDAY, 10);
        broadcast("com.mobizfun.holyquranlite.DAILY_SCHEDULE");

        Intent open = shadowOf(notification(5419).contentIntent).getSavedIntent();
        assertEquals(SurahYaseen.class.getName(), open.getComponent().getClassName());
        assertEquals("daily", open.getStringExtra("reminder"));
        // The alarm is set for tomorrow at 21:00, and the same time is saved as a formatted
        // string.
        assertAlarm(alarms().get(0), "com.mobizfun.holyquranlite.DAILY_SCHEDULE", at(1, 21));
        assertEquals(format(at(1, 21)), PreferenceUtil.getDailyScheduleTime(app));
    }

    @Test
    public void theWeeklyReminderNotifiesOnFridayOnlyAndSchedulesTheNextFriday() {
        today(Calendar.FRIDAY, 10);
        broadcast("com.mobizfun.holyquranlite.WEEKLY_SCHEDULE");

        assertEquals("weekly", shadowOf(notification(5409).contentIntent).getSavedIntent().getStringExtra("reminder"));
        // On a Friday at 10:00, the next weekly alarm is seven days later at 15:00.
        assertAlarm(alarms().get(0), "com.mobizfun.holyquranlite.WEEKLY_SCHEDULE", at(7, 15));
        assertEquals(format(at(7, 15)), PreferenceUtil.getWeeklyScheduleTime(app));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        today(Calendar.THURSDAY, 10);
        broadcast("com.mobizfun.holyquranlite.WEEKLY_SCHEDULE");
        assertNull(notification(5409));
    }

    @Test
    public void afterBootBothAreScheduledButAFutureSavedTimeIsLeft() {
        today(Calendar.MONDAY, 10);
        // A weekly time two days ahead, on Wednesday at 15:00, is already saved.
        PreferenceUtil.saveWeeklyScheduleTime(format(at(2, 15)), app);
        broadcast(Intent.ACTION_BOOT_COMPLETED);

        // Only the daily alarm is set, for today at 21:00 because that is still ahead. The saved
        // weekly time is left as it was.
        assertEquals(1, alarms().size());
        assertAlarm(alarms().get(0), "com.mobizfun.holyquranlite.DAILY_SCHEDULE", at(0, 21));
        assertEquals(format(at(2, 15)), PreferenceUtil.getWeeklyScheduleTime(app));
    }

    @Test
    public void theFridayCalendarIsTheComingFridayAt15() {
        today(Calendar.MONDAY, 10);
        // Monday plus 4 days is Friday, and Saturday plus 6 days is Friday. A Friday at 10:00
        // gives the same day at 15:00, while passing true moves it a week on.
        assertEquals(format(at(4, 15)), format(Util.getFridayCalender(false)));
        today(Calendar.SATURDAY, 10);
        assertEquals(format(at(6, 15)), format(Util.getFridayCalender(false)));
        today(Calendar.FRIDAY, 10);
        assertEquals(format(at(0, 15)), format(Util.getFridayCalender(false)));
        assertEquals(format(at(7, 15)), format(Util.getFridayCalender(true)));
    }

    @Test
    public void aReminderIsScheduledUnlessASavedTimeIsStillAhead() {
        // An unparsable string, a time yesterday, and a time tomorrow at 09:00. Only the last one
        // is still ahead of now, so only it blocks a new alarm. It does not matter that it falls
        // before the requested target.
        String[] saved = {"not a time", format(at(-1, 21)), format(at(1, 9))};
        boolean[] scheduled = {true, true, false};
        for (int i = 0; i < saved.length; i++) {
            PreferenceUtil.saveDailyScheduleTime(saved[i], app);
            Util.scheduleDailyIfNeeded(at(2, 21), app);
            assertEquals(scheduled[i], alarms().size() == 1);
            // When nothing is scheduled, the saved string is left exactly as it was, including its
            // value.
            assertEquals(scheduled[i] ? format(at(2, 21)) : saved[i], PreferenceUtil.getDailyScheduleTime(app));
            // Cancels this round's alarms, so the next round's count includes only its own alarm.
            for (ScheduledAlarm alarm : alarms()) {
                ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
            }
        }
    }

    @Test
    public void backFromTheThirdLaunchAsksForARatingUntilTheUserDecides() {
        launch();
        // On the first and second launches, back finishes the activity without any prompt.
        launch().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        SurahYaseen third = launch();
        third.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("We hope you like this application. Please spare a minute to rate us.", shadowOf(rate).getMessage().toString());
        // The neutral button finishes the activity but keeps the prompt enabled for later
        // launches.
        rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.isFinishing());
        assertTrue(PreferenceUtil.getShowRate(app));

        launch().onBackPressed();
        rate = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button turns the prompt off for good.
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceUtil.getShowRate(app));

        // Clears earlier dialogs, so the null check shows that no new prompt appeared.
        ShadowDialog.reset();
        launch().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unpaidUsersSeeTheAdAndPremiumUsersDoNot() {
        View ad = launch().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad", ((TextView) ad).getText().toString());

        // Once premium is owned, the next launch hides the ad view.
        BillingService.setOwned(app.getPackageName(), BaseActivity.SKU_PREMIUM, true);
        assertEquals(View.GONE, launch().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void anotherRequestCodeGoesToTheBillingHelper() {
        SurahYaseen activity = launch();
        final int[] handled = {0};
        // This override captures the request code it receives instead of handling it.
        activity.mHelper = new IabHelper(activity, "") {
            @Override
            public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                handled[0] = requestCode;
                return true;
            }
        };

        // `onActivityResult` passes request code 1001 on to `mHelper`, as the captured value
        // shows.
        activity.onActivityResult(1001, SurahYaseen.RESULT_OK, new Intent());
        assertEquals(1001, handled[0]);
    }
}
