/*
 * Wraps a CreditContainer to present it as a search result, exposing its id, description,
 * expenditure purpose description and credit figures as pt-BR formatted money strings.
 * Year-dependent figures use the calendar year current at call time.
 */
package br.mil.aer.sdab.sia.accounting;

import br.mil.aer.sdab.sia.common.StringMoneyConverter;

import java.util.Calendar;

public class CreditContainerSearchResult {
	
	private CreditContainer container;
	
	public CreditContainerSearchResult(CreditContainer container) {
		this.container = container;
	}

	public String getAvailableCredit() {
		// Returns the container's own formatted text as is, with no formatting applied here.
		return container.getCreditoDisponivelFormatado();
	}


	public String getBalance() {
		Calendar date = Calendar.getInstance();
		return StringMoneyConverter.bigDecimalToPtBRFormat(container.getBalanceUpTo(date.get(Calendar.YEAR)));
		
		
	}

	public String getCompromisedCredit() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(container.getCompromisedCredit());
	}

	public String getReceivedCredit() {
		
		Calendar date = Calendar.getInstance();
		return StringMoneyConverter.bigDecimalToPtBRFormat(container.getReceivedCredit(date.get(Calendar.YEAR)));
	}

	public String getCreditoDisponivel() {
		Calendar date = Calendar.getInstance();
		// Current-year received credit minus compromised credit, so 1000 received and 300
		// compromised gives 700 before formatting.
		return StringMoneyConverter.bigDecimalToPtBRFormat(container.getReceivedCredit(date.get(Calendar.YEAR)).subtract(container.getCompromisedCredit()));
	}

	public String getExpenditurePurpose() {
		return container.getExpenditurePurpose().getDescription();
	}
	
	public Long getId(){
		return container.getId();
	}
	
	public String getDetalheCC(){
		return container.getDescription();
	}

}
