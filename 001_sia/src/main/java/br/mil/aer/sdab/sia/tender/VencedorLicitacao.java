/*
 * Declares a tender winner: a supplier tied to one TenderProcess, the items it won, and the
 * number, creation date and validity dates of its ata.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.supplier.Supplier;

import java.util.Date;
import java.util.List;

public interface VencedorLicitacao {
	
	Long getId();
	
	void setId(final Long id);
	
	Supplier getFornecedor();
	
	void setFornecedor(final Supplier fornecedor);
	
	TenderProcess getLicitacao();
	
	void setLicitacao(final TenderProcess licitacao);
	
	List<ItemLicitacao> getItensLicitacao();
	
	void adicionarItemLicitacao(final ItemLicitacao itemLicitacao);
	
	void removerItemLicitacao(final ItemLicitacao itemLicitacao);
	
	/**
	 * Returns a primitive int count, so it cannot be null.
	 */
	int getQuantidadeItensVencidos();
	
	/**
	 * Takes the list to remove from explicitly, unlike removerItemLicitacao, which receives only
	 * the item.
	 */
	void removerItemLicitacaoDeLista(final List<ItemLicitacao> itens,final ItemLicitacao item);
	
	void setItensLicitacao(List<ItemLicitacao> itensEncerrados);
	
	void remove(final ItemLicitacao itemLicitacao);
	
	void sairDaLicitacao();
	
	String getNumeroAta();
	
	void setNumeroAta(final String numeroAta);
	
	Date getDataCriacaoAta();
	
	void setDataCriacaoAta(final Date dataCriacaoAta);
	
	Date getDataVigenciaInicioAta();
	
	void setDataVigenciaInicioAta(final Date dataVigenciaInicioAta);
	
	Date getDataVigenciaFimAta();
	
	void setDataVigenciaFimAta(final Date dataVigenciaFimAta);
	
}
