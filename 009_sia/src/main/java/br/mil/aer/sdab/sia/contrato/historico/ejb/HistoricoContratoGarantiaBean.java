package br.mil.aer.sdab.sia.contrato.historico.ejb;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.historico.HistoricoContratoGarantia;
import br.mil.aer.sdab.sia.contrato.historico.ItemHistoricoContrato;
import br.mil.aer.sdab.sia.contrato.historico.TipoEventoContrato;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.ejb.GarantiaLancadaBean;

import java.text.MessageFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 
 * Esta classe representa um evento historico sobre a garantia lancada em um
 * contrato. Seus metodos e construtores sao responsaveis por definir o texto
 * de cada evento.
 * 
 * 
 */
@Entity
@Table(name = "HistoricoContratoGarantia")
public class HistoricoContratoGarantiaBean extends HistoricoContratoBean implements HistoricoContratoGarantia {

	private static final long serialVersionUID = -6290575545585593789L;

	/**
	 * 
	 * Referencia para a garantia lancada
	 * 
	 */
	private GarantiaLancada garantiaLancada;

	/**
	 * Construtor de protecao para uso exclusivo do Hibernate.
	 */
	protected HistoricoContratoGarantiaBean() {
		super();
	}

	public HistoricoContratoGarantiaBean(Contrato contrato, String loginUsuario,
			GarantiaLancada garantiaLancada) {
		// Sets the inherited fields directly and stamps the current time as the event date.
		this.contrato = contrato;
		this.loginUsuario = loginUsuario;
		this.garantiaLancada = garantiaLancada;
		this.data = new Date();
	}

	@OneToOne(targetEntity=GarantiaLancadaBean.class)
	public GarantiaLancada getGarantiaLancada() {
		return garantiaLancada;
	}

	public void setGarantiaLancada(GarantiaLancada garantiaLancada) {
		this.garantiaLancada = garantiaLancada;
	}

	/**
	 * Not stored. Every record of this class is a LANCAR_GARANTIA event.
	 */
	@Override
	@Transient
	public TipoEventoContrato getTipoEventoContrato() {
		return TipoEventoContrato.LANCAR_GARANTIA;
	}

	@Override
	public ItemHistoricoContrato criarItemHistorico() {
		// Even with no arguments, MessageFormat parses the text, so single quotes in the property
		// are consumed. The property must be written in MessageFormat syntax.
		String tipoEvento = MessageFormat.format(ConfigUtil
				.getProperty("historicoContrato.evento."
						+ TipoEventoContrato.LANCAR_GARANTIA), new Object[0]);
		// The keys are built from the enum values, so a null type or modality looks up a key
		// ending in "null".
		String tipoGarantia = MessageFormat.format(ConfigUtil
				.getProperty("tipoGarantiaLancadaEnum."
						+ garantiaLancada.getTipoGarantiaLancada()), new Object[0]);
		String modalidade = MessageFormat
				.format(ConfigUtil.getProperty("modalidadeGarantiaLancadaEnum."
						+ garantiaLancada.getModalidadeGarantia()), new Object[0]);
		String descricao = descricaoItemHistorico(tipoGarantia, modalidade);
		ItemHistoricoContrato itemHistoricoContrato = new ItemHistoricoContrato(
				tipoEvento, descricao, getData(), getLoginUsuario(),
				TipoEventoContrato.LANCAR_GARANTIA.getDocumento());
		return itemHistoricoContrato;
	}

	/**
	 * 
	 * Formata a descricao do item de historico para uso das implementacoes.
	 * 
	 * @param tipoGarantia
	 *            string que descreve o tipo da garantia
	 * @param modalidade
	 *            string que descreve a modalidade da garantia lancada
	 * @return string de descricao formatada.
	 */
	private String descricaoItemHistorico(String tipoGarantia, String modalidade) {
		// Value with thousands separators, as shown in the description.
		String valorApresentado = BigDecimalFormatter
				.formatarComPontosDeMilhar(garantiaLancada
						.getValorApresentado());
		String dataVigencia = DateUtils.formatarSohData(garantiaLancada
				.getDataVigencia());
		// The pattern receives {0} guarantee type, {1} modality, {2} formatted value, {3} validity
		// date.
		String descricao = MessageFormat.format(ConfigUtil
				.getProperty("historicoContrato.descricao."
						+ TipoEventoContrato.LANCAR_GARANTIA), tipoGarantia,
				modalidade, valorApresentado, dataVigencia);
		return descricao;
	}

}
