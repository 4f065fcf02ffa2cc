/*
 * Schedules Job objects on the EJB container's TimerService and stores each Job as its timer's
 * info, so the container can keep it and hand it back later. Each of the four schedule overloads
 * creates one timer, single or repeating, from a delay or a Date, then logs the next expiry. When
 * any of these timers fires, the container calls timeoutHandler on this bean, which takes the Job
 * back out of the timer and runs it.
 */
package br.mil.aer.sdab.sia.common.schedule;

import br.mil.aer.sdab.sia.task.schedule.Job;
import br.mil.aer.sdab.sia.task.schedule.ScheduleManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.annotation.ejb.LocalBinding;
import org.jboss.annotation.ejb.Management;

@Stateless
@LocalBinding(jndiBinding = "ScheduleManagerBean/local")
@Management(ScheduleManager.class)
public class ScheduleManagerBean implements ScheduleManager, Serializable {
	private static final long serialVersionUID = 4793246328L;
	private static final Log LOG = LogFactory.getLog(ScheduleManagerBean.class);
	/**
	 * Injected by the container; it is the only route to the TimerService that every schedule
	 * method uses.
	 */
	@Resource
	private SessionContext ctx;

	private void log(final Timer timer) {
		// The cast assumes the timer was created here with a Job as its info.
		final Job job = (Job) timer.getInfo();
		final SimpleDateFormat formater = new SimpleDateFormat(
				"dd/MM/yyyy HH:mm:ss.S");
		// getNextTimeout is checked for null so that logging itself cannot fail; in that case the
		// message shows null.
		final String formatted = timer.getNextTimeout() == null ? null
				: formater.format(timer.getNextTimeout());

		LOG.info("Schedule job to " + formatted + ": " + job.getIdent());
	}

	@Override
	public void schedule(final long time, final Job job) {
		final TimerService service = ctx.getTimerService();
		// TimerService requires the info to be Serializable, so each Job passed in must be; time
		// is a delay in milliseconds from now.
		final Timer timer = service.createTimer(time, job);
		log(timer);
	}

	@Override
	public void schedule(final long time, final long period, final Job job) {
		final TimerService service = ctx.getTimerService();
		final Timer timer = service.createTimer(time, period, job);
		log(timer);
	}

	@Override
	public void schedule(final Date date, final Job job) {
		final TimerService service = ctx.getTimerService();
		final Timer timer = service.createTimer(date, job);
		log(timer);
	}

	@Override
	public void schedule(final Date date, final long period, final Job job) {
		final TimerService service = ctx.getTimerService();
		final Timer timer = service.createTimer(date, period, job);
		log(timer);
	}

	/**
	 * Excecao na execucao do job nao deve reverter estado da aplicacao.
	 */
	@Timeout
	public void timeoutHandler(final Timer timer) {
		try {
			final Job job = (Job) timer.getInfo();
			// A timer with null info is skipped instead of failing.
			if (job != null) {
				job.execute();
			}
		} catch (final RuntimeException e) {
			LOG.error("Error on timer...", e);
		}
	}
}
