/*
 * Data access for atas and their items, looked up by id, filter, bidding object, bidding process
 * or NUP; atualizar and atualizarItemAta return the updated instance, while salvar returns
 * nothing.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.ata.filtro.FiltroConsultaAtas;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;

import java.util.List;

public interface AtaDao {

    AtaBean buscarId(Long id);

    List<AtaBean> buscarAtasComOFiltro(FiltroConsultaAtas filtro);

    void salvar(AtaBean ata);

    AtaBean atualizar(AtaBean ata);

    /**
     * Reports whether any ata already uses this number.
     */
    boolean numeroAtaExistente(String numeroAta);

    ItemAtaBean buscarItemAtaId(Long objectId);

    ItemAtaBean atualizarItemAta(ItemAtaBean itemAta);

    List<ItemAtaBean> buscarItensAtaComObjetosLicitacao(List<ObjetoLicitacao> listaOl);

    List<ItemAtaBean> buscarItensAtaComObjetoLicitacao(ObjetoLicitacao objetoLicitacao);

    List<AtaBean> buscarAtasPorLicitacao(Tender licitacao);

    List<TenderProcessBase> buscarLicitacaoPorNup(Tender nup);

    /**
     * Takes a year rather than a date, bounding the search from the earliest atas up to that year.
     */
    List<AtaBean> buscarAtasDoInicioAteAno(Integer ano);
}
