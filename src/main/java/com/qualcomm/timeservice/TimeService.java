package com.qualcomm.timeservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Service to detect system date or time changes.
 *
 */
public class TimeService extends Service {
    private static final String TAG = "TimeService";
    private Context mContext;
    private BroadcastReceiver timeserviceBroadcastReceiver;
    private IntentFilter mFilter;

    /**
     * Method that is executed when the service is being initialized.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter mFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        mFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mFilter.addAction(Intent.ACTION_DATE_CHANGED);
        timeserviceBroadcastReceiver = new TimeServiceBroadcastReceiver();
        // The receiver stays registered only for the service's lifetime, so shutdown and clock
        // changes are seen only while it runs.
        registerReceiver(timeserviceBroadcastReceiver,mFilter);
    }

    /**
     * Method that is executed when a service is being started.
     *
     * @param intent intent with which the service has been started.
     * @param flags Additional data about this start request.
     * @param startId A unique integer representing this specific request to start.
     *
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStart(intent, startId);

        Log.i(TAG,"Service Started in Action_Boot_Complete Broadcast");
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Called when the Service is being destroyed.
     *
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Pairs with the registration in onCreate; skipping it leaks the receiver.
        unregisterReceiver(timeserviceBroadcastReceiver);

        super.onDestroy();

    }

    /**
     * Started-only service; binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
