/*
 * Contract for one entry in an invoice's history: the status reached, the reason, the user, the
 * date and a linked Approval. The acaoPendenteFoi predicates tell which pending action the entry
 * records.
 */
package br.mil.aer.sdab.sia.receiving;

import java.util.Date;

public interface InvoiceHistory {

	void setMotivo(String motivo);

	String getMotivo();

	void setStatus(InvoiceStatus status);

	InvoiceStatus getStatus();

	void setDate(Date date);

	Date getDate();

	void setUsername(String username);

	String getUsername();

	void setInvoice(Invoice invoice);

	Invoice getInvoice();

	void setId(Long id);

	Long getId();

	String getDataHoraFormatada();

	Approval getApproval();

	boolean acaoPendenteFoiIniciarRecebimento();

	boolean acaoPendenteFoiInformarLaudoReprovacao();

	boolean acaoPendenteFoiInformarDevolucao();

	boolean acaoPendenteFoiReencaminharMaterialAnalise();

	boolean acaoPendenteFoiInformarLiquidacao();

}
