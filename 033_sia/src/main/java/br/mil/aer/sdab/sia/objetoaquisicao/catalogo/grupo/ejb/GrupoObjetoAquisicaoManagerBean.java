/*
 * Manages groups of acquisition objects arranged as a tree, where each group hangs either under a
 * parent group or directly under an expenditure-nature item. Creation and update both run
 * prepararParaGravacao first, which normalises the description, sets exactly one of the two links
 * and rejects a same-named sibling. They then rebuild the group's predecessor rows from the
 * caller's ancestor list plus the group itself, and persist through grupoDao. Filtered searches
 * are sorted by each group's ancestry text. The navigation helpers climb getGrupoPai links in
 * memory and reload the target by id.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroGrupoWebComponent;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.GruposPredecessores;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.GrupoObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.dao.GrupoObjetoAquisicaoDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.GrupoObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.GruposPredecessoresBean;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.GrupoComMesmoNomeJaExisteException;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "GrupoObjetoAquisicaoManagerBean/local")
public class GrupoObjetoAquisicaoManagerBean implements GrupoObjetoAquisicaoManager, Serializable {

	private static final long serialVersionUID = 5506935489442149797L;

	@EJB
	private CatalogoManager catalogoManager;
	
	@EJB
	private GrupoObjetoAquisicaoDao grupoDao;
	
	private static final class ComparadorArvoresPredecessoras implements Comparator<GrupoObjetoAquisicao> {

		private Map<Long, String> cacheArvores = new HashMap<Long, String>();

		@Override
		public int compare(GrupoObjetoAquisicao grupo1, GrupoObjetoAquisicao grupo2) {
			return this.getArvoreEmCache(grupo1).compareTo(this.getArvoreEmCache(grupo2));
		}
		
		/**
		 * The cache key is getId(), so two distinct objects with the same id share whichever text
		 * was computed first.
		 */
		private String getArvoreEmCache(GrupoObjetoAquisicao grupo) {
			String arvore = this.cacheArvores.get(grupo.getId());
			if (arvore != null) {
				return arvore;
			}
			else {
				String arvoreCalculada = grupo.getArvorePredecessoraEmTexto();
				this.cacheArvores.put(grupo.getId(), arvoreCalculada);
				return arvoreCalculada;
			}
		}
		
	}
	
	/**
	 * The caller's gruposPai list is mutated: the group is appended to it, so one predecessor row
	 * links the group to itself. For example, ancestors [A, B] yield rows (g,A), (g,B), (g,g).
	 */
	@Override
	public GrupoObjetoAquisicao salvar(GrupoObjetoAquisicao grupo, List<GrupoObjetoAquisicao> gruposPai, 
		ExpenditureNatureItem itemNaturezaDespesa, GrupoObjetoAquisicao grupoPai)
		throws GrupoComMesmoNomeJaExisteException {
		this.prepararParaGravacao(grupo, grupoPai, itemNaturezaDespesa, false);
		
		gruposPai.add(grupo);
		List<GruposPredecessores> gruposPredecessores = this.criarGruposPredecessores(
			grupo, 
			gruposPai);
		
		grupo.setGruposPredecessores(gruposPredecessores);
		this.grupoDao.salvar(grupo);

		return grupo;
	}

	@Override
	public GrupoObjetoAquisicao atualizar(GrupoObjetoAquisicao grupo, List<GrupoObjetoAquisicao> gruposPai, 
		ExpenditureNatureItem itemNaturezaDespesa, GrupoObjetoAquisicao grupoPai)
		throws GrupoComMesmoNomeJaExisteException {
		this.prepararParaGravacao(grupo, grupoPai, itemNaturezaDespesa, true);
		
		// Each existing predecessor row loses its back-reference before the first merge; the list
		// itself is replaced after that merge.
		for (GruposPredecessores predecessor : grupo.getGruposPredecessores()) {
			predecessor.setGrupo(null);
		}

		grupo = this.grupoDao.atualizar(grupo);
		
		// The group is appended after the merge, so the new predecessor rows point at the merged
		// instance, not the detached one. They replace the old rows within the group's own list.
		gruposPai.add(grupo);
		List<GruposPredecessores> gruposPredecessores = this.criarGruposPredecessores(
			grupo, 
			gruposPai);
		grupo.getGruposPredecessores().clear();
		grupo.getGruposPredecessores().addAll(gruposPredecessores);

		// A second merge is needed because the replacement rows were attached only after the first
		// merge returned the managed instance.
		return this.grupoDao.atualizar(grupo);
	}
	
	private void prepararParaGravacao(GrupoObjetoAquisicao grupo, GrupoObjetoAquisicao grupoPai,
		ExpenditureNatureItem itemNaturezaDespesa, boolean alteracao) throws GrupoComMesmoNomeJaExisteException {
		// The description is upper-cased before the sibling check, so "abc" and "ABC" are stored
		// and compared as the same value.
		grupo.setDescricao(grupo.getDescricao().toUpperCase());
		
		// Exactly one link survives: a parent group clears the expenditure-nature item, and no
		// parent sets the item and clears the parent.
		if (grupoPai != null) {
			grupo.setGrupoPai(grupoPai);
			grupo.setItemNaturezaDespesa(null);
		}
		else {
			grupo.setItemNaturezaDespesa(itemNaturezaDespesa);
			grupo.setGrupoPai(null);
		}

		this.validarNomeGrupo(grupo, alteracao);
	}
	
	/**
	 * On creation any same-described sibling fails. On update a match passes only when its id
	 * equals the group's own, so re-saving an unchanged name is accepted.
	 */
	private void validarNomeGrupo(GrupoObjetoAquisicao grupo, boolean alteracao)
		throws GrupoComMesmoNomeJaExisteException {
		GrupoObjetoAquisicao irmaoHomonimo = this.grupoDao.buscarIrmaoComMesmaDescricao(
			grupo);
		boolean valido;
		if (alteracao) {
			valido = irmaoHomonimo == null || irmaoHomonimo.getId().equals(grupo.getId());
		}
		else {
			valido = irmaoHomonimo == null;
		}
		if (!valido) {
			throw new GrupoComMesmoNomeJaExisteException();
		}
	}
	
	private List<GruposPredecessores> criarGruposPredecessores(GrupoObjetoAquisicao grupo,
		List<GrupoObjetoAquisicao> gruposPai) {
		List<GruposPredecessores> gruposPredecessores = new ArrayList<GruposPredecessores>();
		// Null entries are skipped, so [null, A] produces a single row, for A.
		for (GrupoObjetoAquisicao pai : gruposPai) {
			if (pai != null) {
				final GruposPredecessores predecessor = new GruposPredecessoresBean();
				predecessor.setGrupo(grupo);
				predecessor.setGrupoPai(pai);
				gruposPredecessores.add(predecessor);
			}
		}
		return gruposPredecessores;
	}
	
	@Override
	public GrupoObjetoAquisicao buscarPorId(Long id) {
		GrupoObjetoAquisicao grupo = this.grupoDao.buscarPorId(id);
		// Touching the collection while the bean's persistence context is active lets callers read
		// predecessors after the call returns.
		grupo.getGruposPredecessores().size(); // inicializar a coleção LAZY
		return grupo;
	}
	
	@Override
	public GrupoObjetoAquisicao criarInstanciaGrupo() {
		return new GrupoObjetoAquisicaoBean();
	}
	
	@Override
	public GruposPredecessores criarInstanciaGruposPredecessores() {
		return new GruposPredecessoresBean();
	}

	@Override
	public List<GrupoObjetoAquisicao> buscarTodos() {
		return this.grupoDao.buscarTodos();
	}

	@Override
	public List<GrupoObjetoAquisicao> buscarPorFiltro(FiltroGrupoWebComponent filtro) {
		List<GrupoObjetoAquisicao> grupos = this.grupoDao.buscarPorFiltro(filtro);
		Collections.sort(grupos, new ComparadorArvoresPredecessoras());
		return grupos;
	}

	@Override
	public GrupoObjetoAquisicao encontrarGrupoImediatamenteAbaixoDeItemND(GrupoObjetoAquisicao grupo) {
		// Climbs parents until a group carrying an expenditure-nature item is found, then reloads
		// that group by id with its predecessors loaded.
		if (grupo == null)
			return null;
		
		while (grupo.getItemNaturezaDespesa() == null) {
			grupo = grupo.getGrupoPai();
		}

		grupo = this.buscarPorId(grupo.getId());
		grupo.getGruposPredecessores().size();
		return grupo;
	}
	

	@Override
	public boolean grupoPossuiObjetosLicitacao(GrupoObjetoAquisicao grupo) {
		return this.grupoDao.verificarSeGrupoPossuiObjetos(grupo);
	}
	
	@Override
	public boolean grupoPossuiGruposFilhos(GrupoObjetoAquisicao grupo) {
		return !this.catalogoManager.buscarSubgruposDoGrupo(grupo).isEmpty();
	}

	@Override
	public GrupoObjetoAquisicao encontrarPrimeiroFilhoComPai(
		GrupoObjetoAquisicao grupo, 
		GrupoObjetoAquisicao grupoPai) {
		GrupoObjetoAquisicao grupoFilho = grupo;
		// Returns the child of grupoPai on the path upward from grupo; for a chain D→C→B→A with
		// grupoPai A, starting at D gives B.
		while (grupoFilho.getGrupoPai().compareTo(grupoPai) != 0) {
			grupoFilho = grupoFilho.getGrupoPai();
		}
		return grupoFilho;
	}

}
