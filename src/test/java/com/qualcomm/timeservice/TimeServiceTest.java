/*
 * Robolectric tests drive the receiver through real broadcasts, with send() dispatching an intent
 * and then running the main looper so the receiver has run before any assertion. One test checks
 * that boot starts TimeService and leaves a single hourly alarm whose firing writes the backup.
 * The other checks that clock broadcasts are backed up only while a created TimeService exists.
 */
package com.qualcomm.timeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The name and mode match the receiver's PREFS_NAME, so these are the preferences it writes.
     */
    private final SharedPreferences prefs =
            application.getSharedPreferences("timeservice", Context.MODE_PRIVATE);

    private void send(String action) {
        application.sendBroadcast(new Intent(action));
        // Broadcast delivery is queued on the main looper; without idling, the receiver would not
        // yet have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsServiceAndSchedulesHourlyBackup() throws Exception {
        send(Intent.ACTION_BOOT_COMPLETED);
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(TimeService.class.getName(), started.getComponent().getClassName());

        send(Intent.ACTION_BOOT_COMPLETED); // schedules again: the alarm is replaced
        List<ScheduledAlarm> alarms =
                shadowOf(application.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarms.get(0).getType());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.get(0).getIntervalMs());

        assertFalse(prefs.contains("backup_time"));
        // Firing the alarm's PendingIntent and idling delivers the hourly-backup action to the
        // receiver, which must create the key that was absent just before.
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.contains("backup_time"));
    }

    @Test
    public void runningServiceBacksUpOnClockChangeOnly() {
        ServiceController<TimeService> service = Robolectric.buildService(TimeService.class).create();
        long before = System.currentTimeMillis();
        send(Intent.ACTION_TIME_CHANGED);
        // before is taken first, so any stored time at or after it shows this broadcast did the
        // write.
        assertTrue(prefs.getLong("backup_time", 0) >= before);

        service.destroy();
        // commit() clears synchronously, so the final check sees only what the date broadcast
        // might write after the service is gone.
        prefs.edit().clear().commit();
        send(Intent.ACTION_DATE_CHANGED);
        assertFalse(prefs.contains("backup_time"));
    }
}
