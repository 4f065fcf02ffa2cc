package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.enums.TipoLicitacao;
import br.mil.aer.sdab.sia.user.Divisao;

import java.io.Serializable;
import java.util.Date;

/**
 * Filtro utilizado na tela de consultar licitações.
 * 
 */
public class FiltroConsultarLicitacao implements Serializable {

	/**
	 * Changing this value makes filters serialized under the old one fail to deserialize.
	 */
	private static final long serialVersionUID = -9066150193619405015L;

	private String numero;

	private String ano;

	private Date dataInicial;

	private Date dataFinal;

	private TenderProcessType modalidadeLicitacao;

	private TipoLicitacao tipoLicitacao;

	private TipoAta tipoAta;

	private StatusLicitacao status;
	
	private String tempoNoStatus;

	private SistemaClienteEnum destino;

	private Supplier fornecedorVencedor;

	private Divisao divisao;

	private Tender nup;

	private ObjetoLicitacao objetoLicitacao;

	/**
	 * Serializing the filter also serializes the referenced entities, so their types must be
	 * Serializable too.
	 */
	private PurchaseRequest pam;

	private ExpenditureNature naturezaDespesa;

	/**
	 * Primitive, so it defaults to false and is never null; every other criterion counts as unset
	 * when null.
	 */
	private boolean exibirSimplificadas;

	/**
	 * @return the numero
	 */
	public String getNumero() {
		return numero;
	}

	/**
	 * @param numero
	 *            the numero to set
	 */
	public void setNumero(String numero) {
		this.numero = numero;
	}

	/**
	 * @return the ano
	 */
	public String getAno() {
		return ano;
	}

	/**
	 * @param ano
	 *            the ano to set
	 */
	public void setAno(String ano) {
		this.ano = ano;
	}

	/**
	 * @return the dataInicial
	 */
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * @param dataInicial
	 *            the dataInicial to set
	 */
	public void setDataInicial(Date dataInicial) {
		// The Date is stored by reference, so later changes to the caller's Date also change the
		// filter.
		this.dataInicial = dataInicial;
	}

	/**
	 * @return the dataFinal
	 */
	public Date getDataFinal() {
		return dataFinal;
	}

	/**
	 * @param dataFinal
	 *            the dataFinal to set
	 */
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * @return the modalidadeLicitacao
	 */
	public TenderProcessType getModalidadeLicitacao() {
		return modalidadeLicitacao;
	}

	/**
	 * @param modalidadeLicitacao
	 *            the modalidadeLicitacao to set
	 */
	public void setModalidadeLicitacao(TenderProcessType modalidadeLicitacao) {
		this.modalidadeLicitacao = modalidadeLicitacao;
	}

	/**
	 * @return the tipoLicitacao
	 */
	public TipoLicitacao getTipoLicitacao() {
		return tipoLicitacao;
	}

	/**
	 * @param tipoLicitacao
	 *            the tipoLicitacao to set
	 */
	public void setTipoLicitacao(TipoLicitacao tipoLicitacao) {
		this.tipoLicitacao = tipoLicitacao;
	}

	/**
	 * @return the status
	 */
	public StatusLicitacao getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(StatusLicitacao status) {
		this.status = status;
	}

	/**
	 * @return the tempoNoStatus
	 */
	public String getTempoNoStatus() {
		return tempoNoStatus;
	}

	/**
	 * @param tempoNoStatus
	 *            the tempoNoStatus to set
	 */
	public void setTempoNoStatus(String tempoNoStatus) {
		this.tempoNoStatus = tempoNoStatus;
	}

	/**
	 * @return the fornecedorVencedor
	 */
	public Supplier getFornecedorVencedor() {
		return fornecedorVencedor;
	}

	/**
	 * @param fornecedorVencedor
	 *            the fornecedorVencedor to set
	 */
	public void setFornecedorVencedor(Supplier fornecedorVencedor) {
		this.fornecedorVencedor = fornecedorVencedor;
	}

	/**
	 * @return the nup
	 */
	public Tender getNup() {
		return nup;
	}

	/**
	 * @param nup
	 *            the nup to set
	 */
	public void setNup(Tender nup) {
		this.nup = nup;
	}

	/**
	 * @return the tipoAta
	 */
	public TipoAta getTipoAta() {

		return tipoAta;
	}

	/**
	 * @param tipoAta
	 *            the tipoAta to set
	 */
	public void setTipoAta(TipoAta tipoAta) {

		this.tipoAta = tipoAta;
	}

	/**
	 * @return the destino
	 */
	public SistemaClienteEnum getDestino() {

		return destino;
	}

	/**
	 * @param destino
	 *            the destino to set
	 */
	public void setDestino(SistemaClienteEnum destino) {

		this.destino = destino;
	}

	/**
	 * @return the divisao
	 */
	public Divisao getDivisao() {
		return divisao;
	}

	/**
	 * @param divisao
	 *            the divisao to set
	 */
	public void setDivisao(Divisao divisao) {
		this.divisao = divisao;
	}

	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}

	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}

	public PurchaseRequest getPam() {
		return pam;
	}

	public void setPam(PurchaseRequest pam) {
		this.pam = pam;
	}

	public ExpenditureNature getNaturezaDespesa() {
		return naturezaDespesa;
	}

	public void setNaturezaDespesa(ExpenditureNature naturezaDespesa) {
		this.naturezaDespesa = naturezaDespesa;
	}

	public boolean isExibirSimplificadas() {
		return exibirSimplificadas;
	}

	public void setExibirSimplificadas(boolean exibirSimplificadas) {
		this.exibirSimplificadas = exibirSimplificadas;
	}

	/**
	 * True when any of tipoAta, tipoLicitacao, destino, pam, naturezaDespesa, objetoLicitacao or
	 * divisao is set. Numero, ano, the dates, modalidadeLicitacao, status, tempoNoStatus,
	 * fornecedorVencedor, nup and exibirSimplificadas are not checked here.
	 */
	public boolean possuiValoresDeLicitacaoComum() {
		return tipoAta != null || tipoLicitacao != null || destino != null || pam != null || naturezaDespesa != null
				|| objetoLicitacao != null || divisao != null;
	}

	/**
	 * These fields are a subset of those checked above, so a true result here means
	 * possuiValoresDeLicitacaoComum is also true. Example: a filter with only tipoAta set gives
	 * false here and true there.
	 */
	public boolean possuiValoresRelativosAoPam() {
		return destino != null || pam != null || naturezaDespesa != null || divisao != null;
	}

}
