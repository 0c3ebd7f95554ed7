/*
 * Routes system broadcasts to either startup work or a timestamp backup: boot starts TimeService
 * and schedules the hourly alarm, while clock, date, shutdown and hourly-alarm actions all write
 * the current wall-clock time into the private "timeservice" preferences under "backup_time".
 */
package com.qualcomm.timeservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts TimeService at boot and backs up the date/time when it changes, on shutdown and hourly.
 */
public class TimeServiceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "TimeServiceBroadcastReceiver";
    static final String PREFS_NAME = "timeservice";
    static final String KEY_BACKUP_TIME = "backup_time";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive: " + action);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            context.startService(new Intent(context, TimeService.class));
            DateTimeHourlyBackupAlarm.scheduleAlarmHourly(context);
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_DATE_CHANGED.equals(action)
                || Intent.ACTION_SHUTDOWN.equals(action)
                || DateTimeHourlyBackupAlarm.ACTION_HOURLYBACKUP.equals(action)) {
            // Each qualifying action overwrites the single stored value, so only the most recent
            // backup is kept.
            backupDateTime(context);
        }
    }

    /** Stores the current date/time. */
    private static void backupDateTime(Context context) {
        long now = System.currentTimeMillis();
        Log.i(TAG, "backupDateTime: " + now);
        // apply() queues the disk write without blocking this main-thread broadcast callback.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_BACKUP_TIME, now).apply();
    }
}
