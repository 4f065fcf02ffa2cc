/*
 * Runs jobs on plain threads rather than a container timer. Each one-shot schedule call starts a
 * new thread, and that thread's Executor sleeps for the delay and then calls Job.execute. The Date
 * overload turns the date into a delay from now and passes it to the delay overload. Repeating
 * schedules throw UnsupportedOperationException.
 */
package br.mil.aer.sdab.sia.task.schedule.ejb;

import br.mil.aer.sdab.sia.task.schedule.Job;
import br.mil.aer.sdab.sia.task.schedule.ScheduleManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BasicThreadScheduleManager implements ScheduleManager {

    private static final Log LOG = LogFactory.getLog(BasicThreadScheduleManager.class);

    /**
     * Holds one job and its delay in milliseconds; its run body is the whole life of the thread
     * started for that job.
     */
    private static class Executor implements Runnable {

        private final Job job;

        private final long time;

        public Executor(final long time, final Job job) {
            this.time = time;
            this.job = job;
        }

        @Override
        public void run() {
            try {

                // Apenas para loggar
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.S");
                // The expected run time is now plus the delay, computed before the sleep. The
                // formatter is made per run because SimpleDateFormat is not thread-safe.
                String formatted = formatter.format(new Date(System.currentTimeMillis() + this.time));
                LOG.info("Schedule: " + this.job.getIdent() + " to: " + formatted);

                // A zero or negative delay, such as one from a Date already in the past, skips the
                // sleep and runs the job at once.
                if (this.time > 0) {
                    Thread.sleep(this.time);
                }
                LOG.info("Execute: " + this.job.getIdent());
                this.job.execute();
            } catch (Exception e) {
                // Any exception, including an interrupted sleep or a failure inside the job, ends
                // the thread after this log entry.
                LOG.error("Error on job", e);
            }
        }
    }

    @Override
    public void schedule(final long time, final Job job) {
        Executor executor = new Executor(time, job);
        Thread thread = new Thread(executor, "BasicThreadScheduleManager." + job.getIdent());
        thread.start();
    }

    @Override
    public void schedule(final Date date, final Job job) {
        // Example: a date 5000 ms after the current time gives time 5000, so the thread sleeps
        // 5000 ms before executing.
        long time = date.getTime() - System.currentTimeMillis();
        this.schedule(time, job);
    }

    @Override
    public void schedule(final long time, final long period, final Job job) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void schedule(final Date date, final long period, final Job job) {
        throw new UnsupportedOperationException();
    }
}
