/*
 * Records a history event tied to one raw-material supply record of a contract. The constructor
 * stores the contract, the user login, the supply record and the event type, and sets the event
 * date to the creation time. criarItemHistorico builds the label and description from
 * configuration keys that end with the event type and the supply's division code. It picks which
 * supply date to show based on the event type, and for two of the event types it adds the form
 * used to notify the supplier.
 */
package br.mil.aer.sdab.sia.contrato.historico.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ejb.materiaprima.FornecimentoMateriaPrimaContratoBean;
import br.mil.aer.sdab.sia.contrato.historico.ItemHistoricoContrato;
import br.mil.aer.sdab.sia.contrato.historico.TipoEventoContrato;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;

import java.text.MessageFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "HistoricoContratoFornecimentoMateriaPrima")
public class HistoricoContratoFornecimentoMateriaPrimaBean extends HistoricoContratoBean {

	private static final long serialVersionUID = -6290575545585593789L;

	/**
	 * 
	 * Fornecimento de materia-prima ao qual este evento se refere.
	 * 
	 **/
	private FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima;

	/**
	 * The event type varies per instance, unlike subclasses that hard-code it, so it is stored in
	 * a column through the overridden getter.
	 */
	private TipoEventoContrato tipoEventoContrato;
	
	

	/**
	 * Construtor de protecao para uso exclusivo do Hibernate.
	 */
	protected HistoricoContratoFornecimentoMateriaPrimaBean() {
		super();
	}
	
	public HistoricoContratoFornecimentoMateriaPrimaBean(Contrato contrato, String loginUsuario, FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima, TipoEventoContrato tipoEvento) {
		this.contrato = contrato;
		this.loginUsuario = loginUsuario;
		this.fornecimentoMateriaPrima = fornecimentoMateriaPrima;
		this.tipoEventoContrato = tipoEvento;
		// The event date is the moment the object is created, not any date taken from the supply
		// record.
		this.data = new Date(); // data atual
	}
	
	@OneToOne(targetEntity=FornecimentoMateriaPrimaContratoBean.class)
	public FornecimentoMateriaPrimaContrato getFornecimentoMateriaPrima() {
		return fornecimentoMateriaPrima;
	}

	public void setFornecimentoMateriaPrima(FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima) {
		this.fornecimentoMateriaPrima = fornecimentoMateriaPrima;
	}

	@Override
	@Enumerated(EnumType.STRING)
	public TipoEventoContrato getTipoEventoContrato() {
		return this.tipoEventoContrato;
	}

	public void setTipoEventoContrato(TipoEventoContrato tipoEvento) {
		this.tipoEventoContrato = tipoEvento;
	}

	@Override
	public ItemHistoricoContrato criarItemHistorico() {

		String dataRetirada = this.recuperaDataConformeEvento();
		String numeroDocumento = this.recuperNumeroDocumentoConformeEvento();
		String tipoEvento = "";
		String descricao = "";
		// The division code suffix lets each division have its own label and pattern; a null code
		// here would throw a NullPointerException.
		String codigoDivisao = this.fornecimentoMateriaPrima.getCodigoDivisaoGuiaFornecimentoMateriaPrima().name(); 
		// The key has the form historicoContrato.evento. followed by the event type, an underscore
		// and the division name.
		tipoEvento = ConfigUtil.getProperty("historicoContrato.evento."
				+ this.tipoEventoContrato+"_"+codigoDivisao);
		String formatoDescricao = ConfigUtil.getProperty("historicoContrato.descricao."
				+ this.tipoEventoContrato+"_"+codigoDivisao);

		String nomeRepresentante = fornecimentoMateriaPrima.getNomeRepresentante();
		// For events other than the two "informar" types, the pattern gets three arguments: the
		// date as {0}, the document as {1} and the representative as {2}.
		if (this.tipoEventoContrato != TipoEventoContrato.INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA && 
				this.tipoEventoContrato != TipoEventoContrato.INFORMAR_FORNECIMENTO_MATERIA_PRIMA) {
			descricao = MessageFormat.format(formatoDescricao, dataRetirada,
					numeroDocumento, nomeRepresentante);
		} else {
			// For the two "informar" types, a notice form, when present, is turned into a label
			// through enum.FormaAvisoFornecedor.<name> and passed as {3}; without it,
			// MessageFormat prints any {3} in the pattern literally.
			if (this.fornecimentoMateriaPrima.getFormaAvisoFornecedor() != null) {
				String formaAviso = ConfigUtil.getProperty("enum.FormaAvisoFornecedor."+this.fornecimentoMateriaPrima.getFormaAvisoFornecedor().name());
				descricao = MessageFormat.format(formatoDescricao, dataRetirada,
						numeroDocumento, nomeRepresentante, formaAviso);
			} else {
				descricao = MessageFormat.format(formatoDescricao, dataRetirada,
						numeroDocumento, nomeRepresentante);	
			}
		}

		ItemHistoricoContrato itemHistoricoContrato = new ItemHistoricoContrato(
				tipoEvento, descricao, this.getData(), this.getLoginUsuario(),
				tipoEventoContrato.getDocumento());

		return itemHistoricoContrato;

	}
	
	private String recuperNumeroDocumentoConformeEvento() {
		String numeroDocumento;
		if (this.tipoEventoContrato == TipoEventoContrato.INFORMAR_FORNECIMENTO_MATERIA_PRIMA){
			numeroDocumento = fornecimentoMateriaPrima.getDocumentoRetiradaMateriaPrima();
		}else{
			numeroDocumento = fornecimentoMateriaPrima.getDocumentoRetiradaMateriaPrima();
		}
		return numeroDocumento;
	}

	/**
	 * Chooses the date per event type: the actual withdrawal date for a supply event, the date the
	 * availability was communicated for an availability event, and otherwise the date the
	 * withdrawal guide was created.
	 */
	private String recuperaDataConformeEvento() {
		String dataRetirada;
		if (this.tipoEventoContrato ==  TipoEventoContrato.INFORMAR_FORNECIMENTO_MATERIA_PRIMA){
			dataRetirada = DateUtils.formatarSohData(fornecimentoMateriaPrima.getDataEfetivaRetiradaMateriaPrima());
		}else if (this.tipoEventoContrato == TipoEventoContrato.INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA){
			dataRetirada = DateUtils.formatarSohData(fornecimentoMateriaPrima.getDataComunicacaoDisponibilizacao());
		}else{
			dataRetirada = DateUtils.formatarSohData(fornecimentoMateriaPrima.getDataCriacaoGuiaRetirada());
		}
		return dataRetirada;
	}

}
