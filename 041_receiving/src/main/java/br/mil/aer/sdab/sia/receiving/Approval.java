/*
 * Contract for an approval report attached to an Invoice. It holds sample-receipt and
 * specification dates, each with a formatted-text getter, plus a report code and a list of
 * ApprovalItem entries. It also links a ReprovacaoRecebimento and has queries that split the items
 * into approved and rejected ones.
 */
package br.mil.aer.sdab.sia.receiving;

import java.util.Date;
import java.util.List;

public interface Approval {

	Long getId();
	
	Date getSampleReceiveDate();

	String getSampleReceiveDateFormatada();
	
	void setSampleReceiveDate(Date sampleReceiveDate);

	Date getStartSpecifyDate();

	String getStartSpecifyDateFormatada();
	
	void setStartSpecifyDate(Date startSpecifyDate);

	String getReportCode();

	void setReportCode(String reportCode);

	Invoice getInvoice();

	void setInvoice(Invoice invoice);

	List<ApprovalItem> getItems();

	void setItems(List<ApprovalItem> items);

	void setId(Long id);

	boolean addItem(ApprovalItem item);

	boolean hasItensReprovados();

	ReprovacaoRecebimento getReprovacaoRecebimento();

	void setReprovacaoRecebimento(ReprovacaoRecebimento reprovacaoRecebimento);

	boolean todosItensAprovados();

	boolean estadoEmReprovacao();

	List<ApprovalItem> getItensReprovados();

	List<ApprovalItem> getItensAprovados();

}
