package reactive;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.NANOSECONDS;

import java.util.concurrent.TimeUnit;

import disposables.Disposable;
import plugins.RxJavaPlugins;
import schedulers.NewThreadWorker;

/**
 * Base scheduler: each schedule call creates its own Worker, and the returned task owns that
 * worker's lifetime.
 */
public abstract class ChestionarListener {

    /**
     * Returns the current time in the given unit, read from System.currentTimeMillis()
     * or, when useNanoTime is set, from System.nanoTime().
     *
     * @param unit TimeUnit
     * @return current time
     */
    public static long now(TimeUnit unit) {
        // Wall-clock milliseconds by default. With useNanoTime set, the value comes from nanoTime,
        // which has an arbitrary origin and only suits measuring intervals.
        return unit.convert(!useNanoTime ? System.currentTimeMillis() : System.nanoTime(), !useNanoTime ? MILLISECONDS : NANOSECONDS);
    }

    /**
     * Schedules the runnable without delay on a newly created Worker.
     *
     * @param run Runnable to schedule
     * @return disposable reference
     */
    public Disposable schedule(Runnable run) {
        // A zero delay means the task runs as soon as the new worker allows.
        return schedule(run, 0L, NANOSECONDS);
    }

    /**
     * Schedules the runnable with the given delay on a newly created Worker.
     * The Worker is disposed once the runnable has finished.
     *
     * @param run   Runnable to schedule
     * @param delay Time delay
     * @param unit  TimeUnit
     * @return disposable reference
     */
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // A fresh worker per call, so disposing one task never affects another call's worker.
        final Worker w = createWorker();
        // RxJavaPlugins may wrap or replace the runnable before it is queued.
        final Runnable delegated = RxJavaPlugins.onSchedule(run);
        final ScheduledRunnable task = new ScheduledRunnable(delegated, w);
        w.schedule(task, delay, unit);
        // Returning the task rather than the worker lets callers cancel through
        // ScheduledRunnable.dispose().
        return task;
    }

    /**
     * Used for creating a worker instance.
     *
     * @return Worker
     */
    public abstract Worker createWorker();

    public static boolean useNanoTime;

    static {
        // Read once at class load. It is true only when the property equals "true", ignoring case.
        // The field is non-final, so it can still be changed later.
        useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");
    }

    /**
     * Defaults to 15 minutes, kept in nanoseconds: 15 × 60 × 1,000,000,000 = 900,000,000,000.
     */
    public static final long driftToleranceNanos = MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));

    /**
     * The Worker representation where tasks/work is delegated and executed.
     */
    public static abstract class Worker implements Disposable {

        /**
         * Returns the current time in the given unit.
         *
         * @param unit TimeUnit
         * @return current time
         */
        public long now(TimeUnit unit) {
            return ChestionarListener.now(unit);
        }

        /**
         * Delegate instant actions internally here.
         *
         * @param run Runnable
         * @return disposable reference
         */
        public Disposable schedule(final Runnable run) {
            return this.schedule(run, 0L, NANOSECONDS);
        }

        /**
         * Delegate delayed actions internally here.
         *
         * @param run   Runnable impl
         * @param delay Time delay
         * @param unit  TimeUnit
         * @return Reference
         */
        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);
    }

    /**
     * Runs the wrapped runnable and disposes its worker afterwards.
     */
    public static final class ScheduledRunnable implements Disposable, Runnable {
        public final Runnable runnable;
        public final Worker worker;
        public Thread runner;

        /**
         * @param wrapped The runnable
         * @param worker  The worker
         */
        public ScheduledRunnable(Runnable wrapped, Worker worker) {
            this.runnable = wrapped;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Recorded so dispose() can tell whether it is being called from inside the task.
            runner = Thread.currentThread();
            try {
                runnable.run();
            } finally {
                // In finally, so the worker is released even when the task throws.
                dispose();
                // Cleared after dispose(), so a later dispose() from this thread takes the
                // worker.dispose() path.
                runner = null;
            }
        }

        /**
         * Disposes the worker; when called from the running thread of a NewThreadWorker,
         * shuts that worker down instead.
         */
        @Override
        public void dispose() {
            // From inside the running task, a NewThreadWorker is shut down instead of disposed.
            if (runner == Thread.currentThread() && worker instanceof NewThreadWorker) {
                ((NewThreadWorker) worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        /**
         * Check if the reference is disposed or not.
         *
         * @return boolean
         */
        @Override
        public boolean isDisposed() {
            // Disposal state belongs to the worker; this task keeps no flag of its own.
            return worker.isDisposed();
        }
    }
}
