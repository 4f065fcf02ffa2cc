/*
 * Edits a distribution product by writing straight into its Familia and into the first
 * ObjetoLicitacao of that family. It also keeps a list of item wrappers built from the acquisition
 * objects. addItem, removeItem and substituirItem keep that list and the ObjetoLicitacao's
 * acquisition objects in step. Removed items that are not new are kept in itensRemovidos, and
 * adding an item with the same SIFARE code takes it back out. The first item's transelevator
 * divorce code is treated as the product's own: it is copied onto new items and written to every
 * item.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.objetoaquisicao.DadosTranselevador;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.CodigoSifareDuplicadoNaListaException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.TamanhoDuplicadoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Adaptador que reúne a Familia, o ObjetoLicitacao e os itens (objetos de
 * aquisição do tipo Produto, com seus DadosTranselevador) de um produto de
 * distribuição, expondo os campos de cada um deles em um único objeto.
 */
public class ProdutoDistribuicaoWrapper implements Serializable
{
	private static final long serialVersionUID = 2065262101799361905L;

	// Atributos de uso do wrapper
	private final Familia familia;
	private final ObjetoLicitacao objetoLicitacao;
	
	/**
	 * Sorted in place by getItens, which validarInsercao also calls, so the "first" item read by
	 * possuiDadosTranselevador is the lowest by compareTo once a sort has run.
	 */
	private final List<ItemProdutoDistribuicaoWrapper> itens;

	/**
	 * Stored items taken out of the product, whose SIFARE stock rows must go.
	 */
	private final List<ItemProdutoDistribuicaoWrapper> itensRemovidos = new ArrayList<ItemProdutoDistribuicaoWrapper>();

	public ProdutoDistribuicaoWrapper(Familia familia)
	{
		this.itens = new ArrayList<ItemProdutoDistribuicaoWrapper>();
		this.familia = familia;
		// Requires the family to have at least one ObjetoLicitacao; any others are ignored.
		objetoLicitacao = familia.getObjetosLicitacao().get(0);
		
		// The double cast treats every acquisition object of the ObjetoLicitacao as a Produto.
		for(Produto objetoAquisicao : (List<Produto>) (List) objetoLicitacao.getObjetosAquisicao())
			itens.add(new ItemProdutoDistribuicaoWrapper(this, objetoAquisicao));
	}
	
	public List<ItemProdutoDistribuicaoWrapper> getItens()
	{
		Collections.sort(itens);
		return itens;
	}
	
	public Familia getFamiliaParaGravarNoBanco()
	{
		return familia;
	}
	
	public ObjetoLicitacao getObjetoLicitacao()
	{
	    return objetoLicitacao;
	}

	/* Valores mapeados em Familia */

	public GrupoObjetoAquisicao getGrupo()
	{
		return familia.getGrupo();
	}

	public void setGrupo(GrupoObjetoAquisicao grupo)
	{
		familia.setGrupo(grupo);
	}

	public String getDescricao()
	{
		return familia.getDescricao();
	}

	public void setDescricao(String descricao)
	{
		familia.setDescricao(descricao);
		// Writes the same text to the family description and to the detailed description of the
		// ObjetoLicitacao, so the two stay equal.
		objetoLicitacao.setDescricaoDetalhada(descricao);
	}

	public UnidadeMedida getUnidadeMedida()
	{
		return familia.getUnidadeMedida();
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida)
	{
		familia.setUnidadeMedida(unidadeMedida);
	}

	public Set<SistemaCliente> getSistemasCliente()
	{
		return familia.getSistemasCliente();
	}

	public void addSistemaCliente(SistemaCliente sistemaCliente)
	{
		familia.addSistemaCliente(sistemaCliente);
	}

	public void removeSistemCliente(SistemaCliente sistemaCliente)
	{
		familia.removeSistemaCliente(sistemaCliente);
	}
	
	public boolean containsSistemaCliente(SistemaCliente sistemaCliente)
	{
		return familia.containsSistemaCliente(sistemaCliente);
	}

	/* Valores mapeados em ObjetoLicitacao */

	public String getCodigoSifareResumido()
	{
		return objetoLicitacao.getCodigoSifareResumido();
	}

	public void setCodigoSifareResumido(String codigoSifareResumido)
	{
		objetoLicitacao.setCodigoSifareResumido(codigoSifareResumido);
	}

	public String getCodigoSdabResumido()
	{
		return objetoLicitacao.getCodigoSdabResumido();
	}

	public void setCodigoSdabResumido(String codigoSdabResumido)
	{
		objetoLicitacao.setCodigoSdabResumido(codigoSdabResumido);
	}

	public String getCodigoSiasg()
	{
		return objetoLicitacao.getCodigoSiasg();
	}

	public void setCodigoSiasg(String codigoSiasg)
	{
		objetoLicitacao.setCodigoSiasg(codigoSiasg);
	}

	public String getDescricaoSiasg()
	{
		return objetoLicitacao.getDescricaoSiasg();
	}

	public void setDescricaoSiasg(String descricaoSiasg)
	{
		objetoLicitacao.setDescricaoSiasg(descricaoSiasg);
	}

	public String getDescricaoComplementarSiasg()
	{
		return objetoLicitacao.getDescricaoDetalhadaSiasg();
	}

	public void setDescricaoComplementarSiasg(String descricaoComplementarSiasg)
	{
		objetoLicitacao.setDescricaoDetalhadaSiasg(descricaoComplementarSiasg);
	}

	public String getDescricaoEmbalagem()
	{
		return objetoLicitacao.getDescricaoEmbalagem();
	}

	public void setDescricaoEmbalagem(String descricaoEmbalagem)
	{
		objetoLicitacao.setDescricaoEmbalagem(descricaoEmbalagem);
	}

	public BigDecimal getFatorMultiplicativoEmbalagem()
	{
		return objetoLicitacao.getFatorMultiplicativoEmbalagem();
	}

	public String getFatorMultiplicativoFormatado()
	{
		// A fractional unit is formatted with thousands separators and three decimal places;
		// otherwise the factor is shown as a whole number. This requires a unit of measure to be
		// set.
		if(getUnidadeMedida().isFracional())
		{
			return BigDecimalFormatter
					.formatarComPontosDeMilharComTresCasas(objetoLicitacao.getFatorMultiplicativoEmbalagem());
		}
		else
		{
			return BigDecimalFormatter
					.formatarValorInteiro(objetoLicitacao.getFatorMultiplicativoEmbalagem());
		}
		
	}

	public void setFatorMultiplicativoEmbalagem(BigDecimal fatorMultiplicativoEmbalagem)
	{
		objetoLicitacao.setFatorMultiplicativoEmbalagem(fatorMultiplicativoEmbalagem);
	}

	public boolean dadosEmbalagemEstaoPreenchidos()
	{
		return getDescricaoEmbalagem() != null && getFatorMultiplicativoEmbalagem() != null;
	}

	public void apagarDadosEmbalagem()
	{
		setDescricaoEmbalagem(null);
		setFatorMultiplicativoEmbalagem(null);
	}

	public void apagarItens()
	{
		// Iterates over a copy because removeItem changes itens; iterating itens itself would
		// throw ConcurrentModificationException. Each item that is not new also ends up in
		// itensRemovidos.
		List<ItemProdutoDistribuicaoWrapper> lista = new ArrayList<ItemProdutoDistribuicaoWrapper>(itens);
		for(ItemProdutoDistribuicaoWrapper item : lista)
			removeItem(item);
	}

	public void addItem(ItemProdutoDistribuicaoWrapper novoItem)
			throws TamanhoDuplicadoException, CodigoSifareDuplicadoNaListaException
	{
		// Validation runs before any change, so a rejected item leaves the list, the
		// ObjetoLicitacao and itensRemovidos untouched.
		validarInsercao(novoItem);

		// When the current items carry transelevator data, the new item gets the same divorce
		// code. If it has no data, the object returned by criaDadosTranselevador receives the
		// code.
		if(possuiDadosTranselevador())
		{
			DadosTranselevador dadosNovoItem = novoItem.getDadosTranselevador();
			if(dadosNovoItem == null)
				dadosNovoItem = novoItem.getObjetoAquisicao().getProdutoDistribuicao().criaDadosTranselevador();
			dadosNovoItem.setCodigoSifareResumidoDivorcio(getCodigoSifareResumidoDivorcio());
		}

		
		// An item added back under the code of a removed one keeps that code's stock rows.
		for (ItemProdutoDistribuicaoWrapper removido : new ArrayList<ItemProdutoDistribuicaoWrapper>(itensRemovidos))
			if (removido.getCodigoSifare() != null && removido.getCodigoSifare().equals(novoItem.getCodigoSifare()))
				itensRemovidos.remove(removido);

		itens.add(novoItem);
		// Added to the ObjetoLicitacao too, so its acquisition objects match the wrapper list.
		objetoLicitacao.addObjetoAquisicao(novoItem.getObjetoAquisicao());
	}
	
	public void removeItem(
			ItemProdutoDistribuicaoWrapper item) 
	{
		itens.remove(item);
		objetoLicitacao.removeObjetoAquisicao(item.getObjetoAquisicao());
		// An item for which isItemNovo is true is not recorded as removed.
		if (!item.isItemNovo())
			itensRemovidos.add(item);
	}

	public List<ItemProdutoDistribuicaoWrapper> getItensRemovidos()
	{
		return itensRemovidos;
	}

	public void substituirItem(ItemProdutoDistribuicaoWrapper itemOriginal,
			ItemProdutoDistribuicaoWrapper itemMantido) 
				throws TamanhoDuplicadoException, CodigoSifareDuplicadoNaListaException 
	{
		// The original is removed first, so that validation does not reject the replacement for
		// clashing with the item it replaces. If validation fails, the original is added back and
		// an exception of the same type is thrown. On success, a replacement with the same SIFARE
		// code takes the original back out of itensRemovidos through addItem.
		removeItem(itemOriginal);
		
		try
		{
			validarInsercao(itemMantido);
		}
		catch(TamanhoDuplicadoException e)
		{
			addItem(itemOriginal);
			throw new TamanhoDuplicadoException();
		}
		catch(CodigoSifareDuplicadoNaListaException e)
		{
			addItem(itemOriginal);
			throw new CodigoSifareDuplicadoNaListaException();
		}

		// addItem validates a second time and also copies the transelevator divorce code.
		addItem(itemMantido);
	}
	
	private void validarInsercao(
			ItemProdutoDistribuicaoWrapper novoItem)
			throws TamanhoDuplicadoException, CodigoSifareDuplicadoNaListaException 
	{
		for(ItemProdutoDistribuicaoWrapper itemAtual : getItens())
		{
			// Sizes compare ignoring case, so "P" and "p" clash. SIFARE codes compare exactly, and
			// an existing item with a null code never clashes.
			if(itemAtual.getTamanho().equalsIgnoreCase(novoItem.getTamanho()))
				throw new TamanhoDuplicadoException();
			
			if(itemAtual.getCodigoSifare() != null && 
					itemAtual.getCodigoSifare().equals(novoItem.getCodigoSifare()))
				throw new CodigoSifareDuplicadoNaListaException();
		}
	}

	public String getCodigoSifareResumidoDivorcio()
	{
		// Null when there are no items or when the first item has no transelevator data.
		return possuiDadosTranselevador() ? itens.get(0).getDadosTranselevador().getCodigoSifareResumidoDivorcio(): null;
	}
	
	private boolean possuiDadosTranselevador() 
	{
		return !itens.isEmpty() && itens.get(0).getDadosTranselevador() != null;
	}
	
	public void setCodigoSifareResumidoDivorcio(String codigoSifareResumidoDivorcio) 
	{
		// Writes the code to every item, asking the item's product for new data where none exists
		// yet.
		for(ItemProdutoDistribuicaoWrapper item : itens)
		{
			DadosTranselevador dadosTranselevador = item.getDadosTranselevador();
			if(dadosTranselevador == null)
			{
				dadosTranselevador = 
					item.getObjetoAquisicao().getProdutoDistribuicao().criaDadosTranselevador();
			}
			
			dadosTranselevador.setCodigoSifareResumidoDivorcio(codigoSifareResumidoDivorcio);
		}
	}
	
	public boolean temDestinoReembolsavel()
	{
	    return this.familia.temDestinoReembolsavel();
	}
}
