/*
 * Declares a family of acquisition objects that sits under one GrupoObjetoAquisicao and has one
 * TipoObjetoLicitacao and UnidadeMedida. It owns a list of ObjetoLicitacao and a set of
 * SistemaCliente destinations, each changed through add and remove methods, and the destinations
 * can also be tested with containsSistemaCliente. Derived reads include the destinations as text,
 * the unit's abbreviation and yes/no checks on common service, refundable destination and
 * distribution.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import java.util.List;
import java.util.Set;

public interface Familia {

    public Long getId();

    public void setId(Long id);

    public String getDescricao();

    public void setDescricao(String descricao);

    public GrupoObjetoAquisicao getGrupo();

    public void setGrupo(GrupoObjetoAquisicao grupo);

    public List<ObjetoLicitacao> getObjetosLicitacao();

    public void setObjetosLicitacao(List<ObjetoLicitacao> objetosLicitacao);

    public void addObjetoLicitacao(ObjetoLicitacao objetoLicitacao);

    public void removeObjetoLicitacao(ObjetoLicitacao objetoLicitacao);

    public TipoObjetoLicitacao getTipoObjetoLicitacao();

    public void setTipoObjetoLicitacao(TipoObjetoLicitacao tipoObjetoLicitacao);

    public Set<SistemaCliente> getSistemasCliente();

    public void setSistemasCliente(final Set<SistemaCliente> sistemasCliente);

    public void addSistemaCliente(SistemaCliente sistema);

    public String getSistemasClienteEmTexto();

    public void removeSistemaCliente(SistemaCliente sistemaCliente);

    public boolean containsSistemaCliente(SistemaCliente sistema);

    public String getCodigoSifare();

    public UnidadeMedida getUnidadeMedida();

    public String getSiglaUnidadeMedida();

    public void setUnidadeMedida(UnidadeMedida unidadeMedida);

    public boolean isServicoComum();

    public boolean temDestinoReembolsavel();

    public boolean ehDistribuicao();

}
