/*
 * Lists what a page must provide so the combo tree can load expenditure natures, their items and
 * groups through its managers, and build select models with its property access.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.GrupoObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;

import org.apache.tapestry.ioc.services.PropertyAccess;

public interface PaginaContendoArvoreEmCombos {

	GrupoObjetoAquisicaoManager getGrupoManager();

	AccountManager getAccountManager();

	CatalogoManager getCatalogoManager();

	PropertyAccess getAcesso();

	/**
	 * These handlers have the same names as the selection handlers in ArvoreGruposEmCombos.
	 */
	void onSelectedFromSelecionarNaturezaDespesa();

	void onSelectedFromSelecionarItemNaturezaDespesa();

	void onSelectedFromSelecionarGrupo();

}
