/*
 * Declares a catalog acquisition object, product or service, that is Comparable, Serializable and
 * points to one ObjetoLicitacao. Group, SIASG code and descriptions, destinations and unit of
 * measure are deprecated. That leaves id, the detailed description (plain and with size), size,
 * type, the product flag and the common-service flag as the non-deprecated reads.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import br.com.jsigner.annotations.Domain;

import java.io.Serializable;
import java.util.Set;

@Domain("catalogo")
public interface ObjetoAquisicao extends Comparable<ObjetoAquisicao>, Serializable {

    @Deprecated
    public GrupoObjetoAquisicao getGrupoObjetoAquisicao();

    @Deprecated
    public String getCodigoSIASG();

    @Deprecated
    public String getDescricaoSIASG();

    @Deprecated
    public String getDescricaoComplementarSIASG();

    public String getDescricaoDetalhada();

    @Deprecated
    public Set<SistemaCliente> getSistemasCliente();

    @Deprecated
    public boolean containsSistemasCliente(SistemaCliente sistemaCliente);

    @Deprecated
    public String getSistemasClienteEmTexto();

    public Long getId();

    public String getDescricaoDetalhadaComTamanho();

    public ObjetoLicitacao getObjetoLicitacao();

    public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao);

    @Deprecated
    public UnidadeMedida getUnidadeMedida();

    public boolean isEhProduto();

    public String getTamanho();

    public TipoObjetoLicitacao getTipoObjetoAquisicao();

    public boolean isServicoComum();
}
