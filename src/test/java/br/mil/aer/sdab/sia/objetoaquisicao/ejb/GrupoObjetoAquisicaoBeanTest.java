/*
 * Plain unit tests on groups linked only through setGrupoPai. The tree texts join descriptions
 * with " > ". The expense nature item set on the root group is expected to be reachable from a
 * leaf two levels down. A root group without such an item yields an empty predecessor text.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureBean;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureItemBean;

import org.junit.Test;

/**
 * The texts of a group's place in the catalog tree, and the expense nature item its root carries.
 */
public class GrupoObjetoAquisicaoBeanTest {

	/**
	 * A null parent makes the group a root.
	 */
	private GrupoObjetoAquisicaoBean grupo(String descricao, GrupoObjetoAquisicaoBean pai) {
		GrupoObjetoAquisicaoBean grupo = new GrupoObjetoAquisicaoBean();
		grupo.setDescricao(descricao);
		grupo.setGrupoPai(pai);
		return grupo;
	}

	@Test
	public void arvoreEmTextoDaRaizAteOGrupo() {
		ExpenditureNatureBean natureza = new ExpenditureNatureBean();
		natureza.setDescription("Material de consumo");
		ExpenditureNatureItemBean item = new ExpenditureNatureItemBean();
		item.setDescription("Gêneros de alimentação");
		item.setNaturezaDespesa(natureza);
		GrupoObjetoAquisicaoBean raiz = grupo("Alimentos", null);
		raiz.setItemNaturezaDespesa(item);
		// The chain is Alimentos, then Grãos, then Arroz, and only the root carries the nature
		// item.
		GrupoObjetoAquisicaoBean folha = grupo("Arroz", grupo("Grãos", raiz));

		// The predecessor text leaves out the group itself.
		assertEquals("Alimentos > Grãos", folha.getArvorePredecessoraEmTextoSemNaturezaDespesa());
		// The nature description and then the item description come before the group names.
		assertEquals("Material de consumo > Gêneros de alimentação > Alimentos > Grãos", folha.getArvorePredecessoraEmTexto());
		assertEquals("Material de consumo > Gêneros de alimentação > Alimentos > Grãos > Arroz", folha.getArvoreCompletaEmTexto());
		// The leaf must return the very instances set on the root, not copies.
		assertSame(item, folha.recuperarItemNaturezaDespesa());
		assertSame(natureza, folha.recuperarNaturezaDespesa());
	}

	@Test
	public void grupoRaizSemItemNaoTemPredecessores() {
		GrupoObjetoAquisicaoBean raiz = grupo("Alimentos", null);
		assertEquals("", raiz.getArvorePredecessoraEmTexto());
		assertEquals("Alimentos", raiz.getArvoreCompletaEmTexto());
	}
}
