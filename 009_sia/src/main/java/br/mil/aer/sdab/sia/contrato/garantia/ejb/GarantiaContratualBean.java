package br.mil.aer.sdab.sia.contrato.garantia.ejb;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoBean;
import br.mil.aer.sdab.sia.contrato.garantia.GarantiaContratual;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * 
 * Representa uma garantia contratual: garantia feita sobre o contrato. Possui
 * um campo percentual definido em porcentagem (campo percentagem).
 * 
 */
@Entity
@Table(name = "garantiaContratual")
public class GarantiaContratualBean extends GarantiaBean implements GarantiaContratual {

	private static final long serialVersionUID = 5808365726352909784L;

	private Contrato contrato;

	private BigDecimal percentagem;

	/**
	 * 
	 * Construtor de proteção para uso exclusivo do Hibernate.  
	 * 
	 * */
	protected GarantiaContratualBean(){}
	
	/**
	 * 
	 * A entrada de garantia contratual com percentual. O percentual deve estar
	 * no formato de porcentagem (15,00 % por exemplo).
	 * 
	 * 
	 * @param contrato
	 *            Contrato sobre o qual sera calculado a garantia
	 * @param percentagem
	 *            Valor que NÃO deve ser um valor entre 0 e 1
	 * @param prazo
	 *            Data de vigencia da garantia.
	 */
	public GarantiaContratualBean(Contrato contrato,
			BigDecimal percentagem, Date prazo) {
		// prazo is inherited from GarantiaBean. percentagem is kept as given, in percent form, so
		// 15% is passed as 15.00, not 0.15.
		this.prazo = prazo;
		this.contrato = contrato;
		this.percentagem = percentagem;
	}

	/**
	 * The column is NOT NULL, and the constructor does not check the argument. A guarantee without
	 * a percentage therefore cannot be stored.
	 */
	@Column(nullable=false)
	public BigDecimal getPercentagem() {
		return percentagem;
	}

	public void setPercentagem(BigDecimal percentagem) {
		this.percentagem = percentagem;
	}

	/**
	 * Mapped to ContratoBean, so the contract assigned here must be persisted as that entity.
	 */
	@OneToOne(targetEntity=ContratoBean.class)
	public Contrato getContrato() {
		return contrato;
	}

	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
	}

}
