package br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.SelectModel;

/**
 * Para fazer a seleção dos grupos de forma prática, é usado um esquema de
 * combos criados em tempo de execução, levando em consideração a quantidade de
 * níveis que a árvore de grupos possui.
 * 
 * Cada combo na tela representa um nível da àrvore.
 */
public class ArvoreGruposEmCombos {

	private PaginaContendoArvoreEmCombos pagina;

	private ExpenditureNature naturezaDespesa;
	private ExpenditureNatureItem itemNaturezaDespesa;
	private GrupoObjetoAquisicao ultimoGrupoSelecionado;

	/**
	 * Starts with nothing selected, so the only combos shown are for the expenditure nature and
	 * its item.
	 */
	public ArvoreGruposEmCombos(PaginaContendoArvoreEmCombos pagina) {
		this(pagina, null, null, null);
	}

	public ArvoreGruposEmCombos(PaginaContendoArvoreEmCombos pagina,
			ExpenditureNature naturezaDespesa,
			ExpenditureNatureItem itemNaturezaDespesa,
			GrupoObjetoAquisicao ultimoGrupoSelecionado) {
		this.pagina = pagina;
		this.naturezaDespesa = naturezaDespesa;
		this.itemNaturezaDespesa = itemNaturezaDespesa;
		this.ultimoGrupoSelecionado = ultimoGrupoSelecionado;
	}

	public ExpenditureNature getNaturezaDespesa() {
		return this.naturezaDespesa;
	}

	public void setNaturezaDespesa(ExpenditureNature naturezaDespesa) {
		this.naturezaDespesa = naturezaDespesa;
	}

	public ExpenditureNatureItem getItemNaturezaDespesa() {
		return this.itemNaturezaDespesa;
	}

	public void setItemNaturezaDespesa(ExpenditureNatureItem itemNaturezaDespesa) {
		this.itemNaturezaDespesa = itemNaturezaDespesa;
	}

	public GrupoObjetoAquisicao getUltimoGrupoSelecionado() {
		return this.ultimoGrupoSelecionado;
	}

	public void setUltimoGrupoSelecionado(GrupoObjetoAquisicao ultimoGrupoSelecionado) {
		this.ultimoGrupoSelecionado = ultimoGrupoSelecionado;
	}

	/**
	 * With no group selected, the text is "nature > item", the nature alone, or an empty string
	 * when there is no nature.
	 */
	public String getGrupoEmArvoreEmTexto() {
		if (ultimoGrupoSelecionado != null) {
			// o grupo mais detalhado possui a árvore completa
			return ultimoGrupoSelecionado.getArvoreCompletaEmTexto();
		} else {
			StringBuilder retorno = new StringBuilder();
			if (naturezaDespesa != null) {
				retorno.append(naturezaDespesa.getDescription());
				if (itemNaturezaDespesa != null) {
					retorno.append(" > " + itemNaturezaDespesa.getDescription());
				}
			}
			return retorno.toString();
		}
	}

	/**
	 * Monta a árvore de grupos de forma prática, montando uma lista que
	 * representa cada nível da árvore. Nessa lista, cada item possui uma lista
	 * de objetos do tipo <code>GrupoObjetoAquisicao</code>, que representa todos
	 * os filhos do grupo pai (uma categoria ou um item de natureza de despesa).
	 * 
	 * @return a árvore de grupos montada
	 */
	private List<GrupoWrapper> montarArvore() {
		List<GrupoWrapper> gruposWrapper = new ArrayList<GrupoWrapper>(); 
		// The group levels need both the nature and the item. Without them the tree is an empty
		// list.
		if (naturezaDespesa != null && itemNaturezaDespesa != null) {
			List<GrupoObjetoAquisicao> filhos = new ArrayList<GrupoObjetoAquisicao>();
			// cria os grupos de filhos isolados de todos os grupos pais
			GrupoObjetoAquisicao primeiroGrupo = pagina.getGrupoManager()
				.encontrarGrupoImediatamenteAbaixoDeItemND(ultimoGrupoSelecionado);
			filhos = pagina.getCatalogoManager()
				.buscarGruposObjetosAquisicao(this.itemNaturezaDespesa);
			// The first level lists the item's groups, with primeiroGrupo preselected in that
			// combo.
			adicionarGrupoWrapper(filhos, gruposWrapper, primeiroGrupo);
			// Deeper levels are built only when the selected group has predecessors.
			if (ultimoGrupoSelecionado != null && ultimoGrupoSelecionado.getGruposPredecessores() != null
					&& !ultimoGrupoSelecionado.getGruposPredecessores().isEmpty()) {
				GrupoObjetoAquisicao grupoFilhoMaisProximo = primeiroGrupo;
				// cria árvore até o último pai
				for (int qtdFilhos = 0; qtdFilhos < ultimoGrupoSelecionado.getGruposPredecessores().size() - 1; qtdFilhos++) {
					filhos = pagina.getCatalogoManager().buscarSubgruposDoGrupo(grupoFilhoMaisProximo);
					grupoFilhoMaisProximo = pagina.getGrupoManager().encontrarPrimeiroFilhoComPai(
							ultimoGrupoSelecionado, grupoFilhoMaisProximo);
					adicionarGrupoWrapper(filhos, gruposWrapper, grupoFilhoMaisProximo);
				}
				// adiciona filhos do último pai
				filhos = pagina.getCatalogoManager().buscarSubgruposDoGrupo(ultimoGrupoSelecionado);
				// The deepest level has no preselected group, so its combo starts empty.
				adicionarGrupoWrapper(filhos, gruposWrapper, null);
			} 
		}
		return gruposWrapper;
	}

	public void adicionarGrupoWrapper(List<GrupoObjetoAquisicao> filhos,
			List<GrupoWrapper> gruposWrapper, GrupoObjetoAquisicao grupo) {
		// A null or empty child list adds no level, so a leaf group adds no empty combo. The list
		// can therefore be shorter than the group's depth.
		if (filhos != null && !filhos.isEmpty()) {
			gruposWrapper.add(new GrupoWrapper(filhos, grupo));
		}
	}

	public List<GrupoWrapper> criarArvoreGruposCompleta() {
		return montarArvore();
	}

	public List<GrupoWrapper> criarArvoreGruposRemovendoGrupo(GrupoObjetoAquisicao grupo) {
		List<GrupoWrapper> arvoreMontada = montarArvore();
		// remove somente do último nó
		if (!arvoreMontada.isEmpty()) {
			// If the selected group had no subgroups, the last level is the one that contains it.
			// Removal depends on GrupoObjetoAquisicao equality.
			arvoreMontada.get(arvoreMontada.size() - 1).getFilhos().remove(grupo);
		}
		return arvoreMontada;
	}

	/**
	 * Changing the nature invalidates the item and the group chosen beneath it.
	 */
	public void onSelectedFromSelecionarNaturezaDespesa() {
		this.itemNaturezaDespesa = null;
		this.ultimoGrupoSelecionado = null;
	}

	/**
	 * Changing the item invalidates the group chosen beneath it.
	 */
	public void onSelectedFromSelecionarItemNaturezaDespesa() {
		this.ultimoGrupoSelecionado = null;
	}

	public void onSelectedFromSelecionarGrupo() {
		// não faz nada
	}

	public SelectModel getNaturezaDespesaModel() {
		List<ExpenditureNature> natureza = pagina.getAccountManager().findAllExpenditureNatures();
		return new GenericSelectModel(
				natureza, ExpenditureNature.class, "code", "code", pagina.getAcesso(), true, this.naturezaDespesa);
	}

	public SelectModel getItemNaturezaDespesaModel() {
		List<ExpenditureNatureItem> itens = pagina.getAccountManager().findExpenditureNatureItems(this.naturezaDespesa);
		return new GenericSelectModel(
				itens, ExpenditureNatureItem.class, "description", "code", pagina.getAcesso(), true, this.itemNaturezaDespesa);
	}

	public String getIdUltimoGrupoSelecionado() {
		// The id is exposed as text for the form. It is null when no group is selected.
		return (this.ultimoGrupoSelecionado == null ? null : this.ultimoGrupoSelecionado.getId().toString());
	}

	public void setIdUltimoGrupoSelecionado(String ultimoGrupoSelecionado) {
		// A non-numeric id throws NumberFormatException from Long.valueOf.
		this.ultimoGrupoSelecionado = (ultimoGrupoSelecionado == null ? null
				: pagina.getGrupoManager().buscarPorId(Long.valueOf(ultimoGrupoSelecionado)));
	}

}
