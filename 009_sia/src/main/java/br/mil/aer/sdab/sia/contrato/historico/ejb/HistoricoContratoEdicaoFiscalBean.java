/*
 * Records a history event for a change of a contract's inspector (fiscal). The constructor passes
 * the contract, the user login and the EDITAR_FISCAL event type to the parent class, and copies
 * the previous and current inspector names from the contract. criarItemHistorico then turns this
 * into a display item, using a label and a message pattern looked up by the event type.
 */
package br.mil.aer.sdab.sia.contrato.historico.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.historico.HistoricoContratoEdicaoFiscal;
import br.mil.aer.sdab.sia.contrato.historico.ItemHistoricoContrato;
import br.mil.aer.sdab.sia.contrato.historico.TipoEventoContrato;

import java.text.MessageFormat;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 
 * Representa um evento associado a edicao de um fiscal.
 *
 */
@Entity
@Table(name="HistoricoContratoEdicaoFiscal")
public class HistoricoContratoEdicaoFiscalBean extends
		HistoricoContratoGeralBean implements HistoricoContratoEdicaoFiscal {

	
	private static final long serialVersionUID = -6490606349925831286L;

	private String nomeFiscalAnterior;
	private String nomeFiscalAtual;
	
	
	/**
	 * Construtor de protecao para uso exclusivo do Hibernate 
	 */
	protected HistoricoContratoEdicaoFiscalBean() {
		super();
	}
	
	/**
	 * The two names are copied when the event is created, so later edits to the contract do not
	 * change what this event shows.
	 */
	public HistoricoContratoEdicaoFiscalBean(Contrato contrato, String loginUsuario){
		super(contrato, loginUsuario, TipoEventoContrato.EDITAR_FISCAL);
		this.nomeFiscalAnterior = contrato.getNomeFiscalAnterior();
		this.nomeFiscalAtual = contrato.getNomeFiscal();
	}

	public String getNomeFiscalAnterior() {
		return nomeFiscalAnterior;
	}

	public void setNomeFiscalAnterior(String nomeFiscalAnterior) {
		this.nomeFiscalAnterior = nomeFiscalAnterior;
	}

	public String getNomeFiscalAtual() {
		return nomeFiscalAtual;
	}

	public void setNomeFiscalAtual(String nomeFiscalAtual) {
		this.nomeFiscalAtual = nomeFiscalAtual;
	}

	@Override
	public ItemHistoricoContrato criarItemHistorico() {
		// The edit date is read from the contract when the item is built, not stored in this
		// entity, so it shows the contract's current value.
		String dataEdicao = DateUtils.formatarSohData( getContrato().getDataFiscalEditado());
		// Both configuration keys are the fixed prefix followed by the event type's string form.
		String tipoEvento = ConfigUtil.getProperty("historicoContrato.evento." + getTipoEventoContrato());
		String formato = ConfigUtil.getProperty("historicoContrato.descricao." + getTipoEventoContrato());
		// The pattern receives the edit date as {0}, the previous name as {1} and the current name
		// as {2}.
		String descricao = MessageFormat.format(formato, dataEdicao, nomeFiscalAnterior, nomeFiscalAtual);
		
		// dados de usuario e data
		ItemHistoricoContrato item = new ItemHistoricoContrato(tipoEvento, 
				descricao, getData(), getLoginUsuario(), getTipoEventoContrato().getDocumento());
		return item;
	}

	
}
