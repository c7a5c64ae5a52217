// Stand-in for AndroidX WorkManager's WorkerParameters: what WorkManager hands a worker it builds.
package androidx.work;

public class WorkerParameters {
}
