/*
 * Reacts to broadcasts by their action string. A phone state change calls callReceived on each
 * non-null listener in the shared Util.PHONE_STATE_LISTENERS list. The daily and weekly schedule
 * actions may post a reminder notification, then hand the next run to Util. Boot completion
 * schedules both reminders again. PreferenceUtil decides only whether a notification is shown;
 * rescheduling happens either way. A null intent, a null action or any other action is ignored.
 */
package com.calridex.android.islamic.surahyaseen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calridex.android.islamic.surahyaseen.listeners.PhoneStateListener;
import com.calridex.android.islamic.surahyaseen.util.PreferenceUtil;
import com.calridex.android.islamic.surahyaseen.util.Util;

import java.util.Calendar;

/**
 * This broadcast receiver notifies the phone state listeners when the phone state changes, so 
 * that the playback can be paused. It also shows the daily and weekly reminders and schedules 
 * them again, including after boot.
 */
public class PhoneCallReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null) {
			
			final String action = intent.getAction();
			
			if(action != null) {
				// The intent extras are not read, so listeners are told on every state change,
				// whether ringing, off hook or idle.
				if(action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
					Log.i("HolyQuranLite", "PhoneCallReceiver. Pausing the playback ...");
					if(Util.PHONE_STATE_LISTENERS != null && Util.PHONE_STATE_LISTENERS.size() > 0) {
						for(PhoneStateListener listener : Util.PHONE_STATE_LISTENERS) {
							if(listener != null)
								listener.callReceived();
						}
					}
				} else if(action.equals("com.mobizfun.holyquranlite.DAILY_SCHEDULE")) {
					Log.i("PhoneCallReceiver","=======================================");
					Calendar cal = Calendar.getInstance();
					// Sets 21:00 today and then adds 24 hours, so a broadcast handled at 21:00 on
					// Monday passes 21:00 on Tuesday for the next run.
					cal.set(Calendar.HOUR_OF_DAY, 21);
					cal.set(Calendar.MINUTE, 0);
					cal.add(Calendar.HOUR, 24);
					Util.getInstance(context.getApplicationContext());
					if( PreferenceUtil.isShowDailyNotification(context) )
						Util.triggerNotification(5419,"Al-Waqia Reminder",
							"Would you like to read Al-Waqia now?", context);
					
					Util.scheduleDailyIfNeeded(cal, context);
					Log.i("PhoneCallReceiver","----------------------------------- + "+PreferenceUtil.getDailyScheduleTime(context));
				} else if(action.equals("com.mobizfun.holyquranlite.WEEKLY_SCHEDULE")) {
					Log.i("PhoneCallReceiver","=======================================");
					Util.getInstance(context.getApplicationContext());
					Calendar currentCal = Calendar.getInstance();
					// The Al-Kahf notification is posted only when this action runs on a Friday in
					// the default time zone, but the next weekly run is scheduled on any day.
					if(currentCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
						if( PreferenceUtil.isShowFridayNotification(context) )
							Util.triggerNotification(5409,"Al-Kahf Reminder",
								"Would you like to read Al-Kahf now?", context);
					}
					
					Util.scheduleWeeklyIfNeeded(Util.getFridayCalender(true),context);
					Log.i("PhoneCallReceiver","----------------------------------- + "+PreferenceUtil.getWeeklyScheduleTime(context));
				} else if(action.equals(Intent.ACTION_BOOT_COMPLETED)) {
					Util.scheduleWeeklyIfNeeded(Util.getFridayCalender(false),context);
					
					// Unlike the daily action, no 24 hours are added, so the time passed is 21:00
					// on the boot day.
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.HOUR_OF_DAY, 21);
					cal.set(Calendar.MINUTE, 0);
					Util.scheduleDailyIfNeeded(cal,context);
				}
			}
		}
	}
}
