/*
 * Builds tender test data by calling the program's local EJBs, each looked up by JNDI name through
 * the context given to the constructor. nup saves a new tender. objeto persists a new group, then
 * a family in that group, then a catalog object in that family. pamAprovado needs objects from
 * objeto, since each item takes its description and its reference from one. It saves a purchase
 * request holding those items, then approves it in a second update and returns a freshly loaded
 * copy.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.FamiliaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.GrupoObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;

import java.math.BigDecimal;
import java.util.Date;

import javax.naming.Context;

/**
 * Data of the tender tests, made through the program's beans in a signed-in context: a NUP, objects
 * of the catalog and approved PAMs (nature 339030 of the seed) holding items of those objects.
 */
public final class TenderFixture {

	/**
	 * Every bean is looked up through this one context; no other state is kept between calls.
	 */
	private final Context context;

	public TenderFixture(Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	<T> T lookup(String name) throws Exception {
		// The cast is unchecked, so a name bound to another type fails with ClassCastException
		// where the caller assigns the result, not here.
		return (T) context.lookup(name);
	}

	public Tender nup(String descricao) throws Exception {
		TenderManager tenderManager = lookup("TenderManagerBean/local");
		Tender nup = tenderManager.createTender();
		nup.setDescription(descricao);
		nup.setDate(new Date());
		nup.setUsername("teste");
		// Returns what saveTender gives back, not the instance built by createTender.
		return tenderManager.saveTender(nup, false);
	}

	/** An object of the catalog in a family (unit UN) and group of its own (descriptions are unique). */
	public ObjetoLicitacaoBean objeto(String descricao) throws Exception {
		GenericDao dao = lookup("GenericDaoBean/local");
		// Appends the current nanoTime in base 36 so repeated calls with the same text give
		// distinct descriptions, e.g. 1000 becomes "rs".
		descricao += " " + Long.toString(System.nanoTime(), 36);
		GrupoObjetoAquisicaoBean grupo = new GrupoObjetoAquisicaoBean();
		grupo.setDescricao("Grupo " + descricao);
		FamiliaBean familia = new FamiliaBean();
		familia.setDescricao(descricao);
		// Each parent is merged before it is set on its child, and the child gets the instance
		// merge returns: group first, then family at 63, then the object.
		familia.setGrupo(dao.merge(grupo));
		familia.setTipoObjetoLicitacao(TipoObjetoLicitacao.PRODUTO);
		// The explicit type argument is needed because T cannot be inferred when the result is
		// used directly as a call target.
		familia.setUnidadeMedida(this.<ObjetoAquisicaoManager>lookup("ObjetoAquisicaoManagerBean/local").findUnidadeMedida(Unit.UN));
		ObjetoLicitacaoBean objeto = new ObjetoLicitacaoBean();
		objeto.setDescricaoDetalhada(descricao + " comum");
		objeto.setFamilia(dao.merge(familia));
		// The merged instance is returned, so callers hold the persisted state rather than the
		// transient object.
		return dao.merge(objeto);
	}

	/** An approved PAM of AB1 with one item of each object, 10 units at 2.50. */
	public PurchaseRequest pamAprovado(ObjetoLicitacaoBean... objetos) throws Exception {
		PurchaseRequisitionManager manager = lookup("PurchaseRequisitionManagerBean/local");
		PurchaseRequest pam = manager.createPurchaseRequest();
		pam.setApplication("Manutenção");
		pam.setSectionCode("AB1");
		AccountManager accountManager = lookup("AccountManagerBean/local");
		pam.setExpenditureNature(accountManager.findExpenditureNature("339030"));
		// With no objects the request is saved without items.
		for (ObjetoLicitacaoBean objeto : objetos) {
			PurchaseRequestItem item = manager.createPurchaseRequestItem(objeto.getDescricaoDetalhada());
			item.setQuantity(new BigDecimal("10"), Unit.UN);
			item.setBasePrice(new BigDecimal("2.50"));
			item.setObjetoLicitacao(objeto);
			item.setCostCenter(null);
			// Takes the first item listed for the nature, looked up again for each object; an
			// empty list throws IndexOutOfBoundsException.
			item.setExpenditureNatureItem(accountManager.findExpenditureNatureItems(pam.getExpenditureNature()).get(0));
			pam.addPurchaseRequestItem(item);
		}
		manager.savePurchaseRequest(pam);
		// Reloads by id with lazy relations resolved, and the status change is applied to this
		// copy rather than the one just saved.
		pam = manager.findPurchaseRequestResolvendoLazy(pam.getId());
		pam.setStatus(PurchaseRequestStatus.APPROVED);
		manager.updatePurchaseRequest(pam);
		// Loads once more so the caller sees the request as stored after approval.
		return manager.findPurchaseRequestResolvendoLazy(pam.getId());
	}
}
