/*
 * Formats the header data of a tender process, which is passed in as a required parameter, into
 * localized text for display. Enum values become message keys, and dates and day counts are
 * formatted. The type and ata-type getters cast to TenderProcess, so they only work when the
 * parameter is that subtype.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.enums.TipoLicitacao;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public class DadosCabecalhoLicitacao {
	
	@Parameter(required = true)
	private TenderProcessBase licitacao;
	
	@Inject
	private Messages message;
	
	public TenderProcessBase getLicitacao() {
		return licitacao;
	}
	
	public String getModalidadeFormatada() {
		// Uses the bare enum name as the message key, unlike the type getters, which prefix
		// "enum.<EnumClass>.".
		return message.get(licitacao.getModalidadeLicitacao().name());
	}
	
	public String getTipoFormatado() {
		TenderProcess licitacaoNormal = (TenderProcess) licitacao;
		
		// Builds keys like "enum.TipoLicitacao.<NAME>"; a null tipo would fail on name().
		return message.get("enum." + TipoLicitacao.class.getSimpleName() + "." + licitacaoNormal.getTipoLicitacao().name());
	}
	
	public String getTipoAtaFormatado() {
		TenderProcess licitacaoNormal = (TenderProcess) licitacao;
		return message.get("enum." + TipoAta.class.getSimpleName() + "." + licitacaoNormal.getTipoAtaParaSerGerada().toString());
	
	}
	
	public String getStatusFormatado() {
		return message.get(licitacao.getStatus().toString());
	}
	
	public String getDataCriacaoFormatada() {
		return DateUtils.formatarSohData(licitacao.getCreationDate());
	}
	
	public String getDiasNesseStatus() {
		// Inserts the day count as a string into the "diasNesseStatus-label" message.
		return message.format("diasNesseStatus-label", licitacao.getQtdDiasDesdeUltimaModificacao().toString());
	}
	
}
