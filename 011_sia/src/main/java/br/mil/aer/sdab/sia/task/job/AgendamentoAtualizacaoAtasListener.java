package br.mil.aer.sdab.sia.task.job;

import br.mil.aer.sdab.sia.task.schedule.ScheduleManager;

import java.util.Calendar;
import java.util.Date;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Start-up hook (a listener of the web application) that schedules AtualizarAtasVencidasJob
 * through the ScheduleManager to run every day at midnight, starting at the next one. The
 * timers live as long as the server runs, so each start schedules the job once.
 */
public class AgendamentoAtualizacaoAtasListener implements ServletContextListener {

	private static final long UM_DIA = 24L * 60 * 60 * 1000;

	public void contextInitialized(ServletContextEvent event) {
		try {
			ScheduleManager scheduleManager = (ScheduleManager) new InitialContext().lookup("ScheduleManagerBean/local");
			scheduleManager.schedule(proximaMeiaNoite(), UM_DIA, new AtualizarAtasVencidasJob());
		} catch (NamingException e) {
			throw new RuntimeException(e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	}

	private static Date proximaMeiaNoite() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
