/*
 * Schedules a Job to start after a relative delay or at an absolute date, either once or repeating
 * at an interval.
 */
package br.mil.aer.sdab.sia.task.schedule;

import java.util.Date;

public interface ScheduleManager {

    void schedule(final long initialDelay, final Job job);

    void schedule(final long initialDelay, final long interval, final Job job);

    void schedule(final Date startDate, final Job job);

    void schedule(final Date startDate, final long interval, final Job job);

}
