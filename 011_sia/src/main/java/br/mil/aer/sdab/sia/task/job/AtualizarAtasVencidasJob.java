package br.mil.aer.sdab.sia.task.job;

import br.mil.aer.sdab.sia.task.schedule.Job;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Daily job that marks the atas past their validity as expired, through the
 * AtualizarAtaTimerManager bean looked up when it runs.
 */
public class AtualizarAtasVencidasJob implements Job {

	private static final long serialVersionUID = -6012488393527416542L;

	public void execute() {
		try {
			InitialContext ctx = new InitialContext();
			AtualizarAtaTimerManager manager = (AtualizarAtaTimerManager) ctx.lookup("AtualizarAtaTimerManagerBean/local");
			manager.atualizarAtasVencidas();
		} catch (NamingException e) {
			throw new RuntimeException(e);
		}
	}

	public String getIdent() {
		return this.toString();
	}

	@Override
	public String toString() {
		return "[AtualizarAtasVencidasJob]";
	}
}
