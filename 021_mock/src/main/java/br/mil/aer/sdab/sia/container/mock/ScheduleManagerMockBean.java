/*
 * Runs each job at once on the calling thread instead of scheduling it; every schedule overload
 * ignores the time and interval and executes the job exactly once.
 */
package br.mil.aer.sdab.sia.container.mock;

import br.mil.aer.sdab.sia.task.schedule.Job;
import br.mil.aer.sdab.sia.task.schedule.ScheduleManager;

import java.util.Date;

public class ScheduleManagerMockBean implements ScheduleManager {

	@Override
	public void schedule(Date dateTime, Job job) {
		executeJob(job);
	}

	@Override
	public void schedule(Date dateTime, long interval, Job job) {
		executeJob(job);
	}

	@Override
	public void schedule(long dateTime, Job job) {
		executeJob(job);
	}

	@Override
	public void schedule(long dateTime, long interval, Job job) {
		executeJob(job);
	}

	/**
	 * Anything thrown by execute reaches the caller of schedule directly.
	 */
	private void executeJob(Job job) {
		job.execute();
	}

}
