/*
 * Runs the WorkManager job queued by the messaging service; the job only logs a line and reports
 * success.
 */
package com.zallavel.sdklib.sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
   public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returning success marks the work as finished, so WorkManager does not retry it.
     */
    @Override
    public @NonNull
    Result doWork() {
        Log.d("MyWorker" ,"Performing long running task in scheduled job");
        return Result.success();
    }
}
