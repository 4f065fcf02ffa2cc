/*
 * Holds the form values of a common product: family id, group, description, unit, two destination
 * flags, and a list of ItemProdutoComumWrapper. addItem rejects an item whose detailed description
 * or SIASG code matches an existing item, ignoring case. addItemSemTratarExcecoes skips those
 * checks. getItens sorts the list in place before returning it. The flags are set directly or
 * through setDestino, and getSistemasClienteEmTexto turns them into comma-separated text.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.CodigoSiasgDuplicadoException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.DescricaoDetalhadaDuplicadaException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProdutoComumWrapper implements Serializable 
{
	private static final long serialVersionUID = 7453181187084624599L;
	
	private Long idFamilia;
	private GrupoObjetoAquisicao grupo;
	private String descricao;
	private UnidadeMedida unidadeMedida;
	private boolean consumoImediato;
	private boolean estoqueInterno;
	private List<ItemProdutoComumWrapper> itens;

	public ProdutoComumWrapper()
	{
		itens = new ArrayList<ItemProdutoComumWrapper>();
	}

	public Long getIdFamilia()
	{
		return idFamilia;
	}
	
	public void setIdFamilia(Long idFamilia)
	{
		this.idFamilia = idFamilia;
	}
	
	public GrupoObjetoAquisicao getGrupo() 
	{
		return grupo;
	}

	public void setGrupo(GrupoObjetoAquisicao grupo) 
	{
		this.grupo = grupo;
	}
	
	public String getDescricao() 
	{
		return descricao;
	}

	public void setDescricao(String descricao) 
	{
		this.descricao = descricao;
	}
	
	public UnidadeMedida getUnidadeMedida() 
	{
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) 
	{
		this.unidadeMedida = unidadeMedida;
	}
	
	public boolean isConsumoImediato()
	{
	    return consumoImediato;
	}

    public void setConsumoImediato(boolean consumoImediato)
    {
        this.consumoImediato = consumoImediato;
    }

    public boolean isEstoqueInterno()
    {
        return estoqueInterno;
    }

    public void setEstoqueInterno(boolean estoqueInterno)
    {
        this.estoqueInterno = estoqueInterno;
    }
    
    public void setDestino(SistemaClienteEnum destino)
    {
    	// Only turns flags on and never clears the other one, so calling it with CONSUMO and then
    	// ESTOQUE_INTERNO leaves both true. Any other value changes nothing.
    	if(destino == SistemaClienteEnum.CONSUMO)
    	{
    		this.consumoImediato = true;
    	}
    	else if(destino == SistemaClienteEnum.ESTOQUE_INTERNO)
    	{
    		this.estoqueInterno = true;
    	}
    }

	public List<ItemProdutoComumWrapper> getItens()
	{
		// Sorts the field itself and returns it, so the caller gets the live list in its sorted
		// order.
		Collections.sort(itens);
		return itens;
	}

	public void addItem(ItemProdutoComumWrapper novoItem)
			throws DescricaoDetalhadaDuplicadaException, CodigoSiasgDuplicadoException 
	{
		for(ItemProdutoComumWrapper itemAtual : itens)
		{
			// The description is checked before the code, so an item that duplicates both raises
			// DescricaoDetalhadaDuplicadaException.
			if(itemAtual.getDescricaoDetalhada().equalsIgnoreCase(novoItem.getDescricaoDetalhada()))
				throw new DescricaoDetalhadaDuplicadaException();
			
			// Existing items without a SIASG code are skipped, and a new item with a null code
			// matches nothing, because equalsIgnoreCase(null) is false.
			if(itemAtual.getCodigoSiasg() != null && itemAtual.getCodigoSiasg().equalsIgnoreCase(novoItem.getCodigoSiasg()))
				throw new CodigoSiasgDuplicadoException(true);
		}
		
		itens.add(novoItem);
	}
	
	public void addItemSemTratarExcecoes(
			ItemProdutoComumWrapper novoItem) 
	{
		itens.add(novoItem);
	}

	public void removeItem(ItemProdutoComumWrapper item)
	{
		itens.remove(item);
	}
	
	public void limparItens()
	{
		// Assigns a new list instead of clearing, so lists handed out earlier by getItens keep
		// their old contents.
		itens = new ArrayList<ItemProdutoComumWrapper>();
	}

	@Override
	public String toString()
	{
		return descricao;
	}
	
	public String getSistemasClienteEmTexto()
	{
		String texto = "";
		
		List<SistemaClienteEnum> sistemasCliente = 
				new ArrayList<SistemaClienteEnum>(2);
		
		if(this.consumoImediato)
			sistemasCliente.add(SistemaClienteEnum.CONSUMO);
		
		if(this.estoqueInterno)
			sistemasCliente.add(SistemaClienteEnum.ESTOQUE_INTERNO);
		
		for(SistemaClienteEnum sistema : sistemasCliente)
			texto += sistema.getNomeFormatado() + ", ";
		
		// Sem sistemas cliente não há separador final a retirar
		if(texto.isEmpty())
			return texto;
		
		// Cuts the trailing ", ": with both flags set, "A, B, " becomes "A, B".
		return texto.substring(0, texto.length() - 2);
	}
}
