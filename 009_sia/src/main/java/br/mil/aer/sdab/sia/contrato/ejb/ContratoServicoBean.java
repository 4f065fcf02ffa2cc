/*
 * Service-contract entity that extends ContratoBean with a joined ContratoServico table. It keeps
 * the raw materials listed for the contract, an optional raw-material guarantee, and the supplies
 * of raw material received. Each supply event also appends a history entry to the inherited
 * historicos list. Lookups scan the material list linearly by division or product, and supplied
 * quantities are summed per material across all supplies.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.contrato.ChaveMateriaPrima;
import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContratoWrapper;
import br.mil.aer.sdab.sia.contrato.TipoContrato;
import br.mil.aer.sdab.sia.contrato.ejb.materiaprima.FornecimentoMateriaPrimaContratoBean;
import br.mil.aer.sdab.sia.contrato.garantia.GarantiaMateriaPrima;
import br.mil.aer.sdab.sia.contrato.garantia.ejb.GarantiaMateriaPrimaBean;
import br.mil.aer.sdab.sia.contrato.historico.HistoricoContrato;
import br.mil.aer.sdab.sia.contrato.historico.TipoEventoContrato;
import br.mil.aer.sdab.sia.contrato.historico.ejb.HistoricoContratoFornecimentoMateriaPrimaBean;
import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.materiaprima.ItemFornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.exceptions.FornecimentoComQuantidadeIgualZeroException;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.user.DivisaoSiaPu;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Caracteriza um Contrato de Serviço. Possui configurações particulares de Garantia de Matéria-Prima e de Matérias-Primas.
 * 
 */
@SuppressWarnings("unused")
@Entity
@Table(name = "ContratoServico")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorValue("SERVICO")
public class ContratoServicoBean extends ContratoBean implements ContratoServico {

	private static final long serialVersionUID = 8602891075240221464L;

	/**
	 * Null when the contract has no raw-material guarantee. temGarantiaMateriaPrima and
	 * obterPrazoGarantia branch on that null.
	 */
	private GarantiaMateriaPrima garantiaMateriaPrima;
	/**
	 * Starts as an empty list so add and clear work on a new instance. setMateriasPrimaContrato
	 * swaps the whole list instance, not its contents.
	 */
	private List<MateriaPrimaContrato> materiasPrimaContrato = new ArrayList<MateriaPrimaContrato>();
	private boolean fornecimentoMateriaPrima;

	private Date dataRetiradaMateriaPrima;
	/**
	 * The relation is mapped by the supply's contratoServico, so each supply needs that
	 * back-reference set for its foreign key to be written.
	 */
	private List<FornecimentoMateriaPrimaContrato> fornecimentosMateriaPrima = new ArrayList<FornecimentoMateriaPrimaContrato>();

	@Override
	@Transient
	public TipoContrato getTipo() {
		return TipoContrato.SERVICO;
	}

	/**
	 * mappedBy puts the foreign key in the guarantee's table, and the guarantee's contratoServico
	 * must point here. Cascade ALL persists and removes it along with the contract.
	 */
	@Override
	@OneToOne(targetEntity = GarantiaMateriaPrimaBean.class, cascade = CascadeType.ALL, mappedBy = "contratoServico")
	public GarantiaMateriaPrima getGarantiaMateriaPrima() {
		return this.garantiaMateriaPrima;
	}

	public void setGarantiaMateriaPrima(final GarantiaMateriaPrima garantiaMateriaPrima) {
		this.garantiaMateriaPrima = garantiaMateriaPrima;
	}

	/**
	 * One-directional link: the column contratoservico_id in the material table is written from
	 * this side.
	 */
	@Override
	@OneToMany(targetEntity = MateriaPrimaContratoBean.class, cascade = CascadeType.ALL)
	@JoinColumn(name = "contratoservico_id")
	public List<MateriaPrimaContrato> getMateriasPrimaContrato() {
		return this.materiasPrimaContrato;
	}

	@Override
	@Transient
	public List<MateriaPrimaContrato> getMateriasPrimaContrato(final CodigoDivisao codigoDivisao) {
		List<MateriaPrimaContrato> resultado = new ArrayList<>();

		for (MateriaPrimaContrato mpContrato : this.materiasPrimaContrato) {
			
			if (mpContrato.getDivisao().getCode().equals(codigoDivisao.name())) {
				resultado.add(mpContrato);
			}
		}
		return resultado;
	}

	@Override
	@Column
	public boolean isFornecimentoMateriaPrima() {
		return fornecimentoMateriaPrima;
	}

	public void setFornecimentoMateriaPrima(final boolean fornecimentoMateriaPrima) {
		this.fornecimentoMateriaPrima = fornecimentoMateriaPrima;
	}

	@Override
	public void setMateriasPrimaContrato(final List<MateriaPrimaContrato> materiasPrimaContrato) {
		this.materiasPrimaContrato = materiasPrimaContrato;
	}

	@Override
	public void adicionarMateriasPrimasContrato(final List<MateriaPrimaContratoWrapper> wrappers) {
		for (MateriaPrimaContratoWrapper wrapper : wrappers) {
			materiasPrimaContrato.add(wrapper.getMateriaPrima());
		}
	}

	@Override
	@Transient
	public void limparMateriasPrimas() {
		materiasPrimaContrato.clear();
	}

	@Override
	@Transient
	public BigDecimal calcularGarantiaMateriaPrima() {
		BigDecimal total = BigDecimal.ZERO;
		for (final MateriaPrimaContrato materiaPrimaContrato : getMateriasPrimaContrato()) {
			final BigDecimal preco = materiaPrimaContrato.getPreco();
			total = total.add(preco);
		}
		return total;
	}

	@Override
	@Temporal(TemporalType.DATE)
	@Column
	public Date getDataRetiradaMateriaPrima() {
		return dataRetiradaMateriaPrima;
	}

	public void setDataRetiradaMateriaPrima(final Date dataRetiradaMateriaPrima) {
		this.dataRetiradaMateriaPrima = dataRetiradaMateriaPrima;
	}

	@Override
	public void adicionarFornecimentoMateriaPrima(final FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima) {
		fornecimentoMateriaPrima.setContratoServico(this);
		fornecimentosMateriaPrima.add(fornecimentoMateriaPrima);
	}

	@Override
	@OneToMany(targetEntity = FornecimentoMateriaPrimaContratoBean.class, mappedBy = "contratoServico", cascade = CascadeType.ALL)
	public List<FornecimentoMateriaPrimaContrato> getFornecimentosMateriaPrima() {
		return fornecimentosMateriaPrima;
	}

	public void setFornecimentosMateriaPrima(final List<FornecimentoMateriaPrimaContrato> recebimentosMateriaPrima) {
		this.fornecimentosMateriaPrima = recebimentosMateriaPrima;
	}

	@Override
	@Transient
	public Date obterPrazoGarantia() {
		if (garantiaMateriaPrima != null) {
			return garantiaMateriaPrima.getPrazo();
		}
		return super.obterPrazoGarantia();
	}

	@Override
	public boolean temGarantiaMateriaPrima() {
		return getGarantiaMateriaPrima() != null;
	}

	@Override
	public void informarRecebimentoMateriaPrima(final FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima, final String loginUsuario) throws FornecimentoComQuantidadeIgualZeroException {
		if (fornecimentoMateriaPrima.todasQuantidadesComValorZero()) {
			throw new FornecimentoComQuantidadeIgualZeroException();
		}
		fornecimentosMateriaPrima.add(fornecimentoMateriaPrima);
		fornecimentoMateriaPrima.setContratoServico(this);
		adicionarHistoricoFornecimentoMateriaPrima(loginUsuario, fornecimentoMateriaPrima, TipoEventoContrato.INFORMAR_FORNECIMENTO_MATERIA_PRIMA);
	}

	/**
	 * Shared by the three history methods, each passing its own event type. It binds the entry to
	 * this contract and appends it to the inherited history list.
	 */
	private void adicionarHistoricoFornecimentoMateriaPrima(final String loginUsuario, final FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima, final TipoEventoContrato tipoEvento) {
		final HistoricoContrato historico = new HistoricoContratoFornecimentoMateriaPrimaBean(this, loginUsuario, fornecimentoMateriaPrima, tipoEvento);
		historicos.add(historico);
	}

	@Override
	public BigDecimal calcularQuantidadeJahFornecida(final MateriaPrimaContrato materiaPrimaContrato) {
		BigDecimal total = BigDecimal.ZERO;
		for (final FornecimentoMateriaPrimaContrato fornecimentoMateriaPrima : fornecimentosMateriaPrima) {
			for (final ItemFornecimentoMateriaPrimaContrato item : fornecimentoMateriaPrima.getItens()) {
				if (item.getMateriaPrimaContrato().equals(materiaPrimaContrato)) {
					total = total.add(item.getQuantidadeFornecida());
				}
			}
		}
		return total;
	}

	@Override
	public boolean jahHouveFornecimentoMateriaPrima() {
		// True once any supply is in the list, whether added here or loaded from the database.
		return !fornecimentosMateriaPrima.isEmpty();
	}

	@Override
	public void adicionarHistoricoCriacaoGuiaFornecimento(final FornecimentoMateriaPrimaContrato fornecimentoMateriaPrimaContrato, final String login) {
		adicionarHistoricoFornecimentoMateriaPrima(login, fornecimentoMateriaPrimaContrato, TipoEventoContrato.CRIAR_GUIA_FORNECIMENTO_MATERIA_PRIMA);

	}

	@Override
	public void adicionarHistoricoInformarDisponibilizacaoMateriaPrima(final FornecimentoMateriaPrimaContrato fornecimentoMateriaPrimaContrato, final String login) {
		adicionarHistoricoFornecimentoMateriaPrima(login, fornecimentoMateriaPrimaContrato, TipoEventoContrato.INFORMAR_DISPONIBILIZACAO_MATERIA_PRIMA);
	}

	@Override
	public boolean possuiAlgumaMateriaPrima() {
		return !materiasPrimaContrato.isEmpty();
	}

	@Override
	public boolean possuiMateriaPrima(ChaveMateriaPrima chaveMp) {
		return getMateriaPrima(chaveMp) != null;
	}

	@Override
	public MateriaPrimaContrato getMateriaPrima(ChaveMateriaPrima chaveMp) {
		DivisaoSiaPu divisao = chaveMp.getDivisao();
		Produto produto = chaveMp.getProduto();
		
		for (MateriaPrimaContrato mpContrato : materiasPrimaContrato) {
			if (divisao.equals(mpContrato.getDivisao()) && produto.equals(mpContrato.getProduto())) {
				return mpContrato;
			}
		}
		
		return null;
	}

	@Override
	public boolean possuiMateriaPrima(Produto produtoMp) {
		// Delegates to the product-only lookup, so division plays no part.
		return getMateriaPrima(produtoMp) != null;
	}

	@Override
	public MateriaPrimaContrato getMateriaPrima(Produto produtoMp) {
		for (MateriaPrimaContrato mpContrato : materiasPrimaContrato) {
			if (produtoMp.getId().equals(mpContrato.getProduto().getId())) {
				return mpContrato;
			}
		}
		
		return null;
	}
}
