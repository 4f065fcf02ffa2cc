package br.mil.aer.sdab.sia.objetoaquisicao;

import java.util.ArrayList;
import java.util.Random;

import javax.naming.InitialContext;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.GrupoObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ServicoComumWrapper;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;

/**
 * Catalog rows of one test, made through the program's EJBs (groups, families and items under the
 * seed's expenditure nature item 01); every name carries a token of its own.
 */
public class CatalogoExemplo {

	private static final Random RANDOM = new Random();

	public final String token = Integer.toString(100000 + RANDOM.nextInt(900000));

	public final CatalogoManager catalogo;

	public final GrupoObjetoAquisicaoManager grupos;

	public final ObjetoAquisicaoManager objetos;

	public ExpenditureNatureItem itemNaturezaDespesa;

	public GrupoObjetoAquisicao grupo;

	public GrupoObjetoAquisicao subgrupo;

	/** Resumed SIFARE code (4 digits: SIFARE's codigo_sdab holds 6 with the size suffix). */
	public String codigoSifare;

	public CatalogoExemplo() throws Exception {
		InitialContext context = new InitialContext();
		catalogo = (CatalogoManager) context.lookup("CatalogoManagerBean/local");
		grupos = (GrupoObjetoAquisicaoManager) context.lookup("GrupoObjetoAquisicaoManagerBean/local");
		objetos = (ObjetoAquisicaoManager) context.lookup("ObjetoAquisicaoManagerBean/local");
		for (ExpenditureNatureItem item : ((AccountManager) context.lookup("AccountManagerBean/local")).findAllExpenditureNatureItems()) {
			if ("01".equals(item.getCode())) {
				itemNaturezaDespesa = item;
			}
		}
	}

	/** A group under the expenditure nature item and a subgroup of it. */
	public CatalogoExemplo comGrupos() throws Exception {
		grupo = grupos.criarInstanciaGrupo();
		grupo.setDescricao("Grupo " + token);
		grupo = grupos.salvar(grupo, new ArrayList<GrupoObjetoAquisicao>(), itemNaturezaDespesa, null);
		subgrupo = grupos.criarInstanciaGrupo();
		subgrupo.setDescricao("Subgrupo " + token);
		ArrayList<GrupoObjetoAquisicao> pais = new ArrayList<GrupoObjetoAquisicao>();
		pais.add(grupo);
		subgrupo = grupos.salvar(subgrupo, pais, null, grupo);
		return this;
	}

	/** A produto comum of the subgroup with two items (descriptions "Caneta azul/preta <token>"). */
	public void salvarProdutoComum() throws Exception {
		ProdutoComumWrapper produto = new ProdutoComumWrapper();
		produto.setGrupo(subgrupo);
		produto.setDescricao("Caneta " + token);
		produto.setUnidadeMedida(objetos.findUnidadeMedida(Unit.UN));
		produto.setConsumoImediato(true);
		for (String cor : new String[] { "azul", "preta" }) {
			ItemProdutoComumWrapper item = new ItemProdutoComumWrapper(produto);
			item.setDescricaoDetalhada("Caneta " + cor + " " + token);
			item.setCodigoSiasg(cor.charAt(0) + token);
			produto.addItem(item);
		}
		catalogo.salvarProdutoComum(produto);
	}

	/** A serviço comum of the subgroup; returns its objeto de licitação. */
	public ObjetoLicitacao salvarServicoComum() throws Exception {
		ServicoComumWrapper servico = new ServicoComumWrapper();
		servico.setGrupo(subgrupo);
		servico.setDescricaoDetalhada("Conserto " + token);
		servico.setCodigoSiasg("s" + token);
		return catalogo.buscarObjetoLicitacaoPorId(catalogo.salvarServicoComum(servico));
	}

	/** A produto de distribuição for SIFARE (codigoSifare, unused before) with the sizes P and M. */
	public ProdutoDistribuicaoWrapper novoProdutoDistribuicao() throws Exception {
		while (codigoSifare == null) {
			codigoSifare = Integer.toString(1000 + RANDOM.nextInt(9000));
			codigoSifare = catalogo.buscarFamiliaComCodigoSifareResumido(codigoSifare) == null ? codigoSifare : null;
		}
		ProdutoDistribuicaoWrapper produto = catalogo.criarProdutoDistribuicaoWrapper();
		produto.setGrupo(subgrupo);
		produto.setDescricao("Camisa " + token);
		produto.setUnidadeMedida(objetos.findUnidadeMedida(Unit.UN));
		produto.addSistemaCliente(catalogo.buscarSistemaCliente(SistemaClienteEnum.SIFARE));
		produto.setCodigoSifareResumido(codigoSifare);
		produto.setCodigoSiasg("d" + token);
		String[] tamanhos = { "P", "M" };
		for (int i = 0; i < tamanhos.length; i++) {
			ItemProdutoDistribuicaoWrapper item = catalogo.criarItemProdutoDistribuicaoWrapper(produto);
			item.setTamanho(tamanhos[i]);
			item.setSufixoCodigoSifare("0" + (i + 1));
			produto.addItem(item);
		}
		return produto;
	}
}
