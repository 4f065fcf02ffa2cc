/*
 * Schedules jobs on the EJB container timer service. Each schedule overload creates a timer that
 * carries the Job as its info, then logs the first timeout. When a timer fires, the container
 * calls timeoutHandler, which reads the Job back from the timer, logs it and runs it. Calls pass
 * through ScheduleManagerInterceptor, which may send them to a thread-based scheduler instead.
 */
package br.mil.aer.sdab.sia.task.schedule.ejb;

import br.mil.aer.sdab.sia.task.schedule.Job;
import br.mil.aer.sdab.sia.task.schedule.ScheduleManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Resource;
import javax.ejb.NoMoreTimeoutsException;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.interceptor.Interceptors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ScheduleManagerBean/local")
@Interceptors({ ScheduleManagerInterceptor.class })
public class ScheduleManagerBean implements ScheduleManager, Serializable {

    private static final long serialVersionUID = 4793246328L;

    private static final Log LOG = LogFactory.getLog(ScheduleManagerBean.class);

    @Resource
    private SessionContext ctx;

    // Logs when a newly created timer will first fire, together with the job's ident; a null next
    // timeout is logged as null.
    private void log(final Timer timer) {
        Job job = (Job) timer.getInfo();
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.S");
        String formatted = timer.getNextTimeout() == null ? null : formater.format(timer.getNextTimeout());
        LOG.info("Schedule job to " + formatted + ": " + job.getIdent());
    }

    @Override
    public void schedule(final long time, final Job job) {
        TimerService service = this.ctx.getTimerService();
        // The delay is in milliseconds from now. The job object is stored as the timer's info, and
        // that info is what timeoutHandler receives.
        Timer timer = service.createTimer(time, job);
        this.log(timer);
    }

    @Override
    public void schedule(final long time, final long period, final Job job) {
        TimerService service = this.ctx.getTimerService();
        // Fires first after time ms, then again every period ms.
        Timer timer = service.createTimer(time, period, job);
        this.log(timer);
    }

    @Override
    public void schedule(final Date date, final Job job) {
        TimerService service = this.ctx.getTimerService();
        Timer timer = service.createTimer(date, job);
        this.log(timer);
    }

    @Override
    public void schedule(final Date date, final long period, final Job job) {
        TimerService service = this.ctx.getTimerService();
        Timer timer = service.createTimer(date, period, job);
        this.log(timer);
    }

    @Timeout
    public void timeoutHandler(final Timer timer) {
        try {

            // The cast holds because every timer this bean creates carries a Job as its info.
            Job job = (Job) timer.getInfo();
            SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.S");
            String formatted = null;
            try {
                formatted = timer.getNextTimeout() == null ? null : formater.format(timer.getNextTimeout());
            } catch (NoMoreTimeoutsException e) {
                // A single-action timer has no timeout after the one running now: logged as null.
            }
            LOG.info("Executing scheduled job: " + job.getIdent() + ", next timeout: " + formatted);

            job.execute();
        } catch (RuntimeException e) {
            // A RuntimeException from the job is logged and not rethrown, so the timeout call
            // returns normally.
            LOG.error("Error on timer...", e);
        }
    }
}
