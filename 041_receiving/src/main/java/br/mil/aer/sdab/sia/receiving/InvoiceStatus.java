/*
 * Lists an invoice's statuses. Each carries a sequence number used for ordering, plus flags
 * marking the approval-report stage (laudo) and the payment stage (pagamento). RECEBIDO and
 * CANCELADO carry neither flag. maiorIgualQue compares by the sequence number rather than by
 * declaration order, and two static helpers group statuses for rejection checks and progress
 * lists.
 */
package br.mil.aer.sdab.sia.receiving;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum InvoiceStatus {

	ENTREGUE(1, false, true), 
	EM_ANALISE(2, false, true), 
	LAUDO_REALIZADO(3, false, true), 
	LAUDO_CONFERIDO(4, false, true), 
	LAUDO_APROVADO(5, false, true), 
	LAUDO_ASSINADO(6, false, true),
	AMOSTRA_ANALISADA(7, false, true),
	AMOSTRA_NAO_HOMOLOGADA(8, false, true), 
	AGUARDANDO_DEVOLUCAO(9, false, true), 
	MATERIAL_DEVOLVIDO(10, false, true), 
	RECEBIDO(12, false, false),
	CANCELADO(null, false, false),
	DOCUMENTOS_ANEXADOS(13, true, false),
	AGUARDANDO_LIQUIDACAO(14, true, false),
	LIQUIDADA(15, true, false),
	AGUARDANDO_CONFERENCIA(16, true, false),
	LIQUIDACAO_CONFERIDA(17, true, false),
	AGUARDANDO_PAGAMENTO(18, true, false),
	ORDEM_BANCARIA_EMITIDA(19, true, false),
	PAGAMENTO_CONFIRMADO(20, true, false),
	ORDEM_BANCARIA_ANEXADA_NUP(21, true, false); 

	private final Integer ordem;
	private final boolean pagamento;
	private final boolean laudo;

	private InvoiceStatus(Integer ordem, boolean pagamento, boolean laudo) {
		this.ordem = ordem;
		this.pagamento = pagamento;
		this.laudo = laudo;
	}
	
	public boolean isPagamento() {
		return this.pagamento;
	}
	
	public boolean isLaudo() {
		return this.laudo;
	}

	/**
	 * Compares sequence numbers, so LAUDO_APROVADO (5) against EM_ANALISE (2) gives true.
	 * CANCELADO has a null number, so using it on either side throws NullPointerException.
	 */
	public boolean maiorIgualQue(InvoiceStatus status) {
		return this.ordem.compareTo(status.ordem) >= 0;
	}
	
	public static boolean estaEmReprovacao(InvoiceStatus status) {
		return status == AMOSTRA_NAO_HOMOLOGADA || status == AGUARDANDO_DEVOLUCAO || status == MATERIAL_DEVOLVIDO;
	}
	
	/**
	 * Returns a new, modifiable list of the 19 statuses other than ENTREGUE and CANCELADO, in
	 * declaration order.
	 */
	public static List<InvoiceStatus> estadosSinalizandoAndamento() {
		List<InvoiceStatus> estados = new ArrayList<>(Arrays.asList(InvoiceStatus.values()));
		estados.remove(InvoiceStatus.ENTREGUE);
		estados.remove(InvoiceStatus.CANCELADO);
		return estados;
	}
	
}
