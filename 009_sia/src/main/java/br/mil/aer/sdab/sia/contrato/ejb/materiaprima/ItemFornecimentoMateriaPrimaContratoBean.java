/*
 * Persists one line of a raw-material supply: the supply record it belongs to, the contract raw
 * material supplied, and the quantity. Code builds it through the public constructor, passing all
 * three values. The protected no-argument constructor serves the persistence provider. Both links
 * are many-to-one and mapped to the concrete bean classes, while the accessors are typed by the
 * interfaces.
 */
package br.mil.aer.sdab.sia.contrato.ejb.materiaprima;

import br.mil.aer.sdab.sia.contrato.MateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.ejb.MateriaPrimaContratoBean;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.materiaprima.ItemFornecimentoMateriaPrimaContrato;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One raw material of a supply guide with the quantity supplied.
 */
@Entity
@Table(name = "ItemFornecimentoMateriaPrimaContrato")
public class ItemFornecimentoMateriaPrimaContratoBean implements ItemFornecimentoMateriaPrimaContrato {

	private static final long serialVersionUID = 1L;

	private Long id;
	private FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima;
	private MateriaPrimaContrato materiaPrimaContrato;
	/**
	 * Has no default and stays null after the protected constructor until the provider or
	 * setQuantidadeFornecida fills it.
	 */
	private BigDecimal quantidadeFornecida;

	/**
	 * Construtor de protecao para uso exclusivo do Hibernate.
	 */
	protected ItemFornecimentoMateriaPrimaContratoBean() {
	}

	/**
	 * The first parameter is the concrete FornecimentoMateriaPrimaContratoBean, while the field
	 * and setter accept the interface. No argument is checked, so nulls are stored as given.
	 */
	public ItemFornecimentoMateriaPrimaContratoBean(FornecimentoMateriaPrimaContratoBean fornecimentoMateriaPrima,
			MateriaPrimaContrato materiaPrimaContrato, BigDecimal quantidadeFornecida) {
		this.fornecimentoMateriaPrima = fornecimentoMateriaPrima;
		this.materiaPrimaContrato = materiaPrimaContrato;
		this.quantidadeFornecida = quantidadeFornecida;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * This side holds the foreign key. With no join column named, the provider's default column
	 * name is used.
	 */
	@ManyToOne(targetEntity = FornecimentoMateriaPrimaContratoBean.class)
	public FornecimentoMateriaPrimaContrato getFornecimentoMateriaPrima() {
		return fornecimentoMateriaPrima;
	}

	public void setFornecimentoMateriaPrima(FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima) {
		this.fornecimentoMateriaPrima = fornecimentoMateriaPrima;
	}

	/**
	 * Also the owning side. It points at a MateriaPrimaContratoBean row, so that raw material must
	 * already be persisted or be saved in the same unit of work.
	 */
	@ManyToOne(targetEntity = MateriaPrimaContratoBean.class)
	public MateriaPrimaContrato getMateriaPrimaContrato() {
		return materiaPrimaContrato;
	}

	public void setMateriaPrimaContrato(MateriaPrimaContrato materiaPrimaContrato) {
		this.materiaPrimaContrato = materiaPrimaContrato;
	}

	public BigDecimal getQuantidadeFornecida() {
		return quantidadeFornecida;
	}

	public void setQuantidadeFornecida(BigDecimal quantidadeFornecida) {
		this.quantidadeFornecida = quantidadeFornecida;
	}

}
