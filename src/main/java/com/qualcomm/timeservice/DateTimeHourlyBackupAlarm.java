/*
 * Schedules a repeating inexact alarm that broadcasts the hourly-backup action to
 * TimeServiceBroadcastReceiver, first one hour after the call and then about hourly.
 */
package com.qualcomm.timeservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

public class DateTimeHourlyBackupAlarm {
    public static final String TAG = "DateTimeHourlyBackupAlarm";

    static final String ACTION_HOURLYBACKUP =
            "com.qualcomm.timeservice.HOURLYBACKUP";
    private static PendingIntent pendingIntent;

    public static void scheduleAlarmHourly(Context context) {
        Log.d(TAG, "scheduleAlarmHourly: ");
        // create an Intent and set the class which will execute
        Intent myIntent = new Intent(context, TimeServiceBroadcastReceiver.class);
        // set the action to be executed
        myIntent.setAction(ACTION_HOURLYBACKUP);

        // Android 12 and later require an explicit mutability flag, so immutable is set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed time ignores wall-clock changes and does not wake the device; the same request
        // code and intent make a repeat call replace the earlier alarm.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, pendingIntent);

    }
}
