/*
 * Runs one-shot jobs on plain threads instead of a container timer. Each schedule call starts a
 * new named thread whose Executor logs the target time, sleeps for the delay and then runs the
 * job. The Date variants turn the date into a delay relative to now. The periodic variants throw
 * UnsupportedOperationException. No state is kept between calls, so a pending job lives only in
 * its thread, and this class offers no way to cancel it.
 */
package br.mil.aer.sdab.sia.common.schedule;

import br.mil.aer.sdab.sia.task.schedule.Job;
import br.mil.aer.sdab.sia.task.schedule.ScheduleManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BasicThreadScheduleManager implements ScheduleManager {
	private static final Log LOG = LogFactory.getLog(BasicThreadScheduleManager.class);
	
	private static class Executor implements Runnable {
		private final Job job;
		private final long time;
		
		public Executor(final long time, final Job job) {
			super();
			this.time = time;
			this.job = job;
		}
		
		@Override
		public void run() {
			try {
				final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.S");
				// The logged target is now plus the delay, so a negative delay prints a time in
				// the past.
				final String str = formatter.format(new Date(System.currentTimeMillis()+time));
				LOG.info("Schedule: "+job.getIdent() +" to: "+str);
				// A zero or negative delay runs the job at once, because Thread.sleep rejects
				// negative values with IllegalArgumentException.
				if (time > 0) {
					Thread.sleep(time);
				}
				LOG.info("Execute: "+job.getIdent());
				job.execute();
			} catch (final Exception e) {
				// Any exception, including an interrupted sleep, is logged and dropped. The thread
				// then ends and the caller never sees the failure.
				LOG.error("Error on job", e);
			}
		}
	}

	@Override
	public void schedule(final long time, final Job job) {
		final Executor executor = new Executor(time, job);
		final Thread thread = new Thread(executor, "BasicThreadScheduleManager."+job.getIdent());
		thread.start();
	}

	@Override
	public void schedule(final Date date, final Job job) {
		// Example: a date 5000 ms ahead of now gives a time of 5000, and a date already past gives
		// a negative time, which run treats as no wait.
		final long time = date.getTime() - System.currentTimeMillis();
		schedule(time, job);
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
