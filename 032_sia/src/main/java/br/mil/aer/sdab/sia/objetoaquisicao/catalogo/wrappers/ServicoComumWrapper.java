/*
 * Holds the form values of a common service: group, detailed description, SIASG code, SIASG
 * description, complementary SIASG description and id. Each value has a plain getter and setter,
 * with no checks and no link between fields. Since there is no constructor that sets them, every
 * field, including the id, stays null until its setter is called.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;

import java.io.Serializable;

public class ServicoComumWrapper implements Serializable 
{
	private static final long serialVersionUID = -2642760850877776888L;
	
	private GrupoObjetoAquisicao grupo;
	private String descricaoDetalhada;
	private String codigoSiasg;
	private String descricaoSiasg;
	private String descricaoComplementarSiasg;
	private Long id;
	
	public GrupoObjetoAquisicao getGrupo() 
	{
		return grupo;
	}

	public void setGrupo(GrupoObjetoAquisicao grupo) 
	{
		this.grupo = grupo;
	}
	
	public String getDescricaoDetalhada() 
	{
		return descricaoDetalhada;
	}

	public void setDescricaoDetalhada(String descricaoDetalhada) 
	{
		this.descricaoDetalhada = descricaoDetalhada;
	}
	
    public String getCodigoSiasg()
    {
        return codigoSiasg;
    }
    
    public void setCodigoSiasg(String codigoSiasg)
    {
        this.codigoSiasg = codigoSiasg;
    }
    
    public String getDescricaoSiasg()
    {
        return descricaoSiasg;
    }
    
    public void setDescricaoSiasg(String descricaoSiasg)
    {
        this.descricaoSiasg = descricaoSiasg;
    }
    
    public String getDescricaoComplementarSiasg()
    {
        return descricaoComplementarSiasg;
    }
    
    public void setDescricaoComplementarSiasg(String descricaoComplementarSiasg)
    {
        this.descricaoComplementarSiasg = descricaoComplementarSiasg;
    }
    
    public void setId(Long id)
    {
        this.id = id;
    }
    
    public Long getId()
    {
        return id;
    }
}
