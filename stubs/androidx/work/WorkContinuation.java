// Stand-in for AndroidX WorkManager's WorkContinuation: enqueue builds the worker with the
// application context, as WorkManager does, and runs its doWork().
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;

public class WorkContinuation {
    private final OneTimeWorkRequest work;

    WorkContinuation(OneTimeWorkRequest work) {
        this.work = work;
    }

    public void enqueue() {
        try {
            work.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(ActivityThread.currentApplication(), new WorkerParameters())
                    .doWork();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + work.workerClass, e);
        }
    }
}
