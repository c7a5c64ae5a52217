// Stand-in for AndroidX WorkManager: the process-wide instance its manifest initializer would have made.
package androidx.work;

public class WorkManager {
    private static final WorkManager INSTANCE = new WorkManager();

    public static WorkManager getInstance() {
        return INSTANCE;
    }

    public WorkContinuation beginWith(OneTimeWorkRequest work) {
        return new WorkContinuation(work);
    }
}
