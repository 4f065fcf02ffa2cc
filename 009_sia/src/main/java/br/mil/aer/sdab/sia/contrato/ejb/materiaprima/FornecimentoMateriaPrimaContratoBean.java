/*
 * Builds and persists one raw-material supply record for a service contract and one division. The
 * public constructor computes, for each raw material of that division, how much is still owed, and
 * adds one item per material that points back to this record. JPA reads the mapping from the
 * getters, so the annotations sit on them and not on the fields. The items are saved together with
 * the record, and history events later read its dates, document, representative, notice form and
 * division code.
 */
package br.mil.aer.sdab.sia.contrato.ejb.materiaprima;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoBean;
import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.materiaprima.ItemFornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.supplier.enums.FormaAvisoFornecedor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "FornecimentoMateriaPrimaContrato")
public class FornecimentoMateriaPrimaContratoBean 
							implements FornecimentoMateriaPrimaContrato, Serializable {

	/**
	 * Serialization version of the entity, which is also Serializable.
	 */
	private static final long serialVersionUID = 421229632577781038L;
	
	private Long id;
	private Date dataEfetivaRetiradaMateriaPrima;
	private String observacaoMateriaPrima;
	private String documentoRetiradaMateriaPrima;
	private Date dataCriacaoGuiaRetirada;
	private ContratoServico contratoServico;
	/**
	 * Initialized here so that the public constructor can add items straight away; the JPA-only
	 * constructor also starts with an empty list.
	 */
	private List<ItemFornecimentoMateriaPrimaContrato> itens = new ArrayList<ItemFornecimentoMateriaPrimaContrato>();
	private FormaAvisoFornecedor formaAvisoFornecedor;
	private String nomeRepresentante;
	private Date dataComunicacaoDisponibilizacao;
	private CodigoDivisao codigoDivisaoGuiaFornecimentoMateriaPrima;
	
	/**
	 * Leaves every field unset except the empty item list; JPA fills them through the setters.
	 */
	protected FornecimentoMateriaPrimaContratoBean(){
		/**
		 * 
		 * Construtor de Proteção para uso apenas do Hibernate.
		 * 
		 **/	
	}
	
	/**
	 * Para o contrato passado, calcula as 
	 * quantidades faltantes das matériasprimas
	 * 
	 * @param contratoServico
	 * @param codigoDivisao
	 */
	public FornecimentoMateriaPrimaContratoBean(ContratoServico contratoServico, CodigoDivisao codigoDivisao){
		// Kept first because the division is a required column, and history descriptions call
		// name() on it.
		this.codigoDivisaoGuiaFornecimentoMateriaPrima = codigoDivisao;
		this.contratoServico = contratoServico;
		for (MateriaPrimaContrato materiaPrima : contratoServico.getMateriasPrimaContrato(codigoDivisao)) {
			// The supplied total comes from the contract itself, so this record does not need to
			// know the earlier supplies.
			BigDecimal qtdJahFornecida = contratoServico.calcularQuantidadeJahFornecida(materiaPrima);
			BigDecimal qtdTotal = materiaPrima.getQuantidade();
			BigDecimal qtdQueFaltaFornecer;
			// The subtraction is clamped at zero. For example, with a total of 100 and 30 already
			// supplied the item gets 70; with 120 supplied the result would be -20, so it gets 0
			// instead.
			if (qtdJahFornecida.compareTo(qtdTotal) >= 0) {
				// situacao de excesso de quantidade
				qtdQueFaltaFornecer = BigDecimal.ZERO;
			} else {
				qtdQueFaltaFornecer = qtdTotal.subtract(qtdJahFornecida);
			}
			// The item receives this record as its owner, which sets the owning side of the
			// mappedBy relation before persistence.
			ItemFornecimentoMateriaPrimaContratoBean item = 
					new ItemFornecimentoMateriaPrimaContratoBean(this, materiaPrima, qtdQueFaltaFornecer);
			this.itens.add(item);
		}
	}
	
	/**
	 * @see br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato#todasQuantidadesComValorZero()
	 */
	public boolean todasQuantidadesComValorZero() {
		// Returns true for an empty item list, because the loop never finds a non-zero quantity.
		for (ItemFornecimentoMateriaPrimaContrato item : itens) {
			// compareTo is used instead of equals so that a value such as 0.00 counts as zero
			// regardless of scale.
			if (item.getQuantidadeFornecida().compareTo(BigDecimal.ZERO) != 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The identifier comes from a database sequence; it stays null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.SEQUENCE)
	public Long getId(){
		return this.id;
	}
	
	public void setId(Long id){
		this.id = id;
	}
	
	/**
	 * DATE temporal type keeps only the calendar day and drops the time of day.
	 */
	@Temporal(TemporalType.DATE)
	@Column
	public Date getDataEfetivaRetiradaMateriaPrima() {
		return dataEfetivaRetiradaMateriaPrima;
	}

	public void setDataEfetivaRetiradaMateriaPrima(
			Date dataEfetivaRetiradaMateriaPrima) {
		this.dataEfetivaRetiradaMateriaPrima = dataEfetivaRetiradaMateriaPrima;
	}
	
	/**
	 * Marked transient so that this formatted text is not mapped as a column.
	 */
	@Transient
	public String getDataEfetivaRetiradaMateriaPrimaFormatada() {
		return DateUtils.formatarSohData(this.dataEfetivaRetiradaMateriaPrima);
	}

	public String getObservacaoMateriaPrima() {
		return observacaoMateriaPrima;
	}

	public void setObservacaoMateriaPrima(String observacaoMateriaPrima) {
		this.observacaoMateriaPrima = observacaoMateriaPrima;
	}

	public String getDocumentoRetiradaMateriaPrima() {
		return this.documentoRetiradaMateriaPrima;
	}

	public void setDocumentoRetiradaMateriaPrima(
			String documentoRetiradaMateriaPrima) {
		this.documentoRetiradaMateriaPrima = documentoRetiradaMateriaPrima;
	}

	/**
	 * The interface-typed property is mapped to the concrete contract bean class.
	 */
	@ManyToOne(targetEntity=ContratoBean.class)
	public ContratoServico getContratoServico(){
		return this.contratoServico;
	}
	
	public void setContratoServico(ContratoServico contrato){
		this.contratoServico = contrato;
	}
	
	/**
	 * The item's fornecimentoMateriaPrima property owns the foreign key, and CascadeType.ALL saves
	 * or removes the items along with this record.
	 */
	@OneToMany(targetEntity=ItemFornecimentoMateriaPrimaContratoBean.class, mappedBy="fornecimentoMateriaPrima",cascade=CascadeType.ALL)
	public List<ItemFornecimentoMateriaPrimaContrato> getItens() {
		return itens;
	}

	public void setItens(List<ItemFornecimentoMateriaPrimaContrato> itens) {
		this.itens = itens;
	}

	@Temporal(TemporalType.DATE)
	@Column
	public Date getDataCriacaoGuiaRetirada() {
		return dataCriacaoGuiaRetirada;
	}

	public void setDataCriacaoGuiaRetirada(Date dataCriacaoGuiaRetirada) {
		this.dataCriacaoGuiaRetirada = dataCriacaoGuiaRetirada;
	}
	
	/**
	 * Stored by constant name, so renaming an enum constant breaks rows already saved, while
	 * reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	public FormaAvisoFornecedor getFormaAvisoFornecedor() {
		return formaAvisoFornecedor;
	}

	public void setFormaAvisoFornecedor(FormaAvisoFornecedor formaAvisoFornecedor) {
		this.formaAvisoFornecedor = formaAvisoFornecedor;
	}
	
	@Temporal(TemporalType.DATE)
	public Date getDataComunicacaoDisponibilizacao() {
		return dataComunicacaoDisponibilizacao;
	}

	public void setDataComunicacaoDisponibilizacao(
			Date dataComunicacaoDisponibilizacao) {
		this.dataComunicacaoDisponibilizacao = dataComunicacaoDisponibilizacao;
	}
	
	public String getNomeRepresentante() {
		return nomeRepresentante;
	}

	public void setNomeRepresentante(String nomeRepresentante) {
		this.nomeRepresentante = nomeRepresentante;
	}
	
	/**
	 * Non-null column stored by name; it must be set before persisting, or the insert fails.
	 */
	@Enumerated(EnumType.STRING)
	@Column(nullable=false)
	public CodigoDivisao getCodigoDivisaoGuiaFornecimentoMateriaPrima(){
		return this.codigoDivisaoGuiaFornecimentoMateriaPrima;
	}

	public void setCodigoDivisaoGuiaFornecimentoMateriaPrima(
			CodigoDivisao codigoDivisaoGuiaFornecimentoMateriaPrima) {
		this.codigoDivisaoGuiaFornecimentoMateriaPrima = codigoDivisaoGuiaFornecimentoMateriaPrima;
	}
}
