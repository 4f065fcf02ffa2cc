/*
 * Declares the service contract for searching, creating, saving, changing and finalizing atas, and
 * for looking up their items by filter or id. Saving declares NumeroAtaJaExistenteException, while
 * changing and finalizing declare ItemAtaDesatualizadoException, so callers must handle these
 * checked exceptions.
 */
package br.mil.aer.sdab.sia.ata;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaDesatualizadoException;
import br.mil.aer.sdab.sia.ata.exceptions.NumeroAtaJaExistenteException;
import br.mil.aer.sdab.sia.ata.filtro.FiltroConsultaAtas;
import br.mil.aer.sdab.sia.ata.filtro.FiltroItemAta;

import java.util.List;

public interface AtaManager {

	List<AtaBean> buscarAtasComOFiltro(FiltroConsultaAtas filtro);

	AtaBean criarInstanciaAtaAvulsa();

	void salvarAta(AtaBean novaAta) throws NumeroAtaJaExistenteException;

	AtaBean buscarIdResolvendoLazyItens(Long idAtaBean);

	AtaBean alterar(AtaBean atualizada) throws ItemAtaDesatualizadoException;

	void finalizar(AtaBean ata) throws ItemAtaDesatualizadoException;

	List<ItemAtaBean> buscarItemAtaComFiltro(FiltroItemAta filtro);

	ItemAtaBean buscarItemAtaIdResolvendoLazy(Long idItemAtaBean);

	/**
	 * Takes the same filter type as buscarItemAtaComFiltro but returns one item instead of a list.
	 */
	ItemAtaBean buscarItemAtaComFiltroPorNumero(FiltroItemAta filtro);

}
