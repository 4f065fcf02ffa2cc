/*
 * Tapestry component that shows a summary of a distribution product's header from a required
 * ProdutoDistribuicaoWrapper parameter. It exposes checks the template can read: whether a divorce
 * family code is filled in, the localized product type label, and whether the product includes the
 * SIFARE client system.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Componente que resume os dados do cabecalho de um ProdutoDistribuicao
 */
public class DadosCabecalhoProdutoDistribuicao {

	@Parameter(required = true)
	private ProdutoDistribuicaoWrapper produtoWrapper;

	@Inject
	@Naming
	private CatalogoManager catalogoManager;

	@Inject
	private Messages messages;

	public ProdutoDistribuicaoWrapper getProduto() {
		return produtoWrapper;
	}

	public void setProduto(ProdutoDistribuicaoWrapper produto) {
		this.produtoWrapper = produto;
	}

	// VERIFICACOES

	public boolean isFamiliaDivorcioInformada() {
		return dadoFoiInformado(this.produtoWrapper.getCodigoSifareResumidoDivorcio());
	}

	// UTIL

	private boolean dadoFoiInformado(String dado) {
		// Null, empty and whitespace-only values all count as not informed; for example "  " trims
		// to "" and returns false.
		return dado != null && !dado.trim().isEmpty();
	}

	public String getTipo() {
		// The key is always "enum.TipoObjetoLicitacao." plus the PRODUTO constant name, so the
		// label does not depend on the wrapped product.
		String prefixo = "enum.TipoObjetoLicitacao.";
		String sufixo = TipoObjetoLicitacao.PRODUTO.name();
		return messages.get(prefixo + sufixo);
	}

	public boolean isPossuiSistemaClienteReembolsavel(){
		// Looks up the SIFARE client system through CatalogoManager on every call and checks
		// whether the wrapped product contains it.
		return this.produtoWrapper.containsSistemaCliente(this.catalogoManager.buscarSistemaCliente(SistemaClienteEnum.SIFARE));
	}
}
