/*
 * Declares the persistence contract for partial material orders (PPM) and their items, linked to
 * atas and to NoteOrder. Lookups run by id, number, filter or ata, and the two methods taking a
 * PPM or a NoteOrder map between a PPM and its NoteOrder in each direction.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.filtro.FiltroConsultaPPM;

import java.math.BigDecimal;
import java.util.List;

public interface PedidoParcialMaterialDao {

	/**
	 * Shares its signature with buscarPorIdSemResolverLazies below, so only the method name tells
	 * the two id lookups apart.
	 */
	PedidoParcialMaterialBean buscarPorIdResolvendoLazies(Long idPpm);

	void salvar(PedidoParcialMaterialBean ppmBean);

	List<PedidoParcialMaterialBean> buscarComFiltro(
			FiltroConsultaPPM filtroConsultaPPM);

	PedidoParcialMaterialBean buscarPorNumero(String numero);

	PedidoParcialMaterialBean atualizar(PedidoParcialMaterialBean ppm);

	/**
	 * The available quantity depends on both the PPM id and the ata item. It is returned as
	 * BigDecimal, so it can be fractional.
	 */
	BigDecimal qtdeMaxDisponivelPorItemAta(Long ppmId, ItemAtaBean itemAta);

	/**
	 * The PPM-to-NoteOrder direction; buscarPpmAssociadoAoEmpenho below goes the other way, and
	 * each returns a single object.
	 */
	NoteOrder buscarEmpenhoGeradoAutomaticamente(PedidoParcialMaterialBean ppm);

	PedidoParcialMaterialBean buscarPpmAssociadoAoEmpenho(NoteOrder empenho);

	List<PedidoParcialMaterialBean> buscarPPMsPorAta(AtaRegistroPrecoBean ata);

	void deletarItem(ItemPPMBean item);

	ItemPPMBean buscarItemPorId(Long idItem);

	PedidoParcialMaterialBean buscarPorIdSemResolverLazies(Long idPpm);

}
