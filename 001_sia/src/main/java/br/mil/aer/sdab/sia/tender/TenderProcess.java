/*
 * Extends the base process with items, winners, the reference price date, the oficio number and
 * the ata type to generate. It also adds argument-less transition methods for the workflow steps.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.tender.enums.TipoLicitacao;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface TenderProcess extends TenderProcessBase {
	TipoLicitacao getTipoLicitacao();
	void setTipoLicitacao(final TipoLicitacao tipoLicitacao);
	
	TipoAta getTipoAtaParaSerGerada();
	void setTipoAtaParaSerGerada(final TipoAta tipoAta);
	
	List<ItemLicitacao> getItens();
	void setItens(List<ItemLicitacao> itens);
	
	/**
	 * Plain int, so an unset value is zero rather than null.
	 */
	int getAttachWaitTime();
	void setAttachWaitTime(int attachWaitTime);
	
	/**
	 * Redeclares the base getHistory with the same return type.
	 */
	List<TenderProcessHistory> getHistory();
	
	BigDecimal getCostHomologar();
	
	/**
	 * These transitions take no arguments; the LicitacaoManager methods of the same names take the
	 * process and, for some, an observacao text.
	 */
	void revisarEspecificacaoMaterial();
	void inserirPrecoReferencia();
	void reprovarEspecificacaoMaterial();
	
	void informarRecebimentoProcessoCju();
	void agendar();
	
	void informarRealizacaoProcessoLicitatorio();
	
	String getNumeroOficio();
	void setNumeroOficio(final String numeroOficio);
	
	List<VencedorLicitacao> getVencedoresLicitacao();
	void setVencedoresLicitacao(final List<VencedorLicitacao> vencedoresLicitacao);
	void adicionarVencedorLicitacao(final VencedorLicitacao vencedorLicitacao);
	void removerVencedorLicitacao(final VencedorLicitacao vencedorLicitacao);
	
	boolean possuiVencedoresAssociados();
	
	boolean todosItensPossuemVencedores();
	
	Date getDataPrecoReferencia();

	void setDataPrecoReferencia(final Date dataPrecoReferencia);

	List<ObjetoLicitacao> getObjetosLicitacoesDosItens();
	
	String getNomeArquivoPrecoReferencia();
}
