package br.mil.aer.sdab.sia.contrato.garantia.ejb;

import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoServicoBean;
import br.mil.aer.sdab.sia.contrato.garantia.GarantiaMateriaPrima;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * 
 * Representa a garantia materia-prima. A garantia materiaprima nao tem opcao
 * de definicao de percentual. O valor em reais e calculado pelo contrato de
 * servico no momento da criacao da garantia.
 *
 */
@Entity
@Table(name="garantiaMateriaPrima")
public class GarantiaMateriaPrimaBean extends GarantiaBean implements GarantiaMateriaPrima {

	
	private static final long serialVersionUID = 1200191211154636222L;
	
	/**
	 * 
	 * Contrato Servico ao qual esta garantia se refere
	 */
	private ContratoServico contratoServico;
	
	private BigDecimal valorEmReais;
	
	/**
	 * Construtor de protecao para uso exclusivo do Hibernate 
	 */
	protected GarantiaMateriaPrimaBean() {
		
	}
	
	/**
	 * prazo is inherited from GarantiaBean.
	 */
	public GarantiaMateriaPrimaBean(ContratoServico contratoServico, Date prazo) {
		this.prazo = prazo;
		this.contratoServico = contratoServico;
		// The amount in reais is computed once, at creation. Later changes to the service contract
		// do not change it unless setValorEmReais is called. A null contratoServico throws here.
		this.valorEmReais = contratoServico.calcularGarantiaMateriaPrima();
	}
	
	@Column(nullable=false)
	public BigDecimal getValorEmReais() {
		return valorEmReais;
	}

	public void setValorEmReais(BigDecimal valorEmReais) {
		this.valorEmReais = valorEmReais;
	}

	/**
	 * Mapped to ContratoServicoBean, so the service contract assigned here must be persisted as
	 * that entity.
	 */
	@OneToOne(targetEntity=ContratoServicoBean.class)
	public ContratoServico getContratoServico() {
		return contratoServico;
	}

	public void setContratoServico(ContratoServico contratoServico) {
		this.contratoServico = contratoServico;
	}

}
